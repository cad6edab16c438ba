// Stand-in for Minecraft (Inventory, a player's 36 slots plus the off hand): written from the mod's calls.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    /**
     * Minecraft adds four armour slots (41 in all) and fills the selected and off-hand stacks
     * first; here add scans 0 to 35 in order.
     */
    private static final int MAIN_SIZE = 36;
    public final Player player;
    /** The 36 main slots, then the off hand. */
    private final NonNullList<ItemStack> items = NonNullList.withSize(MAIN_SIZE + 1, ItemStack.EMPTY);
    public int selected;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return items.get(selected); }

    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (int i = 0; i < MAIN_SIZE && !stack.isEmpty(); i++) {
            ItemStack held = items.get(i);
            if (held.isEmpty() || !ItemStack.isSameItemSameComponents(held, stack)) continue;
            int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
            if (moved > 0) { held.grow(moved); stack.shrink(moved); }
        }
        for (int i = 0; i < MAIN_SIZE && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) items.set(i, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
        }
        return stack.isEmpty();
    }

    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack)) player.drop(stack, false);
    }

    @Override public int getContainerSize() { return items.size(); }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
    @Override public boolean stillValid(Player player) { return player.isAlive(); }
}
