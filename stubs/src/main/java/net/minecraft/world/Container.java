// Stand-in for Minecraft (Container, a set of item slots): written from the mod's calls.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface Container {
    int getContainerSize();
    ItemStack getItem(int slot);
    void setItem(int slot, ItemStack stack);
    boolean stillValid(Player player);

    default int getMaxStackSize() { return 99; }
    default boolean canPlaceItem(int slot, ItemStack stack) { return true; }
    /**
     * Minecraft's Container leaves setChanged without a body, so implementers must write it; in
     * this stub it defaults to doing nothing.
     */
    default void setChanged() {}
    default void startOpen(Player player) {}
    default void stopOpen(Player player) {}

    static boolean stillValidBlockEntity(BlockEntity be, Player player) {
        if (be.getLevel() == null || be.getLevel().getBlockEntity(be.getBlockPos()) != be) return false;
        BlockPos p = be.getBlockPos();
        double dx = player.getX() - (p.getX() + 0.5), dy = player.getEyeY() - (p.getY() + 0.5), dz = player.getZ() - (p.getZ() + 0.5);
        return dx * dx + dy * dy + dz * dz <= 64.0;
    }
}
