// Stand-in for NeoForge (client extension registration event): written from the mod's calls.
package net.neoforged.neoforge.client.extensions.common;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.item.Item;

public class RegisterClientExtensionsEvent {
    private final Map<Item, IClientItemExtensions> items = new LinkedHashMap<>();

    public void registerItem(IClientItemExtensions extensions, Item... forItems) {
        for (Item item : forItems) items.put(item, extensions);
    }

    public Map<Item, IClientItemExtensions> getItemExtensions() { return items; }
}
