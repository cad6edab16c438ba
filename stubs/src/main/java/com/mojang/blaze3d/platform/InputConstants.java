// Stand-in for Mojang blaze3d (key codes of the input layer): written from the mod's calls.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM }

    public static final class Key {
        private final int value;

        public Key(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    /**
     * Not final here, unlike Minecraft's.
     */
    public static Key UNKNOWN = new Key(-1);
}
