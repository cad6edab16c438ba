// Stand-in for Minecraft (LootParams, the level a loot table is rolled in): written from the mod's calls.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
    final ServerLevel level;

    private LootParams(ServerLevel level) { this.level = level; }

    public static class Builder {
        private final ServerLevel level;

        public Builder(ServerLevel level) { this.level = level; }

        /**
         * Param set ignored; Minecraft checks required params here.
         */
        public LootParams create(LootContextParamSet paramSet) { return new LootParams(level); }
    }
}
