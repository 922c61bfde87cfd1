/*
 * Runs the mod against the server stub in two ways: in this JVM, through the one static SERVER,
 * whose dispatcher the tests drive with a console source that keeps each reply as text, and as a
 * child JVM started with the agent jar, fed standard input and read back from its output. Before
 * each test the config file is deleted, optionally rewritten, and the SERVER_STARTING listeners
 * are fired again on the same server, which is how a test chooses the file the mod starts from.
 */
package com.solbevex.hasteinstamine;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.*;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** The mod on the stand-in server: by the README's start command, and in this JVM, which has the Mixin agent. */
class InstamineTest {

    /**
     * Started once for the class, so entrypoints run and commands are registered a single time,
     * and every test shares this dispatcher.
     */
    private static final MinecraftServer SERVER = MinecraftServer.start();
    /**
     * Relative, so it resolves against this JVM's working directory, which is where the stub
     * loader puts config/.
     */
    private static final Path CONFIG = Path.of("config/instamine.json");

    private final List<String> replies = new ArrayList<>();
    /**
     * Level 4 passes every permission check, and each reply's literal text is kept for run to
     * return.
     */
    private final class_2168 console = new class_2168(new class_12099(4), text -> replies.add(text.toString()));

    @TempDir
    Path dir;

    /** Each test begins as a first start, with no file. */
    @BeforeEach
    void firstStart() throws IOException {
        restart(null);
    }

    @Test
    void theStartCommandRunsTheModAndWritesTheDefaultsSorted() throws Exception {
        // No extra class path; closing the input after this line ends the child's read loop, so it
        // exits.
        String out = start("instamine list", "");
        assertTrue(out.contains("Haste Instamine initialized") && out.contains("No s'han detectat més mods."), out);
        // The listing is sorted, not in registry order, where iron_ore comes before copper_ore.
        assertTrue(out.contains("Instamine blocks (17): minecraft:coal_ore, minecraft:copper_ore, "), out);
        List<String> ids = Files.readAllLines(dir.resolve(CONFIG)).stream().filter(line -> line.contains("minecraft:")).toList();
        assertEquals(17, ids.size());
        assertEquals(ids.stream().sorted().toList(), ids);
    }

    @Test
    void otherModsAreReportedButNotTheGameOrFabricItself() throws Exception {
        String classPath = "";
        for (String id : List.of("other_mod", "fabric-api-base", "minecraft")) {
            Files.writeString(Files.createDirectory(dir.resolve(id)).resolve("fabric.mod.json"), "{\"id\": \"" + id + "\"}");
            // Each folder is appended to the child's class path, so the stub loader finds its
            // fabric.mod.json.
            classPath += ":" + dir.resolve(id);
        }
        // A count of 1 shows that minecraft, fabric-api-base and any fabric.mod.json already on
        // this test's class path are left out.
        assertTrue(start("", classPath).contains("S'han detectat 1 mods addicionals: other_mod"));
    }

    @Test
    void laterStartsReadTheFileSkippingUnknownIdsAndABrokenFileGivesNone() throws IOException {
        // no_such_block is not in the registry, so only stone is loaded.
        restart("{\"blocks\": [\"minecraft:stone\", \"minecraft:no_such_block\"]}");
        assertEquals("Instamine blocks (1): minecraft:stone", run("instamine list"));
        // Cut-off JSON gives an empty list, not the defaults.
        restart("{\"blocks\": [");
        assertEquals("No blocks are configured for instamining.", run("instamine list"));
    }

    @Test
    void addTakesABareNameOrAFullIdAndSaves() throws IOException {
        assertEquals("Added minecraft:stone to the instamine list.", run("instamine add stone"));
        assertEquals("Added minecraft:dirt to the instamine list.", run("instamine add minecraft:dirt"));
        assertTrue(Files.readString(CONFIG).contains("minecraft:stone"));
    }

    @Test
    void removeTakesTheBlockOffAndSaves() throws IOException {
        assertEquals("Removed minecraft:iron_ore from the instamine list.", run("instamine remove iron_ore"));
        assertTrue(!Files.readString(CONFIG).contains("minecraft:iron_ore"));
    }

    @Test
    void clearEmptiesTheListAndTheFile() throws IOException {
        assertEquals("Cleared the instamine list.", run("instamine clear"));
        assertEquals("{\n  \"blocks\": []\n}", Files.readString(CONFIG));
    }

