package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.function.*;

/** Stand-in for Brigadier's CommandDispatcher: a command tree that runs a line, or completes a partial one. */
public class CommandDispatcher<S> {

    private final CommandNode<S> root = new CommandNode<>("", false);

    public void register(CommandNode<S> command) {
        root.then(command);
    }

    /** @throws IllegalArgumentException when the line leads to no command the source may use */
    public int execute(String input, S source) {
        Map<String, Object> arguments = new HashMap<>();
        ToIntFunction<CommandContext<S>> command = root.find(input.strip(), source, arguments);
        // Brigadier's own execute throws CommandSyntaxException for an unknown or incomplete
        // command; this stub throws IllegalArgumentException instead.
        if (command == null) throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        return command.applyAsInt(new CommandContext<>(source, arguments));
    }

    /**
     * Brigadier takes a ParseResults here; this stub takes the raw line and matches it by prefix.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        return root.complete(input, source);
    }

    /** A node and its builder in one: a literal word, or an argument that takes the rest of the line. */
    public static final class CommandNode<S> {

        private final String name;
        private final boolean argument;
        private final List<CommandNode<S>> children = new ArrayList<>();
        private Predicate<S> requirement = source -> true;
        private ToIntFunction<CommandContext<S>> command;
        private BiFunction<CommandContext<S>, SuggestionsBuilder, CompletableFuture<Suggestions>> suggestions;

        public CommandNode(String name, boolean argument) {
            this.name = name;
            this.argument = argument;
        }

        public CommandNode<S> requires(Predicate<S> requirement) {
            this.requirement = requirement;
            return this;
        }

        public CommandNode<S> then(CommandNode<S> child) {
            children.add(child);
            return this;
        }

        public CommandNode<S> executes(ToIntFunction<CommandContext<S>> command) {
            this.command = command;
            return this;
        }

        public CommandNode<S> suggests(BiFunction<CommandContext<S>, SuggestionsBuilder, CompletableFuture<Suggestions>> suggestions) {
            this.suggestions = suggestions;
            return this;
        }

        /** @return the command that the source may run by {@code rest}, or null */
        private ToIntFunction<CommandContext<S>> find(String rest, S source, Map<String, Object> arguments) {
            if (rest.isEmpty()) return command;
            for (CommandNode<S> child : children) {
                if (!child.requirement.test(source)) continue;
                if (child.argument) {
                    // Any argument node takes the whole rest of the line, whatever its declared
                    // type, unlike Brigadier, which parses by the argument type.
                    arguments.put(child.name, rest);
                    return child.command;
                }
                if ((rest + " ").startsWith(child.name + " ")) {
                    return child.find(rest.substring(child.name.length()).strip(), source, arguments);
                }
            }
            return null;
        }

        /** @return what the source may type after {@code rest} */
        private CompletableFuture<Suggestions> complete(String rest, S source) {
            SuggestionsBuilder builder = new SuggestionsBuilder(rest);
            for (CommandNode<S> child : children) {
                if (!child.requirement.test(source)) continue;
                if (child.argument) {
                    return child.suggestions == null ? builder.buildFuture() : child.suggestions.apply(new CommandContext<>(source, Map.of()), builder);
                }
                if (rest.startsWith(child.name + " ")) return child.complete(rest.substring(child.name.length() + 1), source);
                if (child.name.startsWith(rest)) builder.suggest(child.name);
            }
            return builder.buildFuture();
        }
    }
}
