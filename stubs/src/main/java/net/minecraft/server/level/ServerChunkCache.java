// Stand-in for Minecraft's ServerChunkCache: loads chunks from storage (or generates new ones), keeps them while
// force-loaded, ticketed or within 8 chunks of a player, and saves them, when they changed, on save and unload.
package net.minecraft.server.level;

import java.nio.file.*;
import java.util.*;
import net.minecraft.world.entity.ai.village.poi.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.chunk.storage.*;

public class ServerChunkCache {
  public final ChunkMap chunkMap;
  private final ServerLevel level;
  private final PoiManager poiManager;
  private final Map<Long, LevelChunk> loaded = new LinkedHashMap<>();
  private final Map<Long, Long> ticketExpiry = new HashMap<>();

  public ServerChunkCache(ServerLevel level, Path folder, ChunkGenerator generator, long seed) {
    this.level = level;
    this.chunkMap = new ChunkMap(folder.resolve("region"), generator, seed);
    this.poiManager = new PoiManager(folder.resolve("poi"));
  }

  public LevelChunk getChunk(int x, int z) {
    LevelChunk chunk = loaded.get(ChunkPos.asLong(x, z));
    if (chunk != null) {
      return chunk;
    }
    ChunkPos pos = new ChunkPos(x, z);
    var stored = chunkMap.read(pos).join();
    chunk = stored.map(tag -> LevelChunk.read(level, pos, tag)).orElseGet(() -> new LevelChunk(level, pos));
    loaded.put(pos.toLong(), chunk);
    if (stored.isPresent()) {
      level.loadEntities(pos);
    } else {
      chunkMap.generator.applyBiomeDecoration(level, chunk, chunkMap.randomState);
      chunk.setUnsaved(true);
    }
    return chunk;
  }

  public boolean hasChunk(int x, int z) {
    return loaded.containsKey(ChunkPos.asLong(x, z));
  }

  public ChunkGenerator getGenerator() {
    return chunkMap.generator;
  }

  public PoiManager getPoiManager() {
    return poiManager;
  }

  public ChunkScanAccess chunkScanner() {
    return chunkMap.worker;
  }

  /** Loads the chunk now and keeps it loaded until the ticket type's timeout runs out. */
  public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
    // Only the centre chunk is loaded, and distance and value are ignored; in the game the ticket
    // keeps a whole area around pos loaded.
    getChunk(pos.x, pos.z);
    ticketExpiry.put(pos.toLong(), level.getGameTime() + type.timeout());
  }

  public void save(boolean flush) {
    // The flush flag is ignored, so every chunk is saved the same way.
    loaded.values().forEach(chunk -> save(chunk, false));
  }

  private void save(LevelChunk chunk, boolean unloading) {
    if (chunk.isUnsaved()) {
      chunkMap.write(chunk.getPos(), chunk.write(level.registryAccess()));
      chunk.setUnsaved(false);
    }
    level.saveEntities(chunk.getPos(), unloading);
  }

  void tick() {
    ticketExpiry.values().removeIf(expiry -> expiry <= level.getGameTime());
    for (LevelChunk chunk : new ArrayList<>(loaded.values())) {
      ChunkPos pos = chunk.getPos();
      // The radius is fixed at 8 chunks, where the game uses the server's view distance.
      boolean nearPlayer = level.players().stream().anyMatch(p -> Math.abs(p.chunkPosition().x - pos.x) <= 8 && Math.abs(p.chunkPosition().z - pos.z) <= 8);
      if (!nearPlayer && !ticketExpiry.containsKey(pos.toLong()) && !level.getForcedChunks().contains(pos.toLong())) {
        save(chunk, true);
        loaded.remove(pos.toLong());
      }
    }
  }
}
