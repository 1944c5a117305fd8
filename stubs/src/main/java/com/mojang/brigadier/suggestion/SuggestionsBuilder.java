// Stand-in for Brigadier's SuggestionsBuilder: collects completions for the input from start.
package com.mojang.brigadier.suggestion;

import java.util.*;
import java.util.concurrent.*;

public class SuggestionsBuilder {
  private final List<Suggestion> result = new ArrayList<>();
  private final String input;
  private final int start;

  public SuggestionsBuilder(String input, int start) {
    this.input = input;
    this.start = start;
  }

  public String getInput() { return input; }
  public String getRemaining() { return input.substring(start); }
  public String getRemainingLowerCase() { return getRemaining().toLowerCase(Locale.ROOT); }
  public Suggestions build() { return new Suggestions(List.copyOf(result)); }
  public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }

  public SuggestionsBuilder suggest(String text) {
    // Keeps a text equal to the remaining input, which Brigadier's suggest skips.
    result.add(new Suggestion(text));
    return this;
  }
}
