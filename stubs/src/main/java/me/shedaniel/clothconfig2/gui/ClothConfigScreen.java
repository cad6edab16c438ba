// Stand-in for Cloth Config (the built config screen: holds its categories, saves through the entries): written from the mod's calls.
package me.shedaniel.clothconfig2.gui;

import java.util.List;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
    private final Screen parent;
    private final List<ConfigCategory> categories;

    public ClothConfigScreen(Screen parent, Component title, List<ConfigCategory> categories) {
        super(title);
        this.parent = parent;
        this.categories = List.copyOf(categories);
    }

    public List<ConfigCategory> getCategories() { return categories; }

    public boolean save() {
        for (ConfigCategory c : categories) for (AbstractConfigListEntry<?> e : c.getEntries()) if (e.getError().isPresent()) return false;
        for (ConfigCategory c : categories) for (AbstractConfigListEntry<?> e : c.getEntries()) e.save();
        return true;
    }

    @Override
    public void onClose() { getMinecraft().setScreen(parent); }
}
