package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Fabric API's ServerLifecycleEvents: the server-starting event. */
public final class ServerLifecycleEvents {

    public static final Event<ServerStarting> SERVER_STARTING = new Event<>();

    private ServerLifecycleEvents() {}

    public interface ServerStarting {
        void onServerStarting(MinecraftServer server);
    }
}
