// Stand-in for brigadier (a node of the command tree: a literal or a typed argument): written from the mod's calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Predicate<S> requirement;
    private final SuggestionProvider<S> suggestions;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement, SuggestionProvider<S> suggestions) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.requirement = requirement;
        this.suggestions = suggestions;
    }

    public String getName() { return name; }
    public Command<S> getCommand() { return command; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public boolean isLiteral() { return type == null; }
    public boolean canUse(S source) { return requirement.test(source); }

    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.name);
        if (existing == null) {
            children.put(node.name, node);
            return;
        }
        if (node.command != null) existing.command = node.command;
        for (CommandNode<S> child : node.getChildren()) existing.addChild(child);
    }

    public Object parse(StringReader reader) {
        if (type != null) return type.parse(reader);
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        if (reader.getString().substring(start, reader.getCursor()).equals(name)) return name;
        reader.setCursor(start);
        throw reader.error("Unknown or incomplete command");
    }

    public void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // Offers a literal whatever was typed; brigadier's literal node first checks the typed
        // remainder, a filter the dispatcher applies here.
        if (type == null) builder.suggest(name);
        else if (suggestions != null) suggestions.getSuggestions(context, builder).join().getList().forEach(builder::suggest);
        else type.listSuggestions(builder);
    }
}
