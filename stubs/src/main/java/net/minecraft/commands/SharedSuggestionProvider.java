// Stand-in for Minecraft's SharedSuggestionProvider: suggests the candidates that start with what was typed.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.*;

public interface SharedSuggestionProvider {
  static CompletableFuture<Suggestions> suggest(Iterable<String> candidates, SuggestionsBuilder builder) {
    return suggest(StreamSupport.stream(candidates.spliterator(), false), builder);
  }

  static CompletableFuture<Suggestions> suggest(Stream<String> candidates, SuggestionsBuilder builder) {
    String typed = builder.getRemainingLowerCase();
    // Only prefixes match here; Minecraft also matches text following an underscore.
    candidates.filter(candidate -> candidate.toLowerCase(Locale.ROOT).startsWith(typed)).forEach(builder::suggest);
    return builder.buildFuture();
  }
}
