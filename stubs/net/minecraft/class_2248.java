package net.minecraft;

/** Stand-in for Minecraft's Block: its hardness (-1: unbreakable) and whether it needs a tool. */
public class class_2248 extends class_4970 {

    final float hardness;
    final boolean requiresTool;

    public class_2248(float hardness, boolean requiresTool) {
        this.hardness = hardness;
        this.requiresTool = requiresTool;
    }
}
