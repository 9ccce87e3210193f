package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_3218;
import net.minecraft.class_5268;

/** Stand-in for Minecraft's dedicated server and its start, Fabric Loader's part included. */
public class MinecraftServer {

    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Map<String, class_3218> worlds = new LinkedHashMap<>();
    public int ticks;

    public MinecraftServer() {
        // Fabric passes a registry access and an environment here; the stub gives null for both.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
        for (String key : List.of(class_1937.field_25179, class_1937.field_25180)) {
            class_3218 world = new class_3218(key);
            worlds.put(key, world);
            // Only nine chunks per world load, in just these two worlds; Minecraft also has the
            // End.
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    world.loadChunk(x, z);
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        loadMods();
        MinecraftServer server = new MinecraftServer();
        class_2168 console = new class_2168("Server", 4, server, System.out::println);
        ScheduledExecutorService tickThread = Executors.newSingleThreadScheduledExecutor();
        tickThread.scheduleAtFixedRate(() -> {
            server.tick();
            if (server.ticks % 100 == 0) {
                class_3218 overworld = server.worlds.get(class_1937.field_25179);
                class_5268 weather = overworld.method_8401();
                Map<String, Integer> blocks = new TreeMap<>();
                overworld.blocks.values().forEach(state -> blocks.merge(state.block().name(), state.layers(), Integer::sum));
                System.out.printf("tick %d: raining=%b rainTime=%d clearTime=%d blocks=%s%n",
                        server.ticks, weather.raining, weather.rainTime, weather.clearWeatherTime, blocks);
            }
        }, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String command = line.trim();
            tickThread.execute(() -> {
                try {
                    server.execute(console, command);
                } catch (CommandSyntaxException e) {
                    System.out.println(e.getMessage());
                }
            });
        }
        tickThread.submit(server::stop).get();
        tickThread.shutdown();
    }

    /** Creates each class under fabric.mod.json's "main" entrypoints and initializes it. */
    public static void loadMods() throws Exception {
        try (Reader json = new InputStreamReader(MinecraftServer.class.getResourceAsStream("/fabric.mod.json"))) {
            for (JsonElement entrypoint : JsonParser.parseReader(json).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
            }
        }
    }

    public Iterable<class_3218> method_3738() {
        return worlds.values();
    }

    public class_3218 method_3847(String key) {
        return worlds.get(key);
    }

    public int execute(class_2168 source, String line) throws CommandSyntaxException {
        // Errors are thrown to the caller; Minecraft's CommandManager catches them and sends the
        // message to the source.
        return dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source);
    }

    public void tick() {
        ticks++;
        // Nothing but END_SERVER_TICK listeners acts on a tick; Minecraft also ticks each world's
        // weather and blocks.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void stop() {
        for (class_3218 world : worlds.values()) {
            // Chunks are only unloaded; nothing is saved.
            List.copyOf(world.loadedChunks).forEach(world::unloadChunk);
        }
    }
}
