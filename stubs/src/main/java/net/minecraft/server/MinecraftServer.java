// Stand-in for Minecraft's dedicated server: loads the mods, opens the world under a run folder, ticks the levels,
// logs players in and out, runs their commands and saves.
package net.minecraft.server;

import com.google.gson.*;
import com.mojang.datafixers.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.dimension.*;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.flat.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.*;
import net.neoforged.api.distmarker.*;
import net.neoforged.fml.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.*;
import net.neoforged.neoforge.event.entity.player.*;
import net.neoforged.neoforge.event.server.*;
import net.neoforged.neoforge.event.tick.*;

public class MinecraftServer {
  public final LevelStorageSource.LevelStorageAccess storageSource;
  private final RegistryAccess registryAccess = RegistryDataLoader.load();
  private final WorldData worldData;
  private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
  private final Commands commands = new Commands();
  private final StructureTemplateManager structureManager = new StructureTemplateManager();
  /**
   * An empty DataFixer that carries no rules, unlike the game's, which converts data saved by
   * older versions.
   */
  private final DataFixer fixerUpper = new DataFixer() {
  };
  private final List<ServerPlayer> players = new ArrayList<>();
  private int tickCount;

  private MinecraftServer(Path worldFolder) {
    storageSource = new LevelStorageSource.LevelStorageAccess(worldFolder);
    Path levelDat = worldFolder.resolve("level.dat");
    CompoundTag data = Files.exists(levelDat) ? NbtIo.read(levelDat) : new CompoundTag();
    if (!data.contains("Seed")) {
      data.putLong("Seed", new Random().nextLong());
      NbtIo.write(data, levelDat);
    }
    worldData = new WorldData(new WorldOptions(data.getLong("Seed"), true, false), new BlockPos(0, 64, 0));
    // Each vanilla dimension gets a flat generator with one fixed biome here, while the game
    // generates its terrain with noise-based generators.
    vanillaLevel(Level.OVERWORLD, "overworld", "plains");
    vanillaLevel(Level.NETHER, "the_nether", "nether_wastes");
    vanillaLevel(Level.END, "the_end", "the_end");
    for (Map.Entry<ResourceLocation, JsonObject> dimension : ModList.get().readJson("data", "dimension").entrySet()) {
      JsonObject json = dimension.getValue();
      DimensionType type = registryAccess.lookupOrThrow(Registries.DIMENSION_TYPE).get(ResourceLocation.parse(json.get("type").getAsString()));
      ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, dimension.getKey());
      levels.put(key, new ServerLevel(this, key, type, RegistryDataLoader.generator(json.getAsJsonObject("generator"), registryAccess)));
    }
  }

  private void vanillaLevel(ResourceKey<Level> key, String type, String biome) {
    var biomes = registryAccess.lookupOrThrow(Registries.BIOME);
    levels.put(key, new ServerLevel(this, key, registryAccess.lookupOrThrow(Registries.DIMENSION_TYPE).get(ResourceLocation.withDefaultNamespace(type)),
        new FlatLevelSource(new FixedBiomeSource(biomes.getHolder(ResourceLocation.withDefaultNamespace(biome)).orElseThrow()), false)));
  }

  /** Loads the mods (once per process; the configs on every start), opens run/world and starts the server, without ticking. */
  public static MinecraftServer boot(Path runFolder, Dist dist) {
    ModLoader.load(dist, runFolder.resolve("config"));
    MinecraftServer server = new MinecraftServer(runFolder.resolve("world"));
    NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.commands.getDispatcher()));
    NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
    return server;
  }

  /** One tick: the tick events around every level's tick. */
  public void tickServer() {
    tickCount++;
    NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
    levels.values().forEach(ServerLevel::tick);
    NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
  }

  /** Logs a player in where they last were (or at the world spawn) and posts the login event. */
  public ServerPlayer login(String name, boolean operator) {
    Path file = storageSource.getWorldFolder().resolve("playerdata").resolve(name + ".dat");
    CompoundTag saved = Files.exists(file) ? NbtIo.read(file) : null;
    ServerLevel level = saved == null ? overworld() : getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(saved.getString("Dimension"))));
    ServerPlayer player = new ServerPlayer(this, level == null ? overworld() : level, name, operator ? 4 : 0);
    if (saved != null) {
      player.load(saved);
    } else {
      player.setPos(worldData.spawnPos().getX() + 0.5, worldData.spawnPos().getY(), worldData.spawnPos().getZ() + 0.5);
    }
    players.add(player);
    player.serverLevel().addPlayer(player);
    NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    return player;
  }

  public void logout(ServerPlayer player) {
    // No PlayerLoggedOutEvent is posted here, while NeoForge posts one when a player leaves the
    // game.
    NbtIo.write(player.save(new CompoundTag()), storageSource.getWorldFolder().resolve("playerdata").resolve(player.getName().getString() + ".dat"));
    player.serverLevel().removePlayer(player);
    players.remove(player);
  }

  public void saveAll() {
    levels.values().forEach(ServerLevel::save);
  }

  /** Logs everyone out and saves every level. */
  public void stopServer() {
    // No ServerStoppingEvent or ServerStoppedEvent is posted here, while NeoForge posts both when
    // the server shuts down.
    new ArrayList<>(players).forEach(this::logout);
    saveAll();
  }

  public ServerLevel getLevel(ResourceKey<Level> key) {
    return levels.get(key);
  }

  public ServerLevel overworld() {
    return levels.get(Level.OVERWORLD);
  }

  public Set<ResourceKey<Level>> levelKeys() {
    return levels.keySet();
  }

  public int getTickCount() {
    return tickCount;
  }

  public WorldData getWorldData() {
    return worldData;
  }

  public RegistryAccess registryAccess() {
    return registryAccess;
  }

  public Commands getCommands() {
    return commands;
  }

  public StructureTemplateManager getStructureManager() {
    return structureManager;
  }

  public DataFixer getFixerUpper() {
    return fixerUpper;
  }

  public CommandSourceStack createCommandSourceStack() {
    return new CommandSourceStack(this, null, overworld(), Vec3.atCenterOf(worldData.spawnPos()), 4);
  }
}
