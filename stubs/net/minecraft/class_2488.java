package net.minecraft;

/** Stand-in for Minecraft's SnowBlock, the snow layer. */
public class class_2488 {
    public static final String field_11518 = "layers";
}
