// Stand-in for Brigadier's ParseResults: what parsing an input produced.
package com.mojang.brigadier;

import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import com.mojang.brigadier.tree.*;

// On failure, node is the one whose children all failed and the reader is at their start.
public class ParseResults<S> {
  private final CommandContext<S> context;
  private final StringReader reader;
  private final CommandNode<S> node;
  private final CommandSyntaxException error;

  public ParseResults(CommandContext<S> context, StringReader reader, CommandNode<S> node, CommandSyntaxException error) {
    this.context = context;
    this.reader = reader;
    this.node = node;
    this.error = error;
  }

  public CommandContext<S> getContext() { return context; }
  public StringReader getReader() { return reader; }
  public CommandNode<S> getNode() { return node; }
  public CommandSyntaxException getError() { return error; }
}
