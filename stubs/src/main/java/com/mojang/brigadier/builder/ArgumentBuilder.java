// Stand-in for Brigadier's ArgumentBuilder: fluent base for building command nodes.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.*;
import com.mojang.brigadier.tree.*;
import java.util.*;
import java.util.function.*;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
  private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
  Command<S> command;
  Predicate<S> requirement = source -> true;

  protected abstract T getThis();
  public abstract CommandNode<S> build();

  public T then(ArgumentBuilder<S, ?> argument) {
    // Built only in build() here; Brigadier builds the child in then(), ignoring later changes to
    // it.
    arguments.add(argument);
    return getThis();
  }

  public T executes(Command<S> command) {
    this.command = command;
    return getThis();
  }

  public T requires(Predicate<S> requirement) {
    this.requirement = requirement;
    return getThis();
  }

  <N extends CommandNode<S>> N withChildren(N node) {
    arguments.forEach(argument -> node.addChild(argument.build()));
    return node;
  }
}
