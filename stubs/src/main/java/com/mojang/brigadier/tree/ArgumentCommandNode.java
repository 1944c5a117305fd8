// Stand-in for Brigadier's ArgumentCommandNode: a node parsing a typed argument.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.suggestion.*;
import java.util.function.*;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
  private final ArgumentType<T> type;
  private final SuggestionProvider<S> customSuggestions;

  public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement,
               SuggestionProvider<S> customSuggestions) {
    super(name, command, requirement);
    this.type = type;
    this.customSuggestions = customSuggestions;
  }

  public ArgumentType<T> getType() { return type; }
  public SuggestionProvider<S> getCustomSuggestions() { return customSuggestions; }
}
