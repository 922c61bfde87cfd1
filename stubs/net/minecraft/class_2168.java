package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

/** Stand-in for Minecraft's ServerCommandSource: who runs a command, at which level, and where replies go. */
public class class_2168 {

    private final class_12099 permissions;
    private final Consumer<class_2561> output;

    public class_2168(class_12099 permissions, Consumer<class_2561> output) {
        this.permissions = permissions;
        this.output = output;
    }

    public class_12099 method_75037() {
        return permissions;
    }

    /** With no players online there are no other operators to broadcast to. */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        output.accept(feedback.get());
    }

    public void method_9213(class_2561 error) {
        output.accept(error);
    }
}
