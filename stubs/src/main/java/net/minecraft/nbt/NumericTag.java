// Stand-in for Minecraft (a numeric NBT value): written from the mod's calls.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number getAsNumber();

    default int getAsInt() { return getAsNumber().intValue(); }
}
