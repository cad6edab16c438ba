// Stand-in for Minecraft (ItemStack, a count of one item with data components): written from the mod's calls.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, new HashMap<>());

    public static final Codec<Item> ITEM_NON_AIR_CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Item item) {
            return Codec.STRING.encodeStart(ops, String.valueOf(BuiltInRegistries.ITEM.getKey(item)));
        }
        public <T> DataResult<Item> parse(DynamicOps<T> ops, T input) {
            return Codec.STRING.parse(ops, input).flatMap(id -> {
                ResourceLocation rl = ResourceLocation.tryParse(id);
                Item item = rl == null ? null : BuiltInRegistries.ITEM.get(rl);
                return item == null ? DataResult.error(() -> "Unknown item: " + id) : DataResult.success(item);
            });
        }
    };

    /**
     * Reads and writes only id and count: components are dropped, and count lacks Minecraft's
     * range check.
     */
    public static final Codec<ItemStack> STRICT_CODEC = RecordCodecBuilder.create(inst -> inst.group(
            ITEM_NON_AIR_CODEC.fieldOf("id").forGetter(ItemStack::getItem),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::getCount)
    ).apply(inst, ItemStack::new));

    /**
     * Carries no components, unlike Minecraft's.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8.map(id -> BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)), item -> String.valueOf(BuiltInRegistries.ITEM.getKey(item))),
            ItemStack::getItem,
            ByteBufCodecs.VAR_INT, ItemStack::getCount,
            ItemStack::new);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this(item, count, new HashMap<>()); }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    /**
     * Gives null for an empty stack, where Minecraft gives air.
     */
    public Item getItem() { return isEmpty() ? null : item; }
    public boolean isEmpty() { return item == null || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int amount) { count += amount; }
    public void shrink(int amount) { count -= amount; }
    public int getMaxStackSize() { return isEmpty() ? 1 : item.getMaxStackSize(); }

    public boolean is(Item other) { return !isEmpty() && item == other; }
    public boolean is(TagKey<Item> tag) { return !isEmpty() && BuiltInRegistries.ITEM.isInTag(tag, item); }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        if (taken <= 0) return EMPTY;
        ItemStack out = new ItemStack(item, taken, new HashMap<>(components));
        shrink(taken);
        return out;
    }

    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, new HashMap<>(components)); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) { return item == null ? null : (T) components.put(type, value); }

    @Override public String toString() { return getCount() + " " + (isEmpty() ? "minecraft:air" : BuiltInRegistries.ITEM.getKey(item)); }
}
