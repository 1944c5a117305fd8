// Stand-in for Minecraft's ItemEntity: a stack lying in the world (it stays where it is).
package net.minecraft.world.entity.item;

import net.minecraft.nbt.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public class ItemEntity extends Entity {
  private ItemStack item = ItemStack.EMPTY;

  public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
    super(type, level);
  }

  public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
    this(EntityType.ITEM, level);
    // No initial motion is set in this stub; Minecraft's constructor gives the item a small random
    // velocity.
    setPos(x, y, z);
    this.item = item;
  }

  public ItemStack getItem() {
    return item;
  }

  public void setItem(ItemStack item) {
    this.item = item;
  }

  @Override
  protected void addAdditionalSaveData(CompoundTag tag) {
    tag.put("Item", item.save(level().registryAccess()));
  }

  @Override
  protected void readAdditionalSaveData(CompoundTag tag) {
    item = ItemStack.parseOptional(level().registryAccess(), tag.getCompound("Item"));
  }
}
