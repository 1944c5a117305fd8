// Stand-in for Minecraft's Holder: a value, with its registry key when it has one.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.*;

public interface Holder<T> {
  T value();

  Optional<ResourceKey<T>> unwrapKey();

  static <T> Holder<T> direct(T value) {
    return new Holder<>() {
      @Override
      public T value() {
        return value;
      }

      @Override
      public Optional<ResourceKey<T>> unwrapKey() {
        return Optional.empty();
      }
    };
  }

  record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
    @Override
    public Optional<ResourceKey<T>> unwrapKey() {
      return Optional.of(key);
    }
  }
}
