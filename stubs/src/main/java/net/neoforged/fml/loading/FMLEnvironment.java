// Stand-in for NeoForge FML (the running side; the host sets it): written from the mod's calls.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * Mutable and CLIENT by default here; in NeoForge it is final and set by the loader.
     */
    public static Dist dist = Dist.CLIENT;
}
