// Stand-in for Minecraft (the vanilla particles the mod spawns): written from the mod's calls.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

/**
 * Each type here is an unregistered object holding only its id.
 */
public final class ParticleTypes {
    private ParticleTypes() {}

    private static SimpleParticleType of(String id) { return new SimpleParticleType(ResourceLocation.withDefaultNamespace(id)); }

    public static final SimpleParticleType PORTAL = of("portal");
    public static final SimpleParticleType END_ROD = of("end_rod");
    public static final SimpleParticleType GLOW = of("glow");
    public static final SimpleParticleType SPLASH = of("splash");
    public static final SimpleParticleType HEART = of("heart");
    public static final SimpleParticleType ITEM_SLIME = of("item_slime");
}
