package net.minecraft;

/** Stand-in for Minecraft's ChunkPos. */
public class class_1923 {

    public final int field_9181;
    public final int field_9180;

    public class_1923(int x, int z) {
        field_9181 = x;
        field_9180 = z;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_1923 pos && pos.field_9181 == field_9181 && pos.field_9180 == field_9180;
    }

    @Override
    public int hashCode() {
        // Simpler than Minecraft's own ChunkPos hash.
        return 31 * field_9181 + field_9180;
    }
}
