// Stand-in for Minecraft's Player: a named living entity with an inventory and an open menu.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public abstract class Player extends LivingEntity {
  private final String name;
  private final Inventory inventory = new Inventory(this);
  public AbstractContainerMenu containerMenu;

  protected Player(Level level, String name) {
    super(EntityType.PLAYER, level);
    this.name = name;
  }

  @Override
  public Component getName() {
    return Component.literal(name);
  }

  public Inventory getInventory() {
    return inventory;
  }

  public ItemStack getItemInHand(InteractionHand hand) {
    // The hand is ignored in this stub, so the off hand also gives the selected slot; Minecraft
    // keeps a separate off-hand slot.
    return inventory.getSelected();
  }

  public void setItemInHand(InteractionHand hand, ItemStack stack) {
    inventory.setItem(inventory.selected, stack);
  }
}
