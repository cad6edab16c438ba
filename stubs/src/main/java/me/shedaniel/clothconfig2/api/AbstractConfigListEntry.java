// Stand-in for Cloth Config (one config entry: label, value, default, bounds, save consumer): written from the mod's calls.
package me.shedaniel.clothconfig2.api;

import java.util.Optional;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;

/**
 * A concrete class here that holds the value, default and bounds itself, while in Cloth Config
 * this class is abstract.
 */
public class AbstractConfigListEntry<T> {
    private final Component label;
    private final T defaultValue, min, max;
    private final Consumer<T> saveConsumer;
    private T value;

    public AbstractConfigListEntry(Component label, T value, T defaultValue, T min, T max, Consumer<T> saveConsumer) {
        this.label = label;
        this.value = value;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
        this.saveConsumer = saveConsumer;
    }

    public Component getFieldName() { return label; }
    public T getValue() { return value; }
    public void setValue(T value) { this.value = value; }
    public T getDefaultValue() { return defaultValue; }

    @SuppressWarnings("unchecked")
    public Optional<Component> getError() {
        if (min != null && ((Comparable<T>) value).compareTo(min) < 0) return Optional.of(Component.literal("Value too small, min " + min));
        if (max != null && ((Comparable<T>) value).compareTo(max) > 0) return Optional.of(Component.literal("Value too large, max " + max));
        return Optional.empty();
    }

    public void save() { if (saveConsumer != null) saveConsumer.accept(value); }
}
