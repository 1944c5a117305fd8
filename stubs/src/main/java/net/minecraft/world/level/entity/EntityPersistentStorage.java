// Stand-in for Minecraft's EntityPersistentStorage: where a level's entities are saved.
package net.minecraft.world.level.entity;

public interface EntityPersistentStorage<T> {
}