    @Test
    void unknownMalformedOrUnconfiguredBlocksAreRefused() {
        assertEquals("Unknown block: not_a_block", run("instamine add not_a_block"));
        // The capital letter fails the identifier character check, yet the reply is the same as
        // for an id missing from the registry.
        assertEquals("Unknown block: minecraft:Iron", run("instamine add minecraft:Iron"));
        assertEquals("Block is not in the instamine list: stone", run("instamine remove stone"));
    }

    @Test
    void addSuggestsRegistryBlocksAndRemoveOnlyConfiguredOnes() {
        // Suggestions match minecraft paths by prefix: only stone starts with st, and
        // deepslate_iron_ore does not start with iron.
        assertEquals(List.of("minecraft:stone"), suggestions("instamine add st", console));
        assertEquals(List.of(), suggestions("instamine remove st", console));
        assertEquals(List.of("minecraft:iron_ore"), suggestions("instamine remove iron", console));
    }

    @Test
    void theCommandIsHiddenAndRefusedBelowLevelTwo() {
        class_2168 player = new class_2168(new class_12099(0), text -> replies.add(text.toString()));
        // At level 0 the literal's requirement fails, so the dispatcher finds no command and
        // throws.
        assertThrows(IllegalArgumentException.class, () -> SERVER.dispatcher.execute("instamine list", player));
        assertEquals(List.of(), suggestions("inst", player));
    }

    @Test
    void hasteTwoOrMoreAndAPickaxeBreakAConfiguredBlockAtOnce() {
        // Amplifier 1 is Haste II, and iron_ore is among the default blocks.
        assertEquals(Float.POSITIVE_INFINITY, progress("iron_ore", 1, true));
    }

    @Test
    void otherwiseMiningKeepsTheOrdinaryProgress() {
        assertEquals(1.0F / 3.0F / 30, progress("iron_ore", 0, true));
        assertEquals(1.0F / 3.0F / 30, progress("iron_ore", -1, true));
        // Without a pickaxe, a block that needs a tool divides by 100 instead of 30.
        assertEquals(1.0F / 3.0F / 100, progress("iron_ore", 1, false));
        // Stone is not configured, so its ordinary hardness of 1.5 applies.
        assertEquals(1.0F / 1.5F / 30, progress("stone", 1, true));
        run("instamine add bedrock");
        // Bedrock's hardness of -1 still gives 0, even once it is configured.
        assertEquals(0.0F, progress("bedrock", 1, true));
    }

    private void restart(String file) throws IOException {
        Files.deleteIfExists(CONFIG);
        if (file != null) Files.writeString(CONFIG, file);
        ServerLifecycleEvents.SERVER_STARTING.listeners().forEach(listener -> listener.onServerStarting(SERVER));
    }

    private String run(String line) {
        replies.clear();
        SERVER.dispatcher.execute(line, console);
        return String.join("\n", replies);
    }

    private static List<String> suggestions(String line, class_2168 source) {
        return SERVER.dispatcher.getCompletionSuggestions(line, source).join().list();
    }

    /** A negative amplifier is no Haste. */
    private static float progress(String name, int hasteAmplifier, boolean holdsPickaxe) {
        class_2248 block = class_7923.field_41175.method_63535(class_2960.method_60654(name));
        class_1657 player = new class_1657();
        player.holdsPickaxe = holdsPickaxe;
        if (hasteAmplifier >= 0) player.method_6092(new class_1293(class_1294.field_5917, hasteAmplifier));
        return block.method_9594(new class_2680(block), player, null, null);
    }

    /** The README's start command, with this test's class path, in a fresh working directory; surefire runs in target/. */
    private String start(String input, String otherMods) throws Exception {
        // The agent jar resolves against this JVM's working directory, while the child runs in the
        // temporary folder, so its config is written there.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=UTF-8",
                "-javaagent:" + Path.of("haste-instamine-agent.jar").toAbsolutePath(), "-cp", System.getProperty("java.class.path") + otherMods,
                "net.minecraft.server.MinecraftServer").directory(dir.toFile()).redirectErrorStream(true).start();
        server.getOutputStream().write(input.getBytes());
        server.getOutputStream().close();
        // Reads until the child closes its output; standard error is merged in, so a stack trace
        // appears in the failure message.
        String out = new String(server.getInputStream().readAllBytes(), "UTF-8");
        // A mixin that fails to apply halts the child with status 1.
        assertEquals(0, server.waitFor(), out);
        return out;
    }
}
