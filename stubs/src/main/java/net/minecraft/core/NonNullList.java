// Stand-in for Minecraft's NonNullList: a fixed-size list that clears back to its default element.
package net.minecraft.core;

import java.util.*;

public class NonNullList<E> extends AbstractList<E> {
  private final Object[] items;
  private final E defaultValue;

  private NonNullList(int size, E defaultValue) {
    this.items = new Object[size];
    this.defaultValue = defaultValue;
    Arrays.fill(items, defaultValue);
  }

  public static <E> NonNullList<E> withSize(int size, E defaultValue) {
    return new NonNullList<>(size, defaultValue);
  }

  @Override
  @SuppressWarnings("unchecked")
  public E get(int index) {
    return (E) items[index];
  }

  /**
   * Null is accepted here; Minecraft's set rejects it with a NullPointerException.
   */
  @Override
  public E set(int index, E value) {
    E old = get(index);
    items[index] = value;
    return old;
  }

  @Override
  public int size() {
    return items.length;
  }

  @Override
  public void clear() {
    Arrays.fill(items, defaultValue);
  }
}
