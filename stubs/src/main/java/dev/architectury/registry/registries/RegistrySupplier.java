// Stand-in for Architectury (RegistrySupplier, the handle a deferred registration returns; it is a Holder): written from the mod's calls.
package dev.architectury.registry.registries;

import net.minecraft.core.Holder;

public interface RegistrySupplier<T> extends Holder<T> {}
