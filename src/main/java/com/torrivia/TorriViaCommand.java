/*
 * Registers /TorriVia with Enable and Disable branches that set TorriViaMod.snowEnabled,
 * immediately write each server world's class_5268 properties, report to the source and log the
 * name from method_9214. Neither branch touches heatEnabled, so the two flags stay independent and
 * onServerTick decides which one acts.
 */
package com.torrivia;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_5268;

public class TorriViaCommand {

    /**
     * Registers /TorriVia Enable and Disable. Both broadcast the result and log the source's name.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(
                class_2170.method_9247("TorriVia")
                        .requires(source -> source.method_9259(2))

                        // /TorriVia Enable
                        .then(class_2170.method_9247("Enable")
                                .executes(ctx -> {
                                    // heatEnabled is not cleared, but onServerTick tests
                                    // snowEnabled first, so snow placement wins while both are
                                    // true.
                                    TorriViaMod.snowEnabled = true;

                                    // Writes true, 24000 and 0 through method_157, method_164 and
                                    // method_167, the same values the tick refresh writes under
                                    // snowEnabled, so worlds change now instead of at the next
                                    // 100-tick refresh.
                                    for (class_3218 world : ctx.getSource().method_9211().method_3738()) {
                                        class_5268 props = (class_5268) world.method_8401();
                                        props.method_157(true);
                                        props.method_164(24000);
                                        props.method_167(0);
                                    }

                                    ctx.getSource().method_9226(() -> class_2561.method_43470(
                                            "§b❄ TorriVia ENABLED — it will now snow in every biome!"
                                    ), true);

                                    TorriViaMod.LOGGER.info("[TorriVia] Enabled by {}", ctx.getSource().method_9214());
                                    return 1;
                                })
                        )

                        // /TorriVia Disable
                        .then(class_2170.method_9247("Disable")
                                .executes(ctx -> {
                                    // If heatEnabled is still true from an earlier /HeatAll
                                    // Enable, the next action pass starts melting instead of doing
                                    // nothing.
                                    TorriViaMod.snowEnabled = false;

                                    // Unlike HeatAll Enable, this sets the clear weather time
                                    // to 6000 rather than Integer.MAX_VALUE.
                                    for (class_3218 world : ctx.getSource().method_9211().method_3738()) {
                                        class_5268 props = (class_5268) world.method_8401();
                                        props.method_157(false);
                                        props.method_164(0);
                                        props.method_167(6000);
                                    }

                                    ctx.getSource().method_9226(() -> class_2561.method_43470(
                                            "§7☀ TorriVia DISABLED — normal biome weather restored."
                                    ), true);

                                    // Each branch returns 1, the success count Brigadier passes
                                    // back to the caller.
                                    TorriViaMod.LOGGER.info("[TorriVia] Disabled by {}", ctx.getSource().method_9214());
                                    return 1;
                                })
                        )
        );
    }
}
