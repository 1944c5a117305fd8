// Stand-in for Brigadier's CommandDispatcher: parses and runs commands over the node tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import com.mojang.brigadier.suggestion.*;
import com.mojang.brigadier.tree.*;
import java.util.*;
import java.util.concurrent.*;

public class CommandDispatcher<S> {
  private static final SimpleCommandExceptionType UNKNOWN = error("Unknown command"),
      INCOMPLETE = error("Unknown or incomplete command"), INCORRECT = error("Incorrect argument for command");
  private final RootCommandNode<S> root = new RootCommandNode<>();

  private static SimpleCommandExceptionType error(String text) {
    return new SimpleCommandExceptionType(new LiteralMessage(text));
  }


  public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
    LiteralCommandNode<S> node = command.build();
    root.addChild(node);
    // Returns the node now in the tree, which after a merge is the one already there; Brigadier's
    // register returns the freshly built node even when it was merged into an existing one.
    return (LiteralCommandNode<S>) root.getChild(node.getName());
  }

  public ParseResults<S> parse(String input, S source) {
    return walk(root, new StringReader(input), source, Map.of(), false);
  }

  public int execute(String input, S source) throws CommandSyntaxException {
    return execute(parse(input, source));
  }

  public int execute(ParseResults<S> parse) throws CommandSyntaxException {
    if (parse.getError() != null) throw parse.getError();
    Command<S> command = parse.getNode().getCommand();
    if (command == null) throw INCOMPLETE.createWithContext(parse.getReader());
    return command.run(parse.getContext());
  }

  public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
    S src = parse.getContext().getSource();
    // In suggestion mode the walk stops before the last token, at the node to suggest for.
    ParseResults<S> at = walk(root, new StringReader(parse.getReader().getString()), src, Map.of(), true);
    CommandContext<S> ctx = at.getContext();
    // A TreeSet orders texts case-sensitively, while Brigadier sorts suggestions ignoring case.
    Set<String> texts = new TreeSet<>();
    for (CommandNode<S> child : usable(at.getNode(), src)) {
      SuggestionsBuilder b = new SuggestionsBuilder(ctx.getInput(), at.getReader().getCursor());
      try {
        if (child instanceof ArgumentCommandNode<S, ?> arg) {
          SuggestionProvider<S> p = arg.getCustomSuggestions();
          (p != null ? p.getSuggestions(ctx, b) : arg.getType().listSuggestions(ctx, b)).join()
              .getList().forEach(s -> texts.add(s.getText()));
        } else if (child.getName().toLowerCase(Locale.ROOT).startsWith(b.getRemainingLowerCase())) {
          texts.add(child.getName());
        }
      } catch (CommandSyntaxException ignored) {
      }
    }
    return CompletableFuture.completedFuture(new Suggestions(texts.stream().map(Suggestion::new).toList()));
  }

  // Children the source may use, literals first.
  private List<CommandNode<S>> usable(CommandNode<S> node, S src) {
    return node.getChildren().stream().filter(c -> c.canUse(src))
        .sorted(Comparator.comparing(c -> !(c instanceof LiteralCommandNode))).toList();
  }

  // Matches node's children at the cursor and recurses; on failure returns the deepest one.
  // In suggestion mode a token reaching the end of the input does not match.
  private ParseResults<S> walk(CommandNode<S> node, StringReader at, S src, Map<String, Object> args, boolean suggesting) {
    String in = at.getString();
    // Every usable child is tried, literals first; Brigadier tries only the literal matching the
    // next word when there is one, and otherwise only the arguments.
    List<CommandNode<S>> children = usable(node, src);
    ParseResults<S> best = null;
    for (CommandNode<S> child : children) {
      StringReader r = new StringReader(in);
      r.setCursor(at.getCursor());
      Map<String, Object> parsed = new HashMap<>(args);
      ParseResults<S> result;
      try {
        if (child instanceof ArgumentCommandNode<S, ?> arg) {
          parsed.put(arg.getName(), arg.getType().parse(r));
        } else if (!r.readUnquotedString().equals(child.getName())) {
          continue;
        }
        if (!r.canRead()) {
          if (suggesting) continue;
          return new ParseResults<>(new CommandContext<>(src, in, parsed), r, child, null);
        }
        if (r.read() != ' ') throw INCORRECT.createWithContext(at);
        result = walk(child, r, src, parsed, suggesting);
        if (result.getError() == null) return result;
      } catch (CommandSyntaxException e) {
        result = new ParseResults<>(new CommandContext<>(src, in, args), at, node, e);
      }
      if (best == null || result.getReader().getCursor() > best.getReader().getCursor()) best = result;
    }
    // Where children exist but none is usable, the command is hidden from the source.
    boolean hidden = node == root || children.isEmpty() && !node.getChildren().isEmpty();
    return best != null ? best : new ParseResults<>(new CommandContext<>(src, in, args), at, node,
        (hidden ? UNKNOWN : INCORRECT).createWithContext(at));
  }
}
