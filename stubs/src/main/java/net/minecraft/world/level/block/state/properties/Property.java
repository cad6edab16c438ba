// Stand-in for Minecraft (Property, a named block-state property with its possible values): written from the mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

/**
 * Equality is identity here; Minecraft compares name and values.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) { this.name = name; }

    public String getName() { return name; }

    public abstract Collection<T> getPossibleValues();

    public abstract String getName(T value);

    public Optional<T> getValue(String text) {
        for (T v : getPossibleValues()) if (getName(v).equals(text)) return Optional.of(v);
        return Optional.empty();
    }

    @Override public String toString() { return name; }
}
