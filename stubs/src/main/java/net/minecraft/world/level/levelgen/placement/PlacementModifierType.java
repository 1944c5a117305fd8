// Stand-in for Minecraft's PlacementModifierType: names a modifier's codec in its registry.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.*;

@FunctionalInterface
public interface PlacementModifierType<P extends PlacementModifier> {
  MapCodec<P> codec();
}
