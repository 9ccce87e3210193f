package net.minecraft;

/** Stand-in for Minecraft's World: the keys of the worlds. */
public class class_1937 {
    public static final String field_25179 = "minecraft:overworld";
    public static final String field_25180 = "minecraft:the_nether";
}
