package com.solbevex.hasteinstamine;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * "Haste Instamine": instant mining of configured blocks for players with Haste II.
 *
 * <p>The configured block list is stored in config/instamine.json (written as a
 * plain {@code minecraft:<name>} array), seeded with a sensible starting list on
 * first run, and managed at runtime through the /instamine command.
 */
public class InstamineMod implements ModInitializer {

	public static final String MOD_ID = "haste_instamine";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	// Mods already known to be part of the base game or Fabric itself.
	// Anything else reported by FabricLoader is logged as an "extra" mod.
	private static final Set<String> IGNORED_MOD_IDS = Set.of("minecraft", "java", "fabricloader", "mixinextras");

	@Override
	public void onInitialize() {
		// Load the configured block list from instamine.json as soon as the
		// server starts, and report any other mods detected by the Loader.
		ServerLifecycleEvents.SERVER_STARTING.register((MinecraftServer server) -> {
			InstamineManager.getInstance().load();
			logOtherMods();
		});

		// /instamine add|remove|list|clear
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> InstamineCommand.register(dispatcher));

		LOGGER.info("Haste Instamine initialized");
	}

	private static void logOtherMods() {
		List<String> others = FabricLoader.getInstance().getAllMods().stream()
				.map(mod -> mod.getMetadata().getId())
				.filter(id -> !id.equals(MOD_ID))
				.filter(id -> !IGNORED_MOD_IDS.contains(id))
				.filter(id -> !id.startsWith("fabric-"))
				.sorted()
				.collect(Collectors.toList());

		if (others.isEmpty()) {
			LOGGER.info("No s'han detectat més mods.");
			return;
		}

		LOGGER.info("S'han detectat {} mods addicionals: {}", others.size(), String.join(", ", others));
	}
}
