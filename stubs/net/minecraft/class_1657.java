package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's PlayerEntity: its status effects, and whether it holds a pickaxe, the only tool here. */
public class class_1657 {

    private final Map<String, class_1293> effects = new HashMap<>();
    public boolean holdsPickaxe;

    public void method_6092(class_1293 effect) {
        effects.put(effect.effect(), effect);
    }

    public class_1293 method_6112(String effect) {
        return effects.get(effect);
    }

    public boolean method_7305(class_2680 state) {
        return holdsPickaxe || !state.method_26204().requiresTool;
    }
}
