// Stand-in for Mojang blaze3d (key codes of the input layer): written from the mod's calls.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM }

    public static final class Key {
        private final Type type;
        private final int value;

        public Key(Type type, int value) { this.type = type; this.value = value; }
        public Type getType() { return type; }
        public int getValue() { return value; }
    }

    public static Key UNKNOWN = new Key(Type.KEYSYM, -1);
}
