// Stand-in for Minecraft (the registries a level or buffer sees, passed as a HolderLookup.Provider): written from the mod's calls.
package net.minecraft.core;

public class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess EMPTY = new RegistryAccess();
}
