// Stand-in for Minecraft (ContainerHelper, saving container slots to NBT): written from the mod's calls.
package net.minecraft.world;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.item.ItemStack;

public final class ContainerHelper {
    private ContainerHelper() {}

    public static CompoundTag saveAllItems(CompoundTag tag, NonNullList<ItemStack> items, HolderLookup.Provider registries) {
        CompoundTag slots = new CompoundTag();
        for (int i = 0; i < items.size(); i++) {
            String key = String.valueOf(i);
            if (!items.get(i).isEmpty()) ItemStack.STRICT_CODEC.encodeStart(NbtOps.INSTANCE, items.get(i)).result().ifPresent(t -> slots.put(key, t));
        }
        // Slots are keyed by index in a compound, whereas Minecraft saves a list of compounds that
        // each carry a Slot byte.
        tag.put("Items", slots);
        return tag;
    }

    public static void loadAllItems(CompoundTag tag, NonNullList<ItemStack> items, HolderLookup.Provider registries) {
        if (!(tag.get("Items") instanceof CompoundTag slots)) return;
        for (int i = 0; i < items.size(); i++) {
            int slot = i;
            String key = String.valueOf(i);
            if (slots.contains(key)) ItemStack.STRICT_CODEC.parse(NbtOps.INSTANCE, slots.get(key)).result().ifPresent(s -> items.set(slot, s));
        }
    }
}
