package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Stand-in for Minecraft's Registries and its block registry: the ores, deepslate and a few others by id. */
public final class class_7923 {

    public static final class_7923 field_41175 = new class_7923();

    private final Map<class_2960, class_2248> blocks = new LinkedHashMap<>();

    private class_7923() {
        for (String ore : new String[] {"coal", "iron", "copper", "gold", "redstone", "emerald", "lapis", "diamond"}) {
            register(ore + "_ore", 3.0F, true);
            register("deepslate_" + ore + "_ore", 4.5F, true);
        }
        register("deepslate", 3.0F, true);
        register("stone", 1.5F, true);
        register("dirt", 0.5F, false);
        register("bedrock", -1.0F, false);
    }

    private void register(String name, float hardness, boolean requiresTool) {
        blocks.put(class_2960.method_60655("minecraft", name), new class_2248(hardness, requiresTool));
    }

    public Set<class_2960> method_10235() {
        return blocks.keySet();
    }

    public class_2960 method_10221(class_2248 block) {
        for (Map.Entry<class_2960, class_2248> entry : blocks.entrySet()) {
            if (entry.getValue() == block) return entry.getKey();
        }
        return null;
    }

    public boolean method_10250(class_2960 id) {
        return blocks.containsKey(id);
    }

    /**
     * An unknown id gives null here, whereas the game's block registry is defaulted and gives air.
     */
    public class_2248 method_63535(class_2960 id) {
        return blocks.get(id);
    }
}
