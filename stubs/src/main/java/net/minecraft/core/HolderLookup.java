// Stand-in for Minecraft (lookup of registry contents; only its Provider type is used): written from the mod's calls.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {}
}
