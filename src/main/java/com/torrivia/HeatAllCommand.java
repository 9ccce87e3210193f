/*
 * Registers a /HeatAll command tree whose Enable, Disable and Configure branches change the shared
 * static fields in TorriViaMod and report back to the source. Enable also writes each server
 * world's class_5268 properties at once; the tick handler in TorriViaMod reads the flags later.
 */
package com.torrivia;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_5268;

public class HeatAllCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(
                class_2170.method_9247("HeatAll")
                        .requires(source -> source.method_9259(2))

                        // /HeatAll Enable
                        .then(class_2170.method_9247("Enable")
                                .executes(ctx -> {
                                    // Clearing snowEnabled matters because onServerTick picks
                                    // placeSnow whenever snowEnabled is true, so without it the
                                    // heat flag would have no effect.
                                    TorriViaMod.snowEnabled = false;
                                    TorriViaMod.heatEnabled = true;

                                    // Every world from method_3738 gets method_157(false),
                                    // method_164(0) and method_167(Integer.MAX_VALUE) right away.
                                    // These are the same values the 100-tick refresh writes for
                                    // heat, so the change does not wait for that refresh.
                                    for (class_3218 world : ctx.getSource().method_9211().method_3738()) {
                                        class_5268 props = (class_5268) world.method_8401();
                                        props.method_157(false);
                                        props.method_164(0);
                                        props.method_167(Integer.MAX_VALUE);
                                    }

                                    // %.1f prints the stored temperature with one decimal, e.g.
                                    // 2.5 shows as "2.5"; the "(default 2.0)" text is fixed
                                    // whatever the value.
                                    ctx.getSource().method_9226(() -> class_2561.method_43470(
                                            String.format("§c🔥 HeatAll ENABLED — all biomes forced to %.1f°! (default 2.0)", TorriViaMod.heatTemperature)
                                    ), true);
                                    return 1;
                                })
                        )

                        // /HeatAll Disable
                        .then(class_2170.method_9247("Disable")
                                .executes(ctx -> {
                                    // Only the flag is cleared. World properties written by Enable
                                    // are left as they are, and snowEnabled is untouched.
                                    TorriViaMod.heatEnabled = false;
                                    ctx.getSource().method_9226(() -> class_2561.method_43470(
                                            "§a🌿 HeatAll DISABLED — normal biome temperatures restored."
                                    ), true);
                                    return 1;
                                })
                        )

                        // /HeatAll Configure <temp>
                        // Range: 0.0 (freezing) to 5.0 (extreme heat). Default: 2.0
                        .then(class_2170.method_9247("Configure")
                                .then(class_2170.method_9244("temp",
                                                FloatArgumentType.floatArg(0.0f, 5.0f))
                                        .executes(ctx -> {
                                            // floatArg(0.0f, 5.0f) makes Brigadier reject values
                                            // outside that range before this lambda runs, so temp
                                            // is always between 0.0 and 5.0 inclusive, e.g. 7
                                            // fails to parse.
                                            float temp = FloatArgumentType.getFloat(ctx, "temp");
                                            // Only the stored value changes here; no world is
                                            // touched, and Enable's message reports it later.
                                            TorriViaMod.heatTemperature = temp;

                                            ctx.getSource().method_9226(() -> class_2561.method_43470(
                                                    String.format("§e⚙ HeatAll temperature set to §c%.1f§e. " +
                                                            "(0.0=freezing, 0.15=snow, 1.0=plains, 2.0=desert)", temp)
                                            ), true);
                                            return 1;
                                        })
                                )
                        )
        );
    }
}
