// Stand-in for Minecraft's WalkTarget: where a brain wants to walk.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.*;

public record WalkTarget(BlockPos target, float speedModifier, int closeEnoughDist) {
}
