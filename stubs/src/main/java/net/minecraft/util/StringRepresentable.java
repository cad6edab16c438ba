// Stand-in for Minecraft (a value with a lowercase serialized name): written from the mod's calls.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
