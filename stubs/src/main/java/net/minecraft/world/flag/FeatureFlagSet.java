// Stand-in for Minecraft (FeatureFlagSet, the experimental features something needs): written from the mod's calls.
package net.minecraft.world.flag;

public final class FeatureFlagSet {}
