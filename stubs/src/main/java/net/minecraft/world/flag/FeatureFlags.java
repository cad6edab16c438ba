// Stand-in for Minecraft (FeatureFlags, the known feature-flag sets): written from the mod's calls.
package net.minecraft.world.flag;

public final class FeatureFlags {
    private FeatureFlags() {}

    public static final FeatureFlagSet VANILLA_SET = new FeatureFlagSet();
}
