package net.minecraft;

import com.mojang.brigadier.CommandDispatcher.CommandNode;
import com.mojang.brigadier.arguments.StringArgumentType;

/** Stand-in for Minecraft's CommandManager: the builders of literal and argument nodes. */
public final class class_2170 {

    private class_2170() {}

    public static CommandNode<class_2168> method_9247(String literal) {
        return new CommandNode<>(literal, false);
    }

    /**
     * The type goes unread; every argument here is greedy.
     */
    public static CommandNode<class_2168> method_9244(String name, StringArgumentType type) {
        return new CommandNode<>(name, true);
    }
}
