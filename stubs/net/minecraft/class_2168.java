package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerCommandSource. */
public record class_2168(String name, int permissionLevel, MinecraftServer server, Consumer<String> output) {

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // broadcastToOps is ignored; Minecraft then also tells other online operators.
        output.accept(feedback.get().text());
    }

    public String method_9214() {
        return name;
    }
}
