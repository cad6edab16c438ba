// Stand-in for Minecraft (BaseContainerBlockEntity, a block entity holding item slots and opening a menu): written from the mod's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    protected abstract NonNullList<ItemStack> getItems();

    protected abstract void setItems(NonNullList<ItemStack> items);

    protected abstract Component getDefaultName();

    protected abstract AbstractContainerMenu createMenu(int containerId, Inventory inventory);

    @Override public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) { return createMenu(containerId, inventory); }

    /**
     * Always the default name here; Minecraft uses a custom name when one is set.
     */
    @Override public Component getDisplayName() { return getDefaultName(); }

    @Override public ItemStack getItem(int slot) { return getItems().get(slot); }

    /**
     * Unlike Minecraft, the stack is not capped to the slot's maximum size.
     */
    @Override public void setItem(int slot, ItemStack stack) {
        getItems().set(slot, stack);
        setChanged();
    }
}
