// Stand-in for Minecraft (a registry: ids to values both ways, plus tag contents): written from the mod's calls.
package net.minecraft.core;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();
    private final Map<T, Holder<T>> holders = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /**
     * This registry is never frozen, so registering works at any time, unlike Minecraft's, which
     * throws once frozen.
     */
    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + registry.key.location());
        registry.byId.put(id, value);
        registry.byValue.put(value, id);
        registry.holders.put(value, () -> value);
        return value;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }
    public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }
    /**
     * An unknown id gives null here, while Minecraft's item and block registries give their
     * default entry.
     */
    public T get(ResourceLocation id) { return byId.get(id); }
    public ResourceLocation getKey(T value) { return byValue.get(value); }
    /** The registry's own holder of a registered value; a direct one for any other value. */
    public Holder<T> wrapAsHolder(T value) { return holders.getOrDefault(value, Holder.direct(value)); }
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    public Set<ResourceLocation> keySet() { return byId.keySet(); }

    @SafeVarargs
    public final void addToTag(TagKey<T> tag, T... values) { tags.computeIfAbsent(tag, t -> new HashSet<>()).addAll(Arrays.asList(values)); }
    public boolean isInTag(TagKey<T> tag, T value) { return tags.getOrDefault(tag, Set.of()).contains(value); }
}
