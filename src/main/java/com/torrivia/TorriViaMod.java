/*
 * Keeps the snow and heat modes running once commands have set the shared volatile flags.
 * onInitialize registers both command classes, tracks overworld chunk positions from load and
 * unload events, and hooks onServerTick. Each tick advances two counters. Every 100th tick
 * rewrites world properties where method_8419 disagrees with the active mode. Every 20th tick
 * samples four random columns in each tracked chunk, calling placeSnow when snowEnabled is true
 * and meltSnowAndIce otherwise.
 */
package com.torrivia;

import java.util.Collections;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2488;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_5268;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TorriViaMod implements ModInitializer {

    public static final String MOD_ID = "torrivia";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Written by the command handlers and read by onServerTick; snowEnabled takes precedence
     * whenever both are true.
     */
    public static volatile boolean snowEnabled = false;
    public static volatile boolean heatEnabled = false;

    // Default heat temp: 2.0
    // /HeatAll Configure <temp>: 0.0 to 5.0 (0.0=freezing, 0.15=snow..., 1.0=plains, 2.0=desert+)
    public static volatile float heatTemperature = 2.0f;

    /**
     * Both intervals count calls of onServerTick, so the action pass runs five times per weather
     * refresh.
     */
    private static final int WEATHER_INTERVAL = 100;
    private static final int ACTION_INTERVAL  = 20;
    /**
     * Caps work per pass at four columns per tracked chunk, e.g. 50 tracked chunks give up to 200
     * placements or melts every 20 ticks.
     */
    private static final int ATTEMPTS_PER_CHUNK = 4;
    private static final int MAX_SNOW_LAYERS = 3;

    /**
     * Plain statics changed only inside onServerTick.
     */
    private static int weatherTick = 0;
    private static int actionTick  = 0;

    private static final Random RANDOM = new Random();

    // Loaded overworld chunks, updated from chunk load/unload events
    private static final Set<class_1923> loadedChunks =
            Collections.newSetFromMap(new ConcurrentHashMap<>());

    @Override
    public void onInitialize() {
        // Both command trees are registered on the dispatcher the callback supplies.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            TorriViaCommand.register(dispatcher);
            HeatAllCommand.register(dispatcher);
        });

        // Only overworld chunks are kept, matching the world the action pass looks up.
        ServerChunkEvents.CHUNK_LOAD.register((world, chunk) -> {
            if (world.method_27983().equals(class_1937.field_25179)) {
                loadedChunks.add(chunk.method_12004());
            }
        });

        ServerChunkEvents.CHUNK_UNLOAD.register((world, chunk) -> {
            if (world.method_27983().equals(class_1937.field_25179)) {
                loadedChunks.remove(chunk.method_12004());
            }
        });

        // onServerTick runs once at the end of each server tick.
        ServerTickEvents.END_SERVER_TICK.register(TorriViaMod::onServerTick);

        LOGGER.info("[TorriVia] Mod loaded! /TorriVia Enable | /HeatAll Enable | /HeatAll Configure <temp>");
    }

    private static void onServerTick(MinecraftServer server) {

        // ── Weather refresh every 100 ticks ──────────────────────────────
        weatherTick++;
        // Resetting to 0 makes the refresh fire on every 100th call. Only worlds whose method_8419
        // result contradicts the active mode are rewritten, and when both flags are false nothing
        // is written.
        if (weatherTick >= WEATHER_INTERVAL) {
            weatherTick = 0;
            for (class_3218 world : server.method_3738()) {
                class_5268 props = (class_5268) world.method_8401();
                if (snowEnabled && !world.method_8419()) {
                    props.method_157(true);
                    props.method_164(24000);
                    props.method_167(0);
                } else if (!snowEnabled && heatEnabled && world.method_8419()) {
                    props.method_157(false);
                    props.method_164(0);
                    props.method_167(Integer.MAX_VALUE);
                }
            }
        }

        // ── Snow / ice actions every 20 ticks ────────────────────────────
        actionTick++;
        // The counter is reset even when both flags are off, which keeps the 20-tick cadence
        // steady.
        if (actionTick < ACTION_INTERVAL) return;
        actionTick = 0;

        if (!snowEnabled && !heatEnabled) return;

        class_3218 overworld = server.method_3847(class_1937.field_25179);
        // A null overworld ends the pass without touching any blocks.
        if (overworld == null) return;

        for (class_1923 cp : loadedChunks) {
            // Each tracked position is looked up in the overworld, which matches the dimension
            // filter in the chunk events.
            class_2818 chunk = overworld.method_8497(cp.field_9181, cp.field_9180);

            for (int i = 0; i < ATTEMPTS_PER_CHUNK; i++) {
                int lx = RANDOM.nextInt(16);
                int lz = RANDOM.nextInt(16);
                // Shifting by 4 multiplies the chunk coordinate by 16, also for negatives: chunk x
                // -2 with lx 5 gives -32 + 5 = -27.
                int wx = (cp.field_9181 << 4) + lx;
                int wz = (cp.field_9180 << 4) + lz;

                // topY is the field_13203 heightmap value at that local column. placeSnow works at
                // topY + 1, and meltSnowAndIce scans down from there.
                int topY = chunk.method_12005(class_2902.class_2903.field_13203, lx, lz);

                if (snowEnabled) {
                    placeSnow(overworld, wx, topY, wz);
                } else {
                    meltSnowAndIce(overworld, wx, topY, wz);
                }
            }
        }
    }

    /**
     * Each call changes at most one block, at topY + 1, so cover builds up one step per hit. When
     * an existing field_10477 is hit, its field_11518 value rises by one until it reaches
     * MAX_SNOW_LAYERS: 2 becomes 3, and 3 stays 3.
     */
    private static void placeSnow(class_3218 world, int wx, int topY, int wz) {
        class_2338 above = new class_2338(wx, topY + 1, wz);
        class_2680 state = world.method_8320(above);

        // Snow is added only into empty space above anything but water, or onto existing snow below
        // MAX_SNOW_LAYERS. Any other block is left alone.
        if (state.method_26215()
                && !world.method_8320(new class_2338(wx, topY, wz)).method_27852(class_2246.field_10382)) {
            world.method_8652(above, class_2246.field_10477.method_9564(), 2);
        } else if (state.method_27852(class_2246.field_10477)) {
            int layers = state.method_11654(class_2488.field_11518);
            if (layers < MAX_SNOW_LAYERS) {
                world.method_8652(above, state.method_11657(class_2488.field_11518, layers + 1), 2);
            }
        }
    }

    private static void meltSnowAndIce(class_3218 world, int wx, int topY, int wz) {
        // Scans four positions, topY + 1 down to topY - 2, and changes only the first one that
        // matches a listed block before breaking. A column with no match is left alone.
        for (int dy = 0; dy <= 3; dy++) {
            class_2338 pos = new class_2338(wx, topY + 1 - dy, wz);
            class_2680 state = world.method_8320(pos);

            if (state.method_27852(class_2246.field_10477)) {
                int layers = state.method_11654(class_2488.field_11518);
                // A field_10477 with 1 layer or fewer is replaced by field_10124's default state;
                // otherwise one layer is removed, e.g. 3 becomes 2, so thick cover takes several
                // hits to clear.
                if (layers <= 1) {
                    world.method_8652(pos, class_2246.field_10124.method_9564(), 2);
                } else {
                    world.method_8652(pos, state.method_11657(class_2488.field_11518, layers - 1), 2);
                }
                break;
            } else if (state.method_27852(class_2246.field_10491)) {
                world.method_8652(pos, class_2246.field_10124.method_9564(), 2);
                break;
            } else if (state.method_27852(class_2246.field_10295)
                    || state.method_27852(class_2246.field_10110)) {
                world.method_8652(pos, class_2246.field_10382.method_9564(), 2);
                break;
            } else if (state.method_27852(class_2246.field_10225)
                    || state.method_27852(class_2246.field_10384)) {
                world.method_8652(pos, class_2246.field_10124.method_9564(), 2);
                break;
            }
        }
    }
}
