// Stand-in for Minecraft's NoneFeatureConfiguration: a configuration with no settings.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.*;

public final class NoneFeatureConfiguration implements FeatureConfiguration {
  public static final NoneFeatureConfiguration INSTANCE = new NoneFeatureConfiguration();
  public static final Codec<NoneFeatureConfiguration> CODEC = MapCodec.unit(INSTANCE).codec();
}
