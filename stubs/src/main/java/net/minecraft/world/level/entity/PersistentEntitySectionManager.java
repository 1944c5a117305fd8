// Stand-in for Minecraft's PersistentEntitySectionManager: holds the level's entity storage.
package net.minecraft.world.level.entity;

public class PersistentEntitySectionManager<T> {
  public final EntityPersistentStorage<T> permanentStorage;

  public PersistentEntitySectionManager(EntityPersistentStorage<T> permanentStorage) {
    this.permanentStorage = permanentStorage;
  }
}
