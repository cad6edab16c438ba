// Stand-in for Minecraft (a numeric NBT value): written from the mod's calls.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number getAsNumber();

    default int getAsInt() { return getAsNumber().intValue(); }
    default byte getAsByte() { return getAsNumber().byteValue(); }
    default double getAsDouble() { return getAsNumber().doubleValue(); }
}
