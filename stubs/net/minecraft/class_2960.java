package net.minecraft;

/** Stand-in for Minecraft's Identifier: a namespace and a path, of the characters the game allows. */
public record class_2960(String namespace, String path) {

    public class_2960 {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            // Minecraft throws InvalidIdentifierException; this throws IllegalArgumentException.
            throw new IllegalArgumentException("Invalid identifier: " + namespace + ":" + path);
        }
    }

    /** Without a colon the namespace is minecraft. */
    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? method_60655("minecraft", id) : method_60655(id.substring(0, colon), id.substring(colon + 1));
    }

    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
