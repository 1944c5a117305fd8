// Stand-in for Minecraft's StateDefinition: a block's properties and its interned states.
package net.minecraft.world.level.block.state;

import java.util.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.*;

public class StateDefinition<O, S> {
  private final Block owner;
  private final List<Property<?>> properties;
  private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();

  StateDefinition(Block owner, List<Property<?>> properties) {
    this.owner = owner;
    this.properties = properties;
  }

  public List<Property<?>> getProperties() {
    return properties;
  }

  /** The state with the first value of every property. */
  public BlockState any() {
    Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
    properties.forEach(property -> values.put(property, property.getPossibleValues().get(0)));
    return state(values);
  }

  BlockState state(Map<Property<?>, Comparable<?>> values) {
    // States are interned here only when first asked for, while Minecraft builds every state up
    // front.
    return states.computeIfAbsent(values, key -> new BlockState(owner, key));
  }

  public static class Builder<O, S> {
    private final Block owner;
    private final List<Property<?>> properties = new ArrayList<>();

    public Builder(Block owner) {
      this.owner = owner;
    }

    public Builder<O, S> add(Property<?>... added) {
      // Duplicate names and single-valued properties are accepted here, where Minecraft's builder
      // throws.
      properties.addAll(List.of(added));
      return this;
    }

    public StateDefinition<Block, BlockState> create() {
      return new StateDefinition<>(owner, properties);
    }
  }
}
