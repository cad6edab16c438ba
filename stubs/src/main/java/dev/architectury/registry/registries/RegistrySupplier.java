// Stand-in for Architectury (a registered object, present once its DeferredRegister has registered): written from the mod's calls.
package dev.architectury.registry.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public final class RegistrySupplier<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final Supplier<? extends T> factory;
    private volatile T value;

    RegistrySupplier(ResourceLocation id, Supplier<? extends T> factory) { this.id = id; this.factory = factory; }

    void registerInto(Registry<? super T> registry) { value = Registry.register(registry, id, factory.get()); }

    public ResourceLocation getId() { return id; }

    @Override
    public T get() {
        T v = value;
        if (v == null) throw new IllegalStateException("Not registered yet: " + id);
        return v;
    }
}
