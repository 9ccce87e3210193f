package net.minecraft;

/** Stand-in for Minecraft's WorldChunk: a view of its world's blocks. */
public record class_2818(class_3218 world, class_1923 pos) {

    public class_1923 method_12004() {
        return pos;
    }

    /** The Y of the column's highest block that blocks motion: air and snow layers do not. */
    public int method_12005(class_2902.class_2903 type, int x, int z) {
        for (int y = 319; y >= -64; y--) {
            class_2680 state = world.method_8320(new class_2338((pos.field_9181 << 4) + (x & 15), y, (pos.field_9180 << 4) + (z & 15)));
            if (!state.method_26215() && !state.method_27852(class_2246.field_10477)) {
                return y;
            }
        }
        return -65;
    }
}
