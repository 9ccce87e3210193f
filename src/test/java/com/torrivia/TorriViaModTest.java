/*
 * Checks TorriViaMod against the stub server, whose overworld and nether each load nine chunks and
 * advance only when tick is called. The mod is loaded once with System.err captured. Each test
 * then gets a fresh server, drives the mod with commands and ticks, and compares the static mode
 * flags, both worlds' weather and the block maps. The mod's settings are static and outlive each
 * server, so stop puts them back before the next test.
 */
package com.torrivia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod loaded once; a new server each test, ending where the mod's tick counters are zero. */
class TorriViaModTest {

    /**
     * 2304: nine chunks of 16 by 16 columns.
     */
    static final int COLUMNS = 9 * 256; // in the overworld's loaded chunks
    static final int MAX = Integer.MAX_VALUE;
    /**
     * Receives System.err for the whole run; stop clears it after each test, so a test sees only
     * its own log lines.
     */
    static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    static String loadLog;
    final List<String> feedback = new ArrayList<>();
    final MinecraftServer server = new MinecraftServer();
    final class_3218 overworld = server.method_3847(class_1937.field_25179);
    final class_3218 nether = server.method_3847(class_1937.field_25180);

    @BeforeAll
    static void loadMod() throws Exception {
        System.setErr(new PrintStream(LOG, true));
        MinecraftServer.loadMods();
        loadLog = LOG.toString();
    }

    @AfterEach
    void stop() {
        // Runs up to the next multiple of 100 ticks, or none if already on one. At 150 ticks this
        // runs 99 - 249 % 100 = 50 more, ending at 200; at 0 it runs none.
        ticks(99 - (server.ticks + 99) % 100);
        // Comes after the ticks so they still see loaded chunks; it then fires CHUNK_UNLOAD for
        // every loaded chunk of both worlds.
        server.stop();
        modes(false, false);
        TorriViaMod.heatTemperature = 2.0f;
        LOG.reset();
    }

    @Test
    void loading() throws CommandSyntaxException {
        assertTrue(loadLog.contains("[TorriVia] Mod loaded!"));
        assertEquals(2, run("TorriVia Disable") + run("HeatAll Disable"));
    }

    @Test
    void torriViaEnableLeavesTheHeatFlag() throws CommandSyntaxException {
        modes(false, true);
        run("TorriVia Enable");
        assertTrue(LOG.toString().contains("[TorriVia] Enabled by Alex"));
        // No tick has run, so the command itself set both worlds to rain with rainTime 24000 and
        // clearWeatherTime 0.
        assertWorlds(true, true, true, 24000, 0);
        assertTrue(feedback.get(0).contains("it will now snow in every biome!"));
    }

    @Test
    void torriViaDisable() throws CommandSyntaxException {
        modes(true, false);
        run("TorriVia Disable");
        assertTrue(LOG.toString().contains("[TorriVia] Disabled by Alex"));
        assertWorlds(false, false, false, 0, 6000);
        assertTrue(feedback.get(0).contains("DISABLED"));
    }

    @Test
    void heatAllEnableTurnsSnowOffAndDisableLeavesTheWeather() throws CommandSyntaxException {
        modes(true, false);
        run("HeatAll Enable");
        // HeatAll clears snowEnabled and the rain at once, leaving clearWeatherTime at
        // Integer.MAX_VALUE.
        assertWorlds(false, true, false, 0, MAX);
        run("HeatAll Disable");
        assertWorlds(false, false, false, 0, MAX);
        assertTrue(feedback.get(0).contains("forced to 2.0°") && feedback.get(1).contains("DISABLED"));
    }

    @Test
    void heatAllConfigureTakesZeroToFive() throws CommandSyntaxException {
        run("HeatAll Configure 0.0");
        assertEquals(0.0f, TorriViaMod.heatTemperature);
        run("HeatAll Configure 5.0");
        // 5.1 is past the upper bound and warm is no float. An empty word leaves the Configure
        // node without a command. Each case throws before any feedback is sent.
        for (String temp : List.of(" 5.1", " warm", "")) {
            assertThrows(CommandSyntaxException.class, () -> run("HeatAll Configure" + temp));
        }
        run("HeatAll Enable");
        assertTrue(feedback.get(1).contains("set to §c5.0") && feedback.get(2).contains("forced to 5.0°"));
    }

