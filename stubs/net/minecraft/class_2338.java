package net.minecraft;

/** Stand-in for Minecraft's BlockPos: where a block stands, which the stand-in never reads. */
public class class_2338 {}
