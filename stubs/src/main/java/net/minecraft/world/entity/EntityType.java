// Stand-in for Minecraft's EntityType: creates an entity of its kind, from a level or from saved data.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;

public class EntityType<T extends Entity> {
  public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25f, 0.25f));
  public static final EntityType<PrimedTnt> TNT = register("tnt", Builder.<PrimedTnt>of(PrimedTnt::new, MobCategory.MISC).sized(0.98f, 0.98f));
  public static final EntityType<Zombie> ZOMBIE = register("zombie", Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).sized(0.6f, 1.95f));
  public static final EntityType<Player> PLAYER = register("player", Builder.<Player>of(null, MobCategory.MISC).sized(0.6f, 1.8f));
  private final EntityFactory<T> factory;
  private final float width;
  private final float height;

  private EntityType(EntityFactory<T> factory, float width, float height) {
    this.factory = factory;
    this.width = width;
    this.height = height;
  }

  public static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
    return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(id), builder.build(id));
  }

  public T create(Level level) {
    return factory.create(this, level);
  }

  /** Rebuilds a saved entity from its id and data. */
  public static Optional<Entity> create(CompoundTag tag, Level level) {
    EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(tag.getString("id")));
    if (type == null || type.factory == null) {
      return Optional.empty();
    }
    Entity entity = type.create(level);
    entity.load(tag);
    return Optional.of(entity);
  }

  public float getWidth() {
    return width;
  }

  public float getHeight() {
    return height;
  }

  @FunctionalInterface
  public interface EntityFactory<T extends Entity> {
    T create(EntityType<T> type, Level level);
  }

  public static class Builder<T extends Entity> {
    private final EntityFactory<T> factory;
    private float width = 0.6f;
    private float height = 1.8f;

    private Builder(EntityFactory<T> factory) {
      this.factory = factory;
    }

    public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
      // The category argument is dropped in this stub, whereas Minecraft's builder keeps it for
      // the built type.
      return new Builder<>(factory);
    }

    public Builder<T> sized(float width, float height) {
      this.width = width;
      this.height = height;
      return this;
    }

    public Builder<T> clientTrackingRange(int chunks) {
      // The range is ignored here and the builder comes back unchanged, unlike Minecraft, which
      // records it.
      return this;
    }

    public Builder<T> updateInterval(int ticks) {
      // The interval is ignored in this stub, while Minecraft's builder stores it.
      return this;
    }

    public EntityType<T> build(String id) {
      return new EntityType<>(factory, width, height);
    }
  }
}