    @Test
    void commandsDoNotExistBelowLevelTwoAndNothingChangesWithBothModesOff() {
        // Permission level 1 fails the commands' requirement, so the dispatcher treats every node
        // as absent and throws.
        class_2168 player = new class_2168("Steve", 1, server, feedback::add);
        for (String line : List.of("TorriVia Enable", "HeatAll Enable", "HeatAll Configure 4")) {
            assertThrows(CommandSyntaxException.class, () -> server.execute(player, line));
        }
        // Rain is set by hand to check that, with both modes off, 200 ticks leave it and every
        // block unchanged.
        overworld.method_8401().method_157(true);
        var blocks = new HashMap<>(overworld.blocks);
        ticks(200);
        assertEquals(blocks, overworld.blocks);
        assertEquals(List.of(false, false, true, 0, 0), state(overworld));
        assertTrue(feedback.isEmpty() && TorriViaMod.heatTemperature == 2.0f);
    }

    @Test
    void weatherRefreshEveryHundredTicksSnowFirst() {
        modes(true, true);
        ticks(99);
        assertEquals(List.of(true, true, false, 0, 0), state(overworld));
        ticks(1);
        assertWorlds(true, true, true, 24000, 0);
        ticks(100);
        assertWorlds(true, true, true, 24000, 0);
        modes(false, true);
        ticks(100);
        assertWorlds(false, true, false, 0, MAX);
    }

    @Test
    void snowfallLaysALayerInFourColumnsOfEachChunkUpToThreeEvenWithHeatOn() throws CommandSyntaxException {
        modes(false, true);
        run("TorriVia Enable");
        ticks(20);
        // After 20 ticks each of the nine chunks has one layer in four columns: 9 * 4 = 36 layers.
        assertEquals(9 * 4, snowLayers(overworld, pos -> true));
        ticks(40000);
        // Enough ticks to fill every column: 2304 columns at three layers each give 6912, the cap.
        assertEquals(COLUMNS * 3, snowLayers(overworld, pos -> true));
    }

    @Test
    void meltingChangesOneBlockAHitAndTurnsSnowAndIceIntoWaterOrAir() throws CommandSyntaxException {
        run("TorriVia Enable");
        ticks(40000);
        var blocks = new HashMap<>(overworld.blocks);
        run("HeatAll Enable");
        ticks(20);
        // Keeps only the snapshot positions whose state changed in those 20 ticks.
        blocks.entrySet().removeIf(entry -> entry.getValue().equals(overworld.blocks.get(entry.getKey())));
        assertTrue(blocks.size() <= 9 * 4);
        ticks(40000);
        assertEquals(COLUMNS / 3, count(class_2246.field_10382));
        // Each column holds three positions: stone at Y 63, its top block at 64 and the snow laid
        // above. That makes 6912 positions, and after melting all of them must be water, air or
        // stone.
        assertEquals(3 * COLUMNS, count(class_2246.field_10382) + count(class_2246.field_10124) + count(class_2246.field_10340));
    }

    @Test
    void onlyLoadedOverworldChunksAreActedOnAndWaterGetsNoSnow() throws CommandSyntaxException {
        nether.unloadChunk(new class_1923(0, 0));
        overworld.unloadChunk(new class_1923(1, 1));
        overworld.blocks.replaceAll((pos, state) -> pos.x() < 0 ? class_2246.field_10382.method_9564() : state);
        run("TorriVia Enable");
        ticks(2000);
        // x >= 16 with z >= 16 is exactly chunk (1, 1), as loaded blocks span -16 to 31.
        assertEquals(0, snowLayers(nether, pos -> true) + snowLayers(overworld, pos -> pos.x() < 0 || pos.x() >= 16 && pos.z() >= 16));
        assertTrue(snowLayers(overworld, pos -> pos.x() >> 4 == 0 && pos.z() >> 4 == 0) > 0);
    }

    int run(String line) throws CommandSyntaxException {
        return server.execute(new class_2168("Alex", 2, server, feedback::add), "/" + line);
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    static void modes(boolean snow, boolean heat) {
        TorriViaMod.snowEnabled = snow;
        TorriViaMod.heatEnabled = heat;
    }

    static List<Object> state(class_3218 world) {
        return List.of(TorriViaMod.snowEnabled, TorriViaMod.heatEnabled, world.method_8419(),
                world.method_8401().rainTime, world.method_8401().clearWeatherTime);
    }

    void assertWorlds(Object... expected) {
        assertEquals(List.of(expected), state(overworld));
        assertEquals(List.of(expected), state(nether));
    }

    static int snowLayers(class_3218 world, Predicate<class_2338> where) {
        // Sums layers, not blocks, so a column with three layers counts 3.
        return world.blocks.entrySet().stream().filter(entry -> where.test(entry.getKey())
                && entry.getValue().method_27852(class_2246.field_10477)).mapToInt(entry -> entry.getValue().layers()).sum();
    }

    int count(class_2248 block) {
        return (int) overworld.blocks.values().stream().filter(state -> state.method_27852(block)).count();
    }
}
