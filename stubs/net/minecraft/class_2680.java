package net.minecraft;

/** Stand-in for Minecraft's BlockState: a block and its snow layers, the one property here. */
public record class_2680(class_2248 block, int layers) {

    public boolean method_26215() {
        return block == class_2246.field_10124;
    }

    public boolean method_27852(class_2248 block) {
        return this.block == block;
    }

    public int method_11654(String property) {
        return layers;
    }

    public class_2680 method_11657(String property, int value) {
        return new class_2680(block, value);
    }
}
