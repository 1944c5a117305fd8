// Stand-in for Brigadier's DoubleArgumentType: a bounded double argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;

public class DoubleArgumentType implements ArgumentType<Double> {
  private final double min, max;

  private DoubleArgumentType(double min, double max) {
    this.min = min;
    this.max = max;
  }

  public static DoubleArgumentType doubleArg(double min, double max) { return new DoubleArgumentType(min, max); }
  public static double getDouble(CommandContext<?> context, String name) { return context.getArgument(name, Double.class); }

  public Double parse(StringReader reader) throws CommandSyntaxException {
    int start = reader.getCursor();
    double value = reader.readDouble();
    if (value >= min && value <= max) return value;
    reader.setCursor(start);
    throw IntegerArgumentType.outOfBounds(reader, "Double", value < min ? "less than " + min : "more than " + max, value);
  }
}
