// Stand-in for Minecraft's ConfiguredFeature: a feature with its configuration, read from data.
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.util.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.feature.configurations.*;

public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F feature, FC config) {
  @SuppressWarnings("unchecked")
  public static ConfiguredFeature<?, ?> decode(JsonObject json) {
    Feature<FeatureConfiguration> feature = (Feature<FeatureConfiguration>) BuiltInRegistries.FEATURE.get(ResourceLocation.parse(json.get("type").getAsString()));
    return new ConfiguredFeature<>(feature, feature.configCodec().parse(json.get("config")));
  }

  /**
   * No writability check on the origin here, while Minecraft returns false without placing when
   * the level cannot write there.
   */
  public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
    return feature.place(new FeaturePlaceContext<>(level, generator, random, origin, config));
  }
}
