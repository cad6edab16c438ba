// Stand-in for Architectury (a mod's pending registrations into one registry): written from the mod's calls.
package dev.architectury.registry.registries;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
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
    private final List<RegistrySupplier<? extends T>> entries = new CopyOnWriteArrayList<>();
    private boolean registered;

    private DeferredRegister(String modId, ResourceKey<Registry<T>> key) { this.modId = modId; this.key = key; }

    public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> key) { return new DeferredRegister<>(modId, key); }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> getRegistry(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) REGISTRIES.computeIfAbsent(key, k -> new Registry<>((ResourceKey<Registry<T>>) k));
    }

    public <R extends T> RegistrySupplier<R> register(String name, Supplier<? extends R> factory) {
        RegistrySupplier<R> entry = new RegistrySupplier<>(ResourceLocation.fromNamespaceAndPath(modId, name), factory);
        entries.add(entry);
        if (registered) entry.registerInto(getRegistry(key));
        return entry;
    }

    public synchronized void register() {
        if (registered) return;
        registered = true;
        Registry<T> registry = getRegistry(key);
        for (RegistrySupplier<? extends T> entry : entries) entry.registerInto(registry);
    }
}
