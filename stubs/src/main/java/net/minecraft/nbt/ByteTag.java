// Stand-in for Minecraft (a byte NBT value, also used for booleans): written from the mod's calls.
package net.minecraft.nbt;

public record ByteTag(byte data) implements NumericTag {
    public static ByteTag valueOf(boolean value) { return new ByteTag((byte) (value ? 1 : 0)); }
    public Number getAsNumber() { return data; }
    @Override public String toString() { return data + "b"; }
}
