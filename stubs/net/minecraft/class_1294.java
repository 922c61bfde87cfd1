package net.minecraft;

/** Stand-in for Minecraft's StatusEffects: the effects, by id. */
public interface class_1294 {

    String field_5917 = "minecraft:haste";
}
