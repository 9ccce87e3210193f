package net.minecraft;

/** Stand-in for Minecraft's Blocks. */
public class class_2246 {
    /**
     * Named records here, equal by name, unlike Minecraft's identity-compared Block objects.
     */
    public static final class_2248 field_10124 = new class_2248("air");
    public static final class_2248 field_10340 = new class_2248("stone");
    public static final class_2248 field_10477 = new class_2248("snow");
    public static final class_2248 field_10491 = new class_2248("snow_block");
    public static final class_2248 field_10295 = new class_2248("ice");
    public static final class_2248 field_10110 = new class_2248("frosted_ice");
    public static final class_2248 field_10225 = new class_2248("packed_ice");
    public static final class_2248 field_10384 = new class_2248("blue_ice");
    public static final class_2248 field_10382 = new class_2248("water");
}
