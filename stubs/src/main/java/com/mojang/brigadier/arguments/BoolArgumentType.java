// Stand-in for brigadier (a true/false argument): written from the mod's calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class BoolArgumentType implements ArgumentType<Boolean> {
    public static BoolArgumentType bool() { return new BoolArgumentType(); }
    public static boolean getBool(CommandContext<?> context, String name) { return context.getArgument(name, Boolean.class); }

    @Override public Boolean parse(StringReader reader) { return reader.readBoolean(); }

    /**
     * Offers both words unfiltered; brigadier's filters by the typed remainder.
     */
    @Override public void listSuggestions(SuggestionsBuilder builder) { builder.suggest("true").suggest("false"); }
}
