// Stand-in for Architectury (a mod's pending registrations into one registry): written from the mod's calls.
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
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

    @SuppressWarnings("unchecked")
    public <R extends T> RegistrySupplier<R> register(String name, Supplier<? extends R> factory) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(modId, name);
        Handle<R> handle = new Handle<>();
        pending.add(() -> {
            Registry<T> registry = getRegistry(key);
            handle.registered = (Holder<R>) registry.wrapAsHolder(Registry.register(registry, id, factory.get()));
        });
        return handle;
    }

    public void register() { pending.forEach(Runnable::run); }

    // The handle a registration returns: once registered, the registry's own holder of the value, and equal to it.
    private static final class Handle<R> implements RegistrySupplier<R> {
        private Holder<R> registered;

        @Override
        public R value() {
            if (registered == null) throw new IllegalStateException("not registered yet");
            return registered.value();
        }

        @Override
        public boolean equals(Object o) { return o == this || (registered != null && registered.equals(o)); }

        @Override
        public int hashCode() { return Objects.hashCode(registered); }
    }
}
