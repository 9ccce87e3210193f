package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier's ArgumentType. */
public interface ArgumentType<T> {
    /**
     * Brigadier's parse reads a StringReader, not a single word.
     */
    T parse(String word) throws CommandSyntaxException;
}
