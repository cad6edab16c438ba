// Stand-in for brigadier (a parse or input error, with the input position): written from the mod's calls.
package com.mojang.brigadier.exceptions;

/**
 * Unchecked, unlike brigadier's.
 */
public class CommandSyntaxException extends RuntimeException {
    private final int cursor;

    public CommandSyntaxException(String message, int cursor) {
        super(message);
        this.cursor = cursor;
    }

    public int getCursor() { return cursor; }
}
