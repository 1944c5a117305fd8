// Stand-in for NeoForge's BlockCapability: a capability that blocks answer, through providers per block entity type.
package net.neoforged.neoforge.capabilities;

import java.util.*;
import javax.annotation.*;
import net.minecraft.world.level.block.entity.*;

public final class BlockCapability<T, C> {
  private final Map<BlockEntityType<?>, ICapabilityProvider<BlockEntity, C, T>> providers = new HashMap<>();

  @SuppressWarnings("unchecked")
  <BE extends BlockEntity> void register(BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
    providers.put(type, (ICapabilityProvider<BlockEntity, C, T>) provider);
  }

  /**
   * Looks up by block entity type only, while NeoForge's BlockCapability is queried with level,
   * position, state and block entity.
   */
  @Nullable
  public T getCapability(@Nullable BlockEntity blockEntity, @Nullable C context) {
    var provider = blockEntity == null ? null : providers.get(blockEntity.getType());
    return provider == null ? null : provider.getCapability(blockEntity, context);
  }
}
