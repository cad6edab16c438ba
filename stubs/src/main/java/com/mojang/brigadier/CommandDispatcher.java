// Stand-in for brigadier (holds the command tree; parses, runs and completes input lines): written from the mod's calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true, null);

    private record Parsed<S>(CommandNode<S> node, Map<String, Object> arguments) {}

    public CommandNode<S> getRoot() { return root; }

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) {
        Parsed<S> parsed = parse(root, new StringReader(input), source, Map.of());
        // Throws an unchecked CommandSyntaxException here; brigadier's execute declares it as a
        // checked exception.
        if (parsed.node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input, input.length());
        return parsed.node.getCommand().run(new CommandContext<>(source, parsed.arguments));
    }

    private Parsed<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) {
        int start = reader.getCursor();
        List<CommandNode<S>> candidates = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            if (child.isLiteral() && matches(child, reader)) {
                candidates = List.of(child);
                break;
            }
            if (!child.isLiteral()) candidates.add(child);
        }
        CommandSyntaxException error = new CommandSyntaxException("Unknown or incomplete command: " + reader.getString(), start);
        for (CommandNode<S> child : candidates) {
            reader.setCursor(start);
            try {
                Object value = child.parse(reader);
                if (reader.canRead() && reader.peek() != ' ')
                    throw reader.error("Expected whitespace to end one argument, but found trailing data");
                Map<String, Object> next = arguments;
                if (!child.isLiteral()) {
                    next = new HashMap<>(arguments);
                    next.put(child.getName(), value);
                }
                if (!reader.canRead()) return new Parsed<>(child, next);
                reader.skip();
                return parse(child, reader, source, next);
            } catch (CommandSyntaxException e) {
                if (e.getCursor() >= error.getCursor()) error = e;
            }
        }
        throw error;
    }

    private boolean matches(CommandNode<S> literal, StringReader reader) {
        try {
            literal.parse(reader);
            return true;
        } catch (CommandSyntaxException e) {
            return false;
        }
    }

    /**
     * Takes the raw input line and source, unlike brigadier, whose getCompletionSuggestions takes
     * the ParseResults returned by parse.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        TreeSet<String> out = new TreeSet<>();
        complete(root, new StringReader(input), source, Map.of(), out);
        return CompletableFuture.completedFuture(new Suggestions(new ArrayList<>(out)));
    }

    private void complete(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments, TreeSet<String> out) {
        int start = reader.getCursor();
        String typed = reader.getString().substring(start).toLowerCase(Locale.ROOT);
        CommandContext<S> context = new CommandContext<>(source, arguments);
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            SuggestionsBuilder builder = new SuggestionsBuilder();
            child.listSuggestions(context, builder);
            for (String text : builder.build().getList()) if (text.toLowerCase(Locale.ROOT).startsWith(typed)) out.add(text);
            reader.setCursor(start);
            try {
                Object value = child.parse(reader);
                if (!reader.canRead() || reader.peek() != ' ') continue;
                reader.skip();
                Map<String, Object> next = new HashMap<>(arguments);
                if (!child.isLiteral()) next.put(child.getName(), value);
                complete(child, reader, source, next, out);
            } catch (CommandSyntaxException ignored) {
                // this child does not take the typed token
            }
        }
    }
}
