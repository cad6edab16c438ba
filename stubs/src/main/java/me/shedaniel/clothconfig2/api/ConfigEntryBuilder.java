// Stand-in for Cloth Config (starts the builder of each kind of entry): written from the mod's calls.
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.network.chat.Component;

/**
 * Every entry kind shares one FieldBuilder here, while Cloth Config has a separate builder class
 * for each kind.
 */
public class ConfigEntryBuilder {
    public FieldBuilder<Object> startTextDescription(Component text) { return new FieldBuilder<>(text, null); }
    public FieldBuilder<Boolean> startBooleanToggle(Component label, boolean value) { return new FieldBuilder<>(label, value); }
    public FieldBuilder<Integer> startIntField(Component label, int value) { return new FieldBuilder<>(label, value); }
    public FieldBuilder<Double> startDoubleField(Component label, double value) { return new FieldBuilder<>(label, value); }

    public FieldBuilder<Integer> startIntSlider(Component label, int value, int min, int max) {
        return new FieldBuilder<>(label, value).setMin(min).setMax(max);
    }
}
