// Stand-in for Minecraft (CraftingBookCategory, the recipe book tab of a crafting recipe): written from the mod's calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import java.util.Locale;

public enum CraftingBookCategory {
    /**
     * Lacks Minecraft's REDSTONE and EQUIPMENT.
     */
    BUILDING, MISC;

    public static final Codec<CraftingBookCategory> CODEC =
            Codec.STRING.xmap(s -> valueOf(s.toUpperCase(Locale.ROOT)), c -> c.name().toLowerCase(Locale.ROOT));
}
