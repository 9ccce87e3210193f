package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;

/** Stand-in for Minecraft's ServerWorld: flat, stone at Y 63 under a top layer of ice, snow blocks and stone. */
public class class_3218 extends class_1937 {

    private static final class_2248[] TOP_LAYER = {class_2246.field_10295, class_2246.field_10110,
            class_2246.field_10225, class_2246.field_10384, class_2246.field_10491, class_2246.field_10340};

    public final Map<class_2338, class_2680> blocks = new HashMap<>();
    public final Set<class_1923> loadedChunks = new LinkedHashSet<>();
    private final String key;
    private final class_5268 properties = new class_5268();

    public class_3218(String key) {
        this.key = key;
    }

    public String method_27983() {
        return key;
    }

    public class_5268 method_8401() {
        return properties;
    }

    public boolean method_8419() {
        return properties.raining;
    }

    /**
     * Only wraps the position; unlike Minecraft's getChunk, it neither loads the chunk nor checks
     * loadedChunks.
     */
    public class_2818 method_8497(int chunkX, int chunkZ) {
        return new class_2818(this, new class_1923(chunkX, chunkZ));
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    /**
     * Flags are ignored and nothing is returned; Minecraft returns whether the block changed and
     * uses flags for updates.
     */
    public void method_8652(class_2338 pos, class_2680 state, int flags) {
        blocks.put(pos, state);
    }

    public void loadChunk(int chunkX, int chunkZ) {
        for (int x = chunkX * 16; x < chunkX * 16 + 16; x++) {
            for (int z = chunkZ * 16; z < chunkZ * 16 + 16; z++) {
                blocks.putIfAbsent(new class_2338(x, 63, z), class_2246.field_10340.method_9564());
                blocks.putIfAbsent(new class_2338(x, 64, z), TOP_LAYER[Math.floorMod(x + 2 * z, 6)].method_9564());
            }
        }
        loadedChunks.add(new class_1923(chunkX, chunkZ));
        ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(this, method_8497(chunkX, chunkZ));
    }

    public void unloadChunk(class_1923 pos) {
        loadedChunks.remove(pos);
        ServerChunkEvents.CHUNK_UNLOAD.invoker().onChunkUnload(this, method_8497(pos.field_9181, pos.field_9180));
    }
}
