/*
 * Registers an "instamine" command tree with add, remove, list and clear branches, each gated by
 * hasPermission, that act on the shared InstamineManager singleton. Add and remove take the rest
 * of the input as a block name, which the manager resolves either as a full id or as a bare name
 * under the minecraft namespace. Every change is saved to instamine.json at once by the manager.
 * Handlers return 1 on success and 0 on failure, except list, which returns the block count.
 */
package com.solbevex.hasteinstamine;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import net.minecraft.class_12099;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Server-side manager for the /instamine management command.
 */
public final class InstamineCommand {

    /**
     * The argument declaration and StringArgumentType.getString must use this same name, or the
     * lookup fails when the command runs.
     */
    private static final String BLOCK_ARG = "block";

    private InstamineCommand() {}

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // greedyString takes the rest of the line, so the whole text after add or remove, spaces
        // included, is passed to the manager as one block name.
        dispatcher.register(class_2170.method_9247("instamine")
                .requires(InstamineCommand::hasPermission)
                .then(class_2170.method_9247("add")
                        .then(class_2170.method_9244(BLOCK_ARG, StringArgumentType.greedyString())
                                .suggests(InstamineCommand::suggestAllBlocks)
                                .executes(InstamineCommand::add)))
                .then(class_2170.method_9247("remove")
                        .then(class_2170.method_9244(BLOCK_ARG, StringArgumentType.greedyString())
                                .suggests(InstamineCommand::suggestConfiguredBlocks)
                                .executes(InstamineCommand::remove)))
                .then(class_2170.method_9247("list")
                        .executes(InstamineCommand::list))
                .then(class_2170.method_9247("clear")
                        .executes(InstamineCommand::clear)));
    }

    private static boolean hasPermission(class_2168 source) {
        return source.method_75037().hasPermission(class_12099.field_63210);
    }

    // Suggest all blocks from the registry for adding to the instamine list
    private static CompletableFuture<Suggestions> suggestAllBlocks(
            CommandContext<class_2168> ctx, SuggestionsBuilder builder) {
        return class_2172.method_9270(class_7923.field_41175.method_10235(), builder);
    }

    // Suggest only blocks currently in the instamine list for removal
    private static CompletableFuture<Suggestions> suggestConfiguredBlocks(
            CommandContext<class_2168> ctx, SuggestionsBuilder builder) {
        // These come from list(), so they are full ids sorted by string form, such as
        // minecraft:coal_ore before minecraft:iron_ore.
        return class_2172.method_9270(InstamineManager.getInstance().list(), builder);
    }

    private static int add(CommandContext<class_2168> ctx) {
        String input = StringArgumentType.getString(ctx, BLOCK_ARG);
        class_2960 id = InstamineManager.getInstance().add(input);
        // Null covers both unparsable input and names not in the block registry; adding a block
        // that is already configured is not an error, since the set ignores the duplicate.
        if (id == null) {
            ctx.getSource().method_9213(class_2561.method_43470("Unknown block: " + input));
            return 0;
        }
        // The message shows the resolved id, so typing iron_ore reports minecraft:iron_ore.
        ctx.getSource().method_9226(() -> class_2561.method_43470("Added " + id + " to the instamine list."), true);
        return 1;
    }

    private static int remove(CommandContext<class_2168> ctx) {
        String input = StringArgumentType.getString(ctx, BLOCK_ARG);
        class_2960 id = InstamineManager.getInstance().remove(input);
        // Null also when the name resolves but was never configured; in that case nothing is
        // saved.
        if (id == null) {
            ctx.getSource().method_9213(class_2561.method_43470("Block is not in the instamine list: " + input));
            return 0;
        }
        ctx.getSource().method_9226(() -> class_2561.method_43470("Removed " + id + " from the instamine list."), true);
        return 1;
    }

    private static int list(CommandContext<class_2168> ctx) {
        List<class_2960> blocks = InstamineManager.getInstance().list();
        if (blocks.isEmpty()) {
            ctx.getSource().method_9226(() -> class_2561.method_43470("No blocks are configured for instamining."), false);
            return 0;
        }
        String joined = blocks.stream().map(class_2960::toString)
                .collect(Collectors.joining(", "));
        ctx.getSource().method_9226(() -> class_2561.method_43470("Instamine blocks (" + blocks.size() + "): " + joined), false);
        // Returns the count, for example 17 after a first run where every default entry resolved.
        return blocks.size();
    }

    private static int clear(CommandContext<class_2168> ctx) {
        // The empty list is saved at once, and because the file then exists, the defaults are not
        // seeded again on the next load.
        InstamineManager.getInstance().clear();
        ctx.getSource().method_9226(() -> class_2561.method_43470("Cleared the instamine list."), true);
        return 1;
    }
}
