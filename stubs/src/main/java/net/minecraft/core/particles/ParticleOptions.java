// Stand-in for Minecraft (a particle to spawn): written from the mod's calls.
package net.minecraft.core.particles;

public interface ParticleOptions {}
