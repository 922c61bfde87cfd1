package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.io.*;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_12099;
import net.minecraft.class_2168;

/** Stand-in for Minecraft's dedicated server: starts the mods, then runs each line of standard input as a console command. */
public class MinecraftServer {

    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public static void main(String[] args) throws IOException {
        MinecraftServer server = start();
        class_2168 console = new class_2168(new class_12099(4), System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!line.isBlank()) server.dispatcher.execute(line.strip().replaceFirst("^/", ""), console);
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    /** Calls the main entrypoints, registers the commands, then fires SERVER_STARTING. */
    public static MinecraftServer start() {
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        MinecraftServer server = new MinecraftServer();
        // Fabric API passes real registry access and environment values to this callback; this
        // stub passes null for both.
        CommandRegistrationCallback.EVENT.listeners().forEach(listener -> listener.register(server.dispatcher, null, null));
        ServerLifecycleEvents.SERVER_STARTING.listeners().forEach(listener -> listener.onServerStarting(server));
        return server;
    }
}
