package net.fabricmc.loader.api;

import com.google.gson.Gson;

import java.io.*;
import java.net.URL;
import java.nio.file.Path;
import java.util.*;

/** Stand-in for Fabric Loader: the mods are the fabric.mod.json files on the class path; config/ is under the working directory. */
public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    private final List<ModContainer> mods = new ArrayList<>();

    private FabricLoader() {
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), "UTF-8")) {
                    // Entrypoints are read only as lists of strings, so the object form Fabric
                    // Loader also accepts would not parse.
                    ModMetadata metadata = new Gson().fromJson(reader, ModMetadata.class);
                    mods.add(() -> metadata);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }

    public List<ModContainer> getAllMods() {
        return mods;
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (ModContainer mod : mods) {
            for (String name : mod.getMetadata().entrypoints.getOrDefault(key, List.of())) {
                try {
                    // Only a class name with a no-argument constructor works here; Fabric Loader's
                    // default adapter also takes Class::member references.
                    entrypoints.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return entrypoints;
    }

    public interface ModContainer {
        ModMetadata getMetadata();
    }

    /** The parts of fabric.mod.json read here, in their plain string forms. */
    public static class ModMetadata {

        private String id;
        public Map<String, List<String>> entrypoints = Map.of();
        public List<String> mixins = List.of();

        public String getId() {
            return id;
        }
    }
}
