// Stand-in for NeoForge's BlockEvent.EntityPlaceEvent: cancelled means the block is not placed.
package net.neoforged.neoforge.event.level;

import javax.annotation.*;
import net.minecraft.core.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.neoforged.bus.api.*;

public abstract class BlockEvent extends Event {
  private final LevelAccessor level;
  private final BlockPos pos;

  protected BlockEvent(LevelAccessor level, BlockPos pos) {
    this.level = level;
    this.pos = pos;
  }

  public LevelAccessor getLevel() {
    return level;
  }

  public BlockPos getPos() {
    return pos;
  }

  public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
    private final BlockState placedBlock;
    @Nullable
    private final Entity entity;

    public EntityPlaceEvent(LevelAccessor level, BlockPos pos, BlockState placedBlock, @Nullable Entity entity) {
      super(level, pos);
      this.placedBlock = placedBlock;
      this.entity = entity;
    }

    public BlockState getPlacedBlock() {
      return placedBlock;
    }

    @Nullable
    public Entity getEntity() {
      return entity;
    }
  }
}
