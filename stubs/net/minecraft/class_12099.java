package net.minecraft;

/** Stand-in for Minecraft's permission level: a source passes any check at or below its own. */
public record class_12099(int level) {

    public static final class_12099 field_63210 = new class_12099(2);

    public boolean hasPermission(class_12099 required) {
        return level >= required.level;
    }
}
