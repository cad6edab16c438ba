// Stand-in for Minecraft (AbstractContainerMenu, the slots and data of an open screen): written from the mod's calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    protected static void checkContainerSize(Container container, int minSize) {
        if (container.getContainerSize() < minSize) {
            throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + minSize);
        }
    }

    public MenuType<?> getType() { return menuType; }
    public List<ContainerData> getDataSlots() { return dataSlots; }
    public Slot getSlot(int index) { return slots.get(index); }
    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }

    /**
     * Minecraft also gives the slot its index in this menu; this stub does not.
     */
    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    /**
     * Kept only as a list; nothing is synced.
     */
    protected void addDataSlots(ContainerData data) { dataSlots.add(data); }

    public boolean clickMenuButton(Player player, int id) { return false; }
    public abstract ItemStack quickMoveStack(Player player, int index);
    public abstract boolean stillValid(Player player);

    /**
     * Runs for any player, alive or not; Minecraft acts only on the server and drops the stack if
     * the player is dead or disconnected.
     */
    public void removed(Player player) {
        if (carried.isEmpty()) return;
        player.getInventory().placeItemBackInInventory(carried);
        carried = ItemStack.EMPTY;
    }

    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.getMaxStackSize() > 1) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack held = slot.getItem();
                if (held.isEmpty() || !ItemStack.isSameItemSameComponents(stack, held)) continue;
                int room = slot.getMaxStackSize(held) - held.getCount();
                if (room <= 0) continue;
                int add = Math.min(room, stack.getCount());
                held.grow(add);
                stack.shrink(add);
                slot.setChanged();
                moved = true;
            }
        }
        for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
            Slot slot = slots.get(reverse ? end - 1 - n : start + n);
            if (slot.hasItem() || !slot.mayPlace(stack)) continue;
            slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
            moved = true;
            break;
        }
        return moved;
    }
}
