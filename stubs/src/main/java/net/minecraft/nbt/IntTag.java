// Stand-in for Minecraft (an int NBT value): written from the mod's calls.
package net.minecraft.nbt;

public record IntTag(int data) implements NumericTag {
    public static IntTag valueOf(int value) { return new IntTag(value); }
    public Number getAsNumber() { return data; }
    @Override public String toString() { return Integer.toString(data); }
}
