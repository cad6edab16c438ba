// Stand-in for brigadier (a typed command argument parser): written from the mod's calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public interface ArgumentType<T> {
    T parse(StringReader reader);

    /**
     * No context or returned future, unlike brigadier's.
     */
    default void listSuggestions(SuggestionsBuilder builder) {}
}
