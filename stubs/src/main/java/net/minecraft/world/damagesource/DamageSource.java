// Stand-in for Minecraft (DamageSource, the cause of a hurt): written from the mod's calls.
package net.minecraft.world.damagesource;

public class DamageSource {}
