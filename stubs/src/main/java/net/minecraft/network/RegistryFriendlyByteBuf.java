// Stand-in for Minecraft's RegistryFriendlyByteBuf: the data a menu opening sends (values in write order).
package net.minecraft.network;

import java.util.*;
import net.minecraft.core.*;

public class RegistryFriendlyByteBuf {
  private final Deque<Object> values = new ArrayDeque<>();

  public RegistryFriendlyByteBuf writeBlockPos(BlockPos pos) {
    values.add(pos.immutable());
    return this;
  }

  public BlockPos readBlockPos() {
    return (BlockPos) values.remove();
  }
}
