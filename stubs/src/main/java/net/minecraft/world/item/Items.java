// Stand-in for Minecraft (Items, the vanilla items the mod, its recipes and the host's loot tables name): written from the mod's calls.
package net.minecraft.world.item;

public final class Items {
    private Items() {}

    /**
     * Foods lack food data here, and wet sponge, campfire, flower pot and string are plain, not
     * block, items.
     */
    public static final Item BREAD = new Item(new Item.Properties());
    public static final Item RED_DYE = new DyeItem(DyeColor.RED, new Item.Properties());
    public static final Item BLUE_DYE = new DyeItem(DyeColor.BLUE, new Item.Properties());
    public static final Item WET_SPONGE = new Item(new Item.Properties());
    public static final Item SLIME_BALL = new Item(new Item.Properties());
    public static final Item CAMPFIRE = new Item(new Item.Properties());
    public static final Item FLOWER_POT = new Item(new Item.Properties());
    public static final Item STRING = new Item(new Item.Properties());
    public static final Item APPLE = new Item(new Item.Properties());
    public static final Item ROTTEN_FLESH = new Item(new Item.Properties());
    public static final Item PRISMARINE_CRYSTALS = new Item(new Item.Properties());
    public static final Item BLAZE_POWDER = new Item(new Item.Properties());
    public static final Item CHORUS_FRUIT = new Item(new Item.Properties());
}
