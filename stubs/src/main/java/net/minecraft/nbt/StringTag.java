// Stand-in for Minecraft (a string NBT value): written from the mod's calls.
package net.minecraft.nbt;

public record StringTag(String data) implements Tag {
    public static StringTag valueOf(String value) { return new StringTag(value); }
    public String getAsString() { return data; }
    @Override public String toString() { return quote(data); }

    static String quote(String s) { return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }
}
