// Stand-in for Minecraft's ChestBlockEntity: 27 slots (answering the item-handler capability) and a loot table key.
package net.minecraft.world.level.block.entity;

import javax.annotation.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.world.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.storage.loot.*;
import net.neoforged.neoforge.items.*;

public class ChestBlockEntity extends BlockEntity implements RandomizableContainer {
  public final ItemStackHandler items = new ItemStackHandler(27) {
    @Override
    protected void onContentsChanged(int slot) {
      setChanged();
    }
  };
  @Nullable
  private ResourceKey<LootTable> lootTable;
  private long lootTableSeed;

  public ChestBlockEntity(BlockPos pos, BlockState state) {
    super(BlockEntityType.CHEST, pos, state);
  }

  @Override
  @Nullable
  public ResourceKey<LootTable> getLootTable() {
    return lootTable;
  }

  @Override
  public void setLootTable(@Nullable ResourceKey<LootTable> lootTable, long seed) {
    this.lootTable = lootTable;
    this.lootTableSeed = seed;
  }

  @Override
  protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    // Items are saved even when a loot table is set. In that case vanilla saves only the loot
    // table and fills the slots from it when the chest is first opened.
    tag.put("Items", items.serializeNBT(registries));
    if (lootTable != null) {
      tag.putString("LootTable", lootTable.location().toString());
      tag.putLong("LootTableSeed", lootTableSeed);
    }
  }

  @Override
  protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    items.deserializeNBT(registries, tag.getCompound("Items"));
    lootTable = tag.contains("LootTable") ? ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse(tag.getString("LootTable"))) : null;
    lootTableSeed = tag.getLong("LootTableSeed");
  }
}
