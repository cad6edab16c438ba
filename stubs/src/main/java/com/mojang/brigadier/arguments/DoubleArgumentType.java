// Stand-in for brigadier (a double argument with bounds): written from the mod's calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;

public class DoubleArgumentType implements ArgumentType<Double> {
    private final double min;
    private final double max;

    private DoubleArgumentType(double min, double max) { this.min = min; this.max = max; }

    public static DoubleArgumentType doubleArg(double min, double max) { return new DoubleArgumentType(min, max); }
    public static double getDouble(CommandContext<?> context, String name) { return context.getArgument(name, Double.class); }

    @Override public Double parse(StringReader reader) {
        int start = reader.getCursor();
        double value = reader.readDouble();
        if (value >= min && value <= max) return value;
        reader.setCursor(start);
        throw reader.error("Double must not be " + (value < min ? "less than " + min : "more than " + max) + ", found " + value);
    }
}
