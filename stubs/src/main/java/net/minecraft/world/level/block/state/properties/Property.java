// Stand-in for Minecraft's block state Property: a name and its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.*;

public abstract class Property<T extends Comparable<T>> {
  private final String name;
  private final List<T> values;

  protected Property(String name, List<T> values) {
    this.name = name;
    this.values = values;
  }

  public String getName() {
    return name;
  }

  public List<T> getPossibleValues() {
    return values;
  }

  /**
   * Lowercases toString(), where Minecraft lets each property type name its values, for example an
   * enum's serialized name.
   */
  public String getName(T value) {
    return value.toString().toLowerCase(Locale.ROOT);
  }

  public Optional<T> getValue(String text) {
    return values.stream().filter(value -> getName(value).equals(text)).findFirst();
  }
}
