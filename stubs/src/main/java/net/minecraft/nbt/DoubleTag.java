// Stand-in for Minecraft (a double NBT value): written from the mod's calls.
package net.minecraft.nbt;

public record DoubleTag(double data) implements NumericTag {
    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }
    public Number getAsNumber() { return data; }
    @Override public String toString() { return data + "d"; }
}
