/*
 * Writes one flat 16x16 layer of bedrock at a configured absolute height, covering the placement
 * origin's column and the 15 columns after it along X and Z, then reports success.
 */
package com.lorletia.spacegateway.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/** Places one horizontal plane of bedrock across a chunk. */
public class BedrockCeilingFeature extends Feature<BedrockCeilingFeature.Config> {

    /** y is an absolute block height. */
    public record Config(int y) implements FeatureConfiguration {
        /**
         * Decoding fails for a "y" outside -2032..2031, so a config that loads always carries a
         * height in that range.
         */
        public static final Codec<Config> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.intRange(-2032, 2031)
                        .fieldOf("y").forGetter(Config::y)
        ).apply(i, Config::new));
    }

    public BedrockCeilingFeature(Codec<Config> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<Config> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        // The origin's own Y is ignored; the layer height comes only from the config.
        int y = context.config().y();
        BlockState bedrock = Blocks.BEDROCK.defaultBlockState();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                // One mutable cursor is reused for all 256 columns, so no position is allocated
                // per block; for an origin X of 32 the columns run from 32 to 47.
                cursor.set(origin.getX() + dx, y, origin.getZ() + dz);
                // UPDATE_CLIENTS alone sends the change to clients without notifying neighbouring
                // blocks.
                level.setBlock(cursor, bedrock, Block.UPDATE_CLIENTS);
            }
        }
        // The result of setBlock is not checked, so the method returns true whatever was written.
        return true;
    }
}
