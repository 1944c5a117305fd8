// Stand-in for Minecraft's ChunkMap: a level's chunk storage with its generator and seeded generation state.
package net.minecraft.server.level;

import java.nio.file.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.chunk.storage.*;
import net.minecraft.world.level.levelgen.*;

public class ChunkMap extends ChunkStorage {
  final ChunkGenerator generator;
  public RandomState randomState;
  public ChunkGeneratorStructureState chunkGeneratorState;

  public ChunkMap(Path folder, ChunkGenerator generator, long seed) {
    super(folder);
    this.generator = generator;
    this.randomState = RandomState.create(NoiseGeneratorSettings.dummy(), null, seed);
    this.chunkGeneratorState = generator.createState(null, randomState, seed);
  }
}
