// Stand-in for Minecraft's SynchedEntityData: an entity's synced values (kept on the entity; nothing is sent).
package net.minecraft.network.syncher;

import java.util.*;
import java.util.concurrent.atomic.*;

public class SynchedEntityData {
  private static final AtomicInteger NEXT_ID = new AtomicInteger();
  private final Map<Integer, Object> values;

  private SynchedEntityData(Map<Integer, Object> values) {
    this.values = values;
  }

  /**
   * Ignores owner and numbers ids from one global counter; vanilla counts per entity class,
   * starting after its superclass's ids.
   */
  public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
    return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
  }

  @SuppressWarnings("unchecked")
  public <T> T get(EntityDataAccessor<T> accessor) {
    return (T) values.get(accessor.id());
  }

  public <T> void set(EntityDataAccessor<T> accessor, T value) {
    values.put(accessor.id(), value);
  }

  public static class Builder {
    private final Map<Integer, Object> values = new HashMap<>();

    public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
      values.put(accessor.id(), value);
      return this;
    }

    public SynchedEntityData build() {
      return new SynchedEntityData(values);
    }
  }
}
