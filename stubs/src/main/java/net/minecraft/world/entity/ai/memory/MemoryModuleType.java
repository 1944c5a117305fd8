// Stand-in for Minecraft's MemoryModuleType: a kind of brain memory.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.*;

public final class MemoryModuleType<U> {
  public static final MemoryModuleType<WalkTarget> WALK_TARGET = new MemoryModuleType<>();
  public static final MemoryModuleType<BlockPos> LOOK_TARGET = new MemoryModuleType<>();
}
