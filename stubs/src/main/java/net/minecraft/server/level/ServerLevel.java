// Stand-in for Minecraft's ServerLevel: a dimension of the server with its chunk source, storages, players and saved data.
package net.minecraft.server.level;

import java.nio.file.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.chunk.storage.*;
import net.minecraft.world.level.dimension.*;
import net.minecraft.world.level.entity.*;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.storage.*;

public class ServerLevel extends Level implements WorldGenLevel {
  public static final BlockPos END_SPAWN_POINT = new BlockPos(100, 50, 0);
  private final MinecraftServer server;
  private final ServerChunkCache chunkSource;
  private final DimensionDataStorage dataStorage;
  private final List<ServerPlayer> players = new ArrayList<>();
  public PersistentEntitySectionManager<Entity> entityManager;
  public StructureManager structureManager;
  public StructureCheck structureCheck;

  public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type, ChunkGenerator generator) {
    super(dimension, type);
    this.server = server;
    Path folder = server.storageSource.getDimensionPath(dimension);
    long seed = server.getWorldData().worldGenOptions().seed();
    this.dataStorage = new DimensionDataStorage(folder.resolve("data"), server.registryAccess());
    this.chunkSource = new ServerChunkCache(this, folder, generator, seed);
    this.entityManager = new PersistentEntitySectionManager<>(new EntityStorage(folder.resolve("entities")));
    this.structureCheck = new StructureCheck(chunkSource.chunkScanner(), server.registryAccess(), server.getStructureManager(), dimension,
        generator, chunkSource.chunkMap.randomState, this, generator.getBiomeSource(), seed, server.getFixerUpper());
    this.structureManager = new StructureManager(this, server.getWorldData().worldGenOptions(), structureCheck);
    for (long chunk : getForcedChunks()) {
      chunkSource.getChunk((int) chunk, (int) (chunk >> 32));
    }
  }

  @Override
  public LevelChunk getChunk(int x, int z) {
    return chunkSource.getChunk(x, z);
  }

  public ServerChunkCache getChunkSource() {
    return chunkSource;
  }

  @Override
  public RegistryAccess registryAccess() {
    return server.registryAccess();
  }

  @Override
  public MinecraftServer getServer() {
    return server;
  }

  @Override
  public List<ServerPlayer> players() {
    return players;
  }

  public Iterable<Entity> getAllEntities() {
    List<Entity> all = new ArrayList<>(entities);
    all.addAll(players);
    return all;
  }

  public DimensionDataStorage getDataStorage() {
    return dataStorage;
  }

  public BlockPos getSharedSpawnPos() {
    return server.getWorldData().spawnPos();
  }

  public Set<Long> getForcedChunks() {
    return dataStorage.computeIfAbsent(ForcedChunksSavedData.factory(), "chunks").getChunks();
  }

  /** True when the forced state changed; a newly forced chunk is loaded at once. */
  public boolean setChunkForced(int x, int z, boolean forced) {
    ForcedChunksSavedData data = dataStorage.computeIfAbsent(ForcedChunksSavedData.factory(), "chunks");
    long chunk = ChunkPos.asLong(x, z);
    boolean changed = forced ? data.getChunks().add(chunk) : data.getChunks().remove(chunk);
    if (changed) {
      data.setDirty();
    }
    if (forced) {
      chunkSource.getChunk(x, z);
    }
    return changed;
  }

  public void addPlayer(ServerPlayer player) {
    players.add(player);
  }

  public void removePlayer(ServerPlayer player) {
    players.remove(player);
  }

  /**
   * Takes no time budget, unlike the game's tick, which receives a BooleanSupplier.
   */
  public void tick() {
    tickLevel();
    chunkSource.tick();
  }

  public void save() {
    chunkSource.save(true);
    dataStorage.save();
  }

  private EntityStorage entityStorage() {
    return (EntityStorage) entityManager.permanentStorage;
  }

  /** Writes the entities standing in the chunk (or that none are left) to the entities folder, dropping them from the level when it unloads. */
  void saveEntities(ChunkPos pos, boolean unloading) {
    ListTag list = new ListTag();
    List<Entity> inChunk = entities.stream().filter(e -> !e.isRemoved() && e.chunkPosition().equals(pos)).toList();
    if (inChunk.isEmpty() && entityStorage().simpleRegionStorage.read(pos).join().isEmpty()) {
      return; // Nothing to store, and nothing stored to clear.
    }
    inChunk.forEach(entity -> list.add(entity.save(new CompoundTag())));
    CompoundTag tag = new CompoundTag();
    tag.put("Entities", list);
    entityStorage().simpleRegionStorage.write(pos, tag).join();
    if (unloading) {
      entities.removeAll(inChunk);
    }
  }

  void loadEntities(ChunkPos pos) {
    entityStorage().simpleRegionStorage.read(pos).join().ifPresent(tag -> {
      for (Tag entity : tag.getList("Entities", Tag.TAG_COMPOUND)) {
        EntityType.create((CompoundTag) entity, this).ifPresent(entities::add);
      }
    });
  }
}
