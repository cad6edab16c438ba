// Stand-in for Minecraft (MobEffectCategory, whether an effect helps or harms): written from the mod's calls.
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL }
