// Stand-in for Minecraft (DamageSources, a level's damage-source factory): written from the mod's calls.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource hotFloor() { return new DamageSource(); }
}
