// Stand-in for Minecraft (MobEffect, a status effect kind): written from the mod's calls.
package net.minecraft.world.effect;

public class MobEffect {
    protected MobEffect(MobEffectCategory category, int color) {}
}
