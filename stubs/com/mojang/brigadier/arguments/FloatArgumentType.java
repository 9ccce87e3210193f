package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier's FloatArgumentType. */
public record FloatArgumentType(float minimum, float maximum) implements ArgumentType<Float> {

    public static FloatArgumentType floatArg(float min, float max) {
        return new FloatArgumentType(min, max);
    }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }

    @Override
    public Float parse(String word) throws CommandSyntaxException {
        try {
            // Float.parseFloat also accepts forms like 1e0 or 5f, which Brigadier's float reader
            // rejects.
            float value = Float.parseFloat(word);
            if (value >= minimum && value <= maximum) {
                return value;
            }
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Expected a float, found '" + word + "'");
        }
        throw new CommandSyntaxException("Float must be from " + minimum + " to " + maximum + ", found " + word);
    }
}
