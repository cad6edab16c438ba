// Stand-in for Architectury (a mod's pending registrations into one registry): written from the mod's calls.
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DeferredRegister<T> {
    // The registry of each key: the built-in ones, and one made on first use for every other key.
    private static final Map<ResourceKey<?>, Registry<?>> REGISTRIES = new ConcurrentHashMap<>();
    static {
        REGISTRIES.put(BuiltInRegistries.BLOCK.key(), BuiltInRegistries.BLOCK);
        REGISTRIES.put(BuiltInRegistries.ITEM.key(), BuiltInRegistries.ITEM);
    }

    private final String modId;
    private final ResourceKey<Registry<T>> key;
    private final List<Runnable> pending = new ArrayList<>();

    private DeferredRegister(String modId, ResourceKey<Registry<T>> key) { this.modId = modId; this.key = key; }

    public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> key) { return new DeferredRegister<>(modId, key); }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> getRegistry(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) REGISTRIES.computeIfAbsent(key, k -> new Registry<>((ResourceKey<Registry<T>>) k));
    }

    public void register(String name, Supplier<? extends T> factory) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(modId, name);
        pending.add(() -> Registry.register(getRegistry(key), id, factory.get()));
    }

    public void register() { pending.forEach(Runnable::run); }
}
