// Stand-in for NeoForge's DeferredHolder: a registry entry known by id now and bound when its registry event fires.
package net.neoforged.neoforge.registries;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
  private final ResourceKey<R> key;
  private T value;

  protected DeferredHolder(ResourceKey<R> key) {
    this.key = key;
  }

  public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registry, ResourceLocation id) {
    return new DeferredHolder<>(ResourceKey.create(registry, id));
  }

  @SuppressWarnings("unchecked")
  void bind(Object value) {
    this.value = (T) value;
  }

  @Override
  public T get() {
    // Only DeferredRegister's bind fills this here; NeoForge's holder looks its key up in the
    // registry, so entries registered elsewhere also resolve.
    if (value == null) {
      throw new NullPointerException("Trying to access unbound value: " + key);
    }
    return value;
  }

  @Override
  public R value() {
    return get();
  }

  @Override
  public Optional<ResourceKey<R>> unwrapKey() {
    return Optional.of(key);
  }

  public ResourceKey<R> getKey() {
    return key;
  }

  public ResourceLocation getId() {
    return key.location();
  }
}
