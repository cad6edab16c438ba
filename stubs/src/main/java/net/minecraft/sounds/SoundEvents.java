// Stand-in for Minecraft (the vanilla sounds the mod plays): written from the mod's calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private SoundEvents() {}

    private static SoundEvent of(String id) { return new SoundEvent(ResourceLocation.withDefaultNamespace(id)); }

    public static final SoundEvent FLINTANDSTEEL_USE = of("item.flintandsteel.use");
    public static final SoundEvent ENDERMAN_TELEPORT = of("entity.enderman.teleport");
    public static final SoundEvent WOOL_PLACE = of("block.wool.place");
    public static final SoundEvent ITEM_PICKUP = of("entity.item.pickup");
    public static final SoundEvent DYE_USE = of("item.dye.use");
    public static final SoundEvent GENERIC_SPLASH = of("entity.generic.splash");
    public static final SoundEvent SLIME_SQUISH = of("entity.slime.squish");
    public static final SoundEvent SNOWBALL_THROW = of("entity.snowball.throw");
    public static final SoundEvent SLIME_SQUISH_SMALL = of("entity.slime.squish_small");
    public static final SoundEvent SLIME_BLOCK_BREAK = of("block.slime_block.break");
    /**
     * Holder.direct wraps an unregistered event here, whereas Minecraft's NOTE_BLOCK_CHIME is a
     * registry reference holder.
     */
    public static final Holder<SoundEvent> NOTE_BLOCK_CHIME = Holder.direct(of("block.note_block.chime"));
}
