// Stand-in for Cloth Config (the builder shared by every entry kind): written from the mod's calls.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

public class FieldBuilder<T> {
    private final Component label;
    private final T value;
    private T defaultValue, min, max;
    private Consumer<T> saveConsumer;

    public FieldBuilder(Component label, T value) { this.label = label; this.value = value; }

    public FieldBuilder<T> setDefaultValue(T defaultValue) { this.defaultValue = defaultValue; return this; }
    public FieldBuilder<T> setMin(T min) { this.min = min; return this; }
    public FieldBuilder<T> setMax(T max) { this.max = max; return this; }
    /**
     * Tooltips are dropped here, unlike Cloth Config, which shows them when the entry is hovered.
     */
    public FieldBuilder<T> setTooltip(Component... lines) { return this; }
    public FieldBuilder<T> setTooltipSupplier(Function<T, Optional<Component[]>> tooltip) { return this; }
    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) { this.saveConsumer = saveConsumer; return this; }

    public AbstractConfigListEntry<T> build() {
        return new AbstractConfigListEntry<>(label, value, defaultValue, min, max, saveConsumer);
    }
}
