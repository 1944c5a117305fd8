// Stand-in for Minecraft's PlacedFeature: a configured feature and the modifiers that choose where it goes.
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.*;
import java.util.*;
import java.util.stream.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.util.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.feature.*;

public record PlacedFeature(ConfiguredFeature<?, ?> feature, List<PlacementModifier> placement) {
  public static PlacedFeature decode(JsonObject json, Registry<ConfiguredFeature<?, ?>> configured) {
    List<PlacementModifier> modifiers = new ArrayList<>();
    for (JsonElement element : json.getAsJsonArray("placement")) {
      JsonObject modifier = element.getAsJsonObject();
      modifiers.add(BuiltInRegistries.PLACEMENT_MODIFIER_TYPE.get(ResourceLocation.parse(modifier.get("type").getAsString())).codec().decode(modifier));
    }
    // The feature is looked up only by id here; Minecraft's codec also accepts an inline
    // configured feature object.
    return new PlacedFeature(configured.get(ResourceLocation.parse(json.get("feature").getAsString())), modifiers);
  }

  /**
   * Returns nothing here, whereas Minecraft's place returns whether any position was placed.
   */
  public void place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
    PlacementContext context = new PlacementContext(level, generator);
    Stream<BlockPos> positions = Stream.of(origin);
    for (PlacementModifier modifier : placement) {
      positions = positions.flatMap(pos -> modifier.getPositions(context, random, pos));
    }
    positions.toList().forEach(pos -> feature.place(level, generator, random, pos));
  }
}
