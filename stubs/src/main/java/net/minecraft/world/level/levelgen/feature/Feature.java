// Stand-in for Minecraft's Feature: places blocks from a configuration; the vanilla features the data uses.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.levelgen.feature.configurations.*;

public abstract class Feature<FC extends FeatureConfiguration> {
  public static final Feature<SimpleBlockConfiguration> SIMPLE_BLOCK = Registry.register(BuiltInRegistries.FEATURE,
      ResourceLocation.withDefaultNamespace("simple_block"), new Feature<>(SimpleBlockConfiguration.CODEC) {
        @Override
        public boolean place(FeaturePlaceContext<SimpleBlockConfiguration> context) {
          // Unlike Minecraft's simple block feature, this places one fixed state without checking
          // that it can survive there.
          return context.level().setBlock(context.origin(), context.config().state(), 2);
        }
      });
  private final Codec<FC> configCodec;

  public Feature(Codec<FC> configCodec) {
    this.configCodec = configCodec;
  }

  public Codec<FC> configCodec() {
    return configCodec;
  }

  public abstract boolean place(FeaturePlaceContext<FC> context);
}
