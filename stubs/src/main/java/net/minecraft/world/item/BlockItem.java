// Stand-in for Minecraft (BlockItem, the item form of a block): written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() { return block; }

    @Override
    public String getDescriptionId() { return "block." + String.valueOf(BuiltInRegistries.BLOCK.getKey(block)).replace(':', '.'); }
}
