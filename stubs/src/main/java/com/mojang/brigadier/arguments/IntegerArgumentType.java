// Stand-in for Brigadier's IntegerArgumentType: a bounded int argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;

public class IntegerArgumentType implements ArgumentType<Integer> {
  private final int min, max;

  private IntegerArgumentType(int min, int max) {
    this.min = min;
    this.max = max;
  }

  public static IntegerArgumentType integer() { return integer(Integer.MIN_VALUE, Integer.MAX_VALUE); }
  public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }
  public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }

  public Integer parse(StringReader reader) throws CommandSyntaxException {
    int start = reader.getCursor(), value = reader.readInt();
    if (value >= min && value <= max) return value;
    reader.setCursor(start);
    throw outOfBounds(reader, "Integer", value < min ? "less than " + min : "more than " + max, value);
  }

  static CommandSyntaxException outOfBounds(StringReader reader, String kind, String bound, Object value) {
    String text = kind + " must not be " + bound + ", found " + value;
    return new SimpleCommandExceptionType(new LiteralMessage(text)).createWithContext(reader);
  }
}
