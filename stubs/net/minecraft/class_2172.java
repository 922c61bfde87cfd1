package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

/** Stand-in for Minecraft's CommandSource: suggests the ids that start with what was typed, or whose path does in minecraft's namespace. */
public interface class_2172 {

    static CompletableFuture<Suggestions> method_9270(Iterable<class_2960> ids, SuggestionsBuilder builder) {
        String typed = builder.getRemaining();
        for (class_2960 id : ids) {
            if (id.toString().startsWith(typed) || id.namespace().equals("minecraft") && id.path().startsWith(typed)) {
                builder.suggest(id.toString());
            }
        }
        return builder.buildFuture();
    }
}
