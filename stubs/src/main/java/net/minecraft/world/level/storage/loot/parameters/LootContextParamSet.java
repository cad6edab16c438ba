// Stand-in for Minecraft (LootContextParamSet, the parameters a roll is given): written from the mod's calls.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSet {
    LootContextParamSet() {}
}
