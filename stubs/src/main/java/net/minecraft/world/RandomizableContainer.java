// Stand-in for Minecraft's RandomizableContainer: a container that carries a loot table key (rolled when opened).
package net.minecraft.world;

import javax.annotation.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.util.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.storage.loot.*;

public interface RandomizableContainer {
  @Nullable
  ResourceKey<LootTable> getLootTable();

  void setLootTable(@Nullable ResourceKey<LootTable> lootTable, long seed);

  static void setBlockEntityLootTable(BlockGetter level, RandomSource random, BlockPos pos, ResourceKey<LootTable> lootTable) {
    if (level.getBlockEntity(pos) instanceof RandomizableContainer container) {
      container.setLootTable(lootTable, random.nextLong());
    }
  }
}
