// Stand-in for NeoForge FML (a loaded mod and its extension points): written from the mod's calls.
package net.neoforged.fml;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public class ModContainer {
    private final Map<Class<?>, Supplier<?>> extensions = new ConcurrentHashMap<>();

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) { extensions.put(point, extension); }

    public <T> Optional<T> getCustomExtension(Class<T> point) {
        Supplier<?> s = extensions.get(point);
        return s == null ? Optional.empty() : Optional.of(point.cast(s.get()));
    }
}
