package net.minecraft;

/** Stand-in for Minecraft's BlockView: the world a block is read from, which the stand-in never reads. */
public interface class_1922 {}
