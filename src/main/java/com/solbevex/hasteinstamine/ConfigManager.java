package com.solbevex.hasteinstamine;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Persists the configured instamine blocks to instamine.json in the config
 * directory, written with Gson's pretty printing so the file is easy to read
 * and hand-edit.
 */
public final class ConfigManager {

    /**
     * Pretty printing keeps instamine.json one entry per line, so hand edits and diffs stay
     * readable.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("instamine.json");

    private ConfigManager() {}

    /** @return true when instamine.json already exists */
    public static boolean exists() {
        return Files.exists(CONFIG_PATH);
    }

    /** @return the list of configured block IDs, or an empty list for a missing/invalid file */
    public static List<String> load() {
        if (!Files.exists(CONFIG_PATH)) {
            return new ArrayList<>();
        }

        try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
            ConfigData data = GSON.fromJson(reader, ConfigData.class);
            // Gson yields null for an empty file and leaves blocks null when the key is absent;
            // both count as an empty list.
            if (data == null || data.blocks == null) {
                return new ArrayList<>();
            }
            // A copy is returned, so callers may mutate it without touching the parsed data.
            return new ArrayList<>(data.blocks);
        } catch (IOException | JsonSyntaxException e) {
            InstamineMod.LOGGER.error("Failed to load {}, starting with an empty configuration", CONFIG_PATH, e);
            return new ArrayList<>();
        }
    }

    /** Writes the given block IDs to instamine.json as pretty-printed JSON. */
    public static void save(List<String> blocks) {
        ConfigData data = new ConfigData();
        // The input is copied, so later changes to the caller's list do not alter what gets
        // written.
        data.blocks = new ArrayList<>(blocks);

        try {
            // Creates the config directory if absent so the first write cannot fail on a missing
            // parent.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
                GSON.toJson(data, writer);
            }
        } catch (IOException e) {
            InstamineMod.LOGGER.error("Failed to save {}", CONFIG_PATH, e);
        }
    }

    private static final class ConfigData {
        List<String> blocks;
    }
}
