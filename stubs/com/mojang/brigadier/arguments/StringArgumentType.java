package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

/** Stand-in for Brigadier's StringArgumentType: the greedy kind only, which takes the rest of the line. */
public final class StringArgumentType {

    private static final StringArgumentType GREEDY = new StringArgumentType();

    private StringArgumentType() {}

    public static StringArgumentType greedyString() {
        return GREEDY;
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }
}
