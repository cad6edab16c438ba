// Stand-in for brigadier (what a command node runs; returns its result count): written from the mod's calls.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

@FunctionalInterface
public interface Command<S> {
    /**
     * Declares no CommandSyntaxException, unlike brigadier's run.
     */
    int run(CommandContext<S> context);
}
