// Stand-in for Minecraft (LootContextParamSets, the empty parameter set): written from the mod's calls.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSets {
    public static final LootContextParamSet EMPTY = new LootContextParamSet();
}
