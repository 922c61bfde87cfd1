package com.solbevex.hasteinstamine;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Keeps track of the blocks that should instantly break for players holding
 * Haste II, and persists them through {@link ConfigManager}.
 */
public final class InstamineManager {

    /**
     * One shared instance holds the list for the whole server; there is no per-world state.
     */
    private static final InstamineManager INSTANCE = new InstamineManager();

    /**
     * Amplifiers count from zero, so 1 is level II; any higher level also qualifies.
     */
    private static final int HASTE_II_AMPLIFIER = 1;

    // Sensible starting list so the feature works out of the box. Used only
    // when no instamine.json exists yet; after that it is managed through
    // the /instamine command. Written through ConfigManager, so it is stored
    // as "minecraft:<path>" keys in instamine.json.
    private static final List<String> DEFAULT_BLOCKS = List.of(
            "minecraft:deepslate",
            "minecraft:coal_ore", "minecraft:deepslate_coal_ore",
            "minecraft:iron_ore", "minecraft:deepslate_iron_ore",
            "minecraft:copper_ore", "minecraft:deepslate_copper_ore",
            "minecraft:gold_ore", "minecraft:deepslate_gold_ore",
            "minecraft:redstone_ore", "minecraft:deepslate_redstone_ore",
            "minecraft:emerald_ore", "minecraft:deepslate_emerald_ore",
            "minecraft:lapis_ore", "minecraft:deepslate_lapis_ore",
            "minecraft:diamond_ore", "minecraft:deepslate_diamond_ore"
    );

    /**
     * A set makes adding a duplicate a no-op, and saving sorts it, so the file never holds
     * repeats.
     */
    private final Set<class_2248> configuredBlocks = new LinkedHashSet<>();

    private InstamineManager() {}

    public static InstamineManager getInstance() {
        return INSTANCE;
    }

    /** Loads the list from instamine.json, seeding defaults on first run. */
    public void load() {
        boolean firstRun = !ConfigManager.exists();
        // Defaults apply only when the file is missing; an existing empty or unreadable file
        // yields an empty list.
        List<String> raw = firstRun ? DEFAULT_BLOCKS : ConfigManager.load();

        configuredBlocks.clear();
        for (String id : raw) {
            class_2248 block = resolveBlock(id);
            // Unknown ids are dropped here and are not written back until the next save rewrites
            // the file.
            if (block == null) {
                InstamineMod.LOGGER.warn("Skipping unknown block '{}' from instamine.json", id);
                continue;
            }
            configuredBlocks.add(block);
        }

        if (firstRun) {
            // Writes the resolved defaults so later starts read the file rather than reseeding.
            save();
        }
    }

    /** Adds the block identified by {@code input} (bare name or id). Returns its id, or null if unknown. */
    public class_2960 add(String input) {
        class_2248 block = resolveBlock(input);
        if (block == null) return null;
        // Saved even when the block was already present; the file is rewritten anyway.
        configuredBlocks.add(block);
        save();
        return class_7923.field_41175.method_10221(block);
    }

    /** Removes the block identified by {@code input}. Returns its id, or null if it was not configured. */
    public class_2960 remove(String input) {
        class_2248 block = resolveBlock(input);
        // Nothing is saved when the block was unknown or not configured.
        if (block == null || !configuredBlocks.remove(block)) return null;
        save();
        return class_7923.field_41175.method_10221(block);
    }

    /** Clears and saves the empty list. */
    public void clear() {
        configuredBlocks.clear();
        save();
    }

    /** @return the currently configured block ids, sorted by their string form. */
    public List<class_2960> list() {
        List<class_2960> ids = new ArrayList<>(configuredBlocks.size());
        for (class_2248 block : configuredBlocks) {
            ids.add(class_7923.field_41175.method_10221(block));
        }
        // Sorting by string form makes list output and the saved file stable, whatever the
        // insertion order.
        ids.sort(Comparator.comparing(class_2960::toString));
        return ids;
    }

    public boolean isConfigured(class_2248 block) {
        return configuredBlocks.contains(block);
    }

    private void save() {
        List<String> ids = new ArrayList<>();
        // Saving goes through list(), so the file is always sorted, full-id form.
        for (class_2960 id : list()) {
            ids.add(id.toString());
        }
        ConfigManager.save(ids);
    }

    // Resolves either a full registry id ("minecraft:iron_ore", as stored in
    // instamine.json) or a bare name ("iron_ore", typed in the
    // command) to a block. Returns null if it does not map to a known block.
    private static class_2248 resolveBlock(String input) {
        class_2960 id;
        try {
            // A colon means a full id; otherwise the name is placed in the minecraft namespace.
            // "iron_ore" becomes "minecraft:iron_ore".
            id = input.indexOf(':') >= 0 ? class_2960.method_60654(input) : class_2960.method_60655("minecraft", input);
        } catch (RuntimeException e) {
            return null;
        }
        // Checked first so unknown ids give null rather than whatever the registry returns for a
        // missing key.
        if (!class_7923.field_41175.method_10250(id)) return null;
        return class_7923.field_41175.method_63535(id);
    }

    /** @return true if the player currently holds Haste II (amplifier >= 1). */
    public static boolean hasHasteII(class_1657 player) {
        // Null when the player has no Haste effect at all.
        class_1293 haste = player.method_6112(class_1294.field_5917);
        return haste != null && haste.method_5578() >= HASTE_II_AMPLIFIER;
    }
}
