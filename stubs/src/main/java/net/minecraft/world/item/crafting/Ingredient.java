// Stand-in for Minecraft (Ingredient, an item or item tag a recipe slot accepts): written from the mod's calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(null, null);

    public static final Codec<Ingredient> CODEC_NONEMPTY = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Ingredient in) {
            if (in.tag != null) return DataResult.success(ops.createMap(Map.of("tag", ops.createString(in.tag.location().toString()))));
            if (in.item == null) return DataResult.error(() -> "Empty ingredient");
            return ItemStack.ITEM_NON_AIR_CODEC.encodeStart(ops, in.item).map(id -> ops.createMap(Map.of("item", id)));
        }
        // Takes one object with item or tag; Minecraft also accepts a list of them, matching any.
        public <T> DataResult<Ingredient> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                if (map.containsKey("item")) return ItemStack.ITEM_NON_AIR_CODEC.parse(ops, map.get("item")).map(item -> new Ingredient(item, null));
                if (!map.containsKey("tag")) return DataResult.error(() -> "Ingredient needs \"item\" or \"tag\"");
                return Codec.STRING.parse(ops, map.get("tag")).flatMap(id -> {
                    ResourceLocation rl = ResourceLocation.tryParse(id);
                    return rl == null ? DataResult.error(() -> "Bad tag id: " + id) : DataResult.success(new Ingredient(null, TagKey.create(Registries.ITEM, rl)));
                });
            });
        }
    };

    /**
     * Sends the item or tag id as text; Minecraft sends the matching item stacks instead.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.STRING_UTF8, Ingredient::toWire, Ingredient::fromWire);

    private final Item item;
    private final TagKey<Item> tag;

    private Ingredient(Item item, TagKey<Item> tag) { this.item = item; this.tag = tag; }

    private String toWire() { return tag != null ? "#" + tag.location() : item == null ? "" : String.valueOf(BuiltInRegistries.ITEM.getKey(item)); }

    private static Ingredient fromWire(String s) {
        if (s.isEmpty()) return EMPTY;
        if (s.startsWith("#")) return new Ingredient(null, TagKey.create(Registries.ITEM, ResourceLocation.parse(s.substring(1))));
        return new Ingredient(BuiltInRegistries.ITEM.get(ResourceLocation.parse(s)), null);
    }

    @Override
    public boolean test(ItemStack stack) {
        if (tag != null) return stack.is(tag);
        return item == null ? stack.isEmpty() : stack.is(item);
    }
}
