// Stand-in for Minecraft's Registry: ids to values and back, with a default for unknown ids where vanilla has one.
package net.minecraft.core;

import java.util.*;
import java.util.function.*;
import javax.annotation.*;
import net.minecraft.resources.*;

public class Registry<T> implements HolderLookup.RegistryLookup<T>, Iterable<T> {
  private final ResourceKey<? extends Registry<T>> key;
  private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
  private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
  @Nullable
  private final ResourceLocation defaultId;
  /** Data registries may build an entry for an id nobody defined (vanilla content the stand-in does not ship). */
  @Nullable
  private final Function<ResourceLocation, T> onMissing;

  public Registry(ResourceKey<? extends Registry<T>> key, @Nullable ResourceLocation defaultId, @Nullable Function<ResourceLocation, T> onMissing) {
    this.key = key;
    this.defaultId = defaultId;
    this.onMissing = onMissing;
  }

  public static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) {
    registry.add(id, value);
    return value;
  }

  @SuppressWarnings("unchecked")
  public void add(ResourceLocation id, Object value) {
    Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), (T) value);
    byId.put(id, holder);
    byValue.put((T) value, holder);
  }

  public ResourceKey<? extends Registry<T>> key() {
    return key;
  }

  @Nullable
  public ResourceLocation getKey(T value) {
    Holder.Reference<T> holder = byValue.get(value);
    return holder == null ? defaultId : holder.key().location();
  }

  public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
    Holder.Reference<T> holder = byId.get(id);
    T made = holder == null && onMissing != null ? onMissing.apply(id) : null;
    if (made != null) {
      add(id, made);
      holder = byId.get(id);
    }
    return Optional.ofNullable(holder);
  }

  @Nullable
  public T get(ResourceLocation id) {
    return getHolder(id).or(() -> defaultId == null ? Optional.empty() : Optional.ofNullable(byId.get(defaultId)))
        .map(Holder::value).orElse(null);
  }

  /**
   * Ids that onMissing would build count as absent here until something looks them up.
   */
  public boolean containsKey(ResourceLocation id) {
    return byId.containsKey(id);
  }

  public Set<ResourceLocation> keySet() {
    return byId.keySet();
  }

  public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
    Set<Map.Entry<ResourceKey<T>, T>> entries = new LinkedHashSet<>();
    for (Holder.Reference<T> holder : byId.values()) {
      entries.add(Map.entry(holder.key(), holder.value()));
    }
    return entries;
  }

  @Override
  public Optional<Holder.Reference<T>> get(ResourceKey<T> id) {
    return getHolder(id.location());
  }

  @Override
  public Iterator<T> iterator() {
    return byId.values().stream().map(Holder::value).toList().iterator();
  }
}
