package com.lorletia.spacegateway.world;

import com.mojang.datafixers.util.Pair;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.chunk.storage.EntityStorage;
import net.minecraft.world.level.chunk.storage.IOWorker;
import net.minecraft.world.level.chunk.storage.RegionFileStorage;
import net.minecraft.world.level.chunk.storage.SimpleRegionStorage;
import net.minecraft.world.level.entity.PersistentEntitySectionManager;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.structure.StructureCheck;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerSetSpawnEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;

/**
 * Periodically empties the deep_caverns dimension while it has no players, then re-seeds it.
 *
 * <p>A small 3×3 hut (chunks {@code -1..1} around {@code (0,0)}) survives each wipe: its chunk,
 * poi and entity data are read before the dimension's .mca files are deleted and written back
 * afterwards. Waystones may only be placed inside that square.
 *
 * <p>On server start and after every wipe a fresh seed is rolled and the chunk source's noise /
 * structure state is rebuilt in place.
 *
 * <p>Idle-detection: every {@value #CHECK_INTERVAL_IDLE} ticks we look for a player in
 * deep_caverns. If empty, we wipe. If any is present, we schedule the next check in
 * {@value #CHECK_INTERVAL_ACTIVE} ticks.
 *
 * <p>Only the dimension's own {@code region}/{@code poi}/{@code entities} folders are touched.
 */
public final class DeepCavernsJanitor {

    private static final Logger LOGGER = LogUtils.getLogger();

    private static final ResourceKey<Level> DEEP_CAVERNS =
        ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("spacegateway", "deep_caverns"));

    // Chunk bounds of the preserved hut square around (0, 0); -1..1 = 3×3.
    private static final int HUT_CHUNK_MIN = -1;
    private static final int HUT_CHUNK_MAX = 1;

    /** Check cadence after a wipe or at startup. */
    private static final long CHECK_INTERVAL_IDLE = 72000L;
    /** Re-check cadence when a player is in the dimension. */
    private static final long CHECK_INTERVAL_ACTIVE = 12000L;

    /** Where players logging in inside deep_caverns are placed: above the (0,0) chunk of the hut. */
    private static final Vec3 HUT_LANDING = new Vec3(0.5D, 64.0D, 0.5D);

    private static DeepCavernsJanitor instance;

    private final MinecraftServer server;
    private long nextCheckTick;
    private long currentSeed;
    /** Set by {@link #requestPurge} to wipe on the next tick the dimension is empty, regardless of the timer. */
    private boolean purgeRequested;
    /**
     * Biomes added through {@link #addSpawnBiomes}. When non-empty it replaces the default
     * allow-list (base themes ∪ unlocked palette biomes) in {@link #applyBiomeRestriction}.
     */
    private final Set<ResourceLocation> spawnBiomes = new LinkedHashSet<>();
    /**
     * The world's biome↔parameter-point pairs captured once at startup ({@link #captureBiomeParameters});
     * the ground truth {@link #applyBiomeRestriction} filters against. Empty when the
     * generator isn't a {@link MultiNoiseBiomeSource}, in which case no filter is ever applied.
     */
    private List<Pair<Climate.ParameterPoint, Holder<Biome>>> originalBiomeParameters = List.of();

    private DeepCavernsJanitor(final MinecraftServer server) {
        this.server = server;
        // The first check comes one idle interval after startup: 72000 ticks, which is an hour at
        // the standard 20 ticks per second.
        this.nextCheckTick = server.getTickCount() + CHECK_INTERVAL_IDLE;
    }

    // -------------------------------------------------------------------------------------------
    // Public API
    // -------------------------------------------------------------------------------------------

    /**
     * Asks the janitor to wipe deep_caverns on the next server tick on which the dimension has no
     * players, without waiting for the check timer. Returns {@code false} when the janitor isn't
     * installed yet.
     */
    public static boolean requestPurge() {
        // A request made before server start is not queued, and the caller sees false.
        if (instance == null) return false;
        instance.purgeRequested = true;
        return true;
    }

    /**
     * Adds biomes to the spawn allow-list and returns the full list now in effect.
     * Returns an empty list and drops the addition when the janitor isn't installed.
     */
    public static List<ResourceLocation> addSpawnBiomes(final Collection<ResourceLocation> biomes) {
        if (instance == null) return List.of();
        instance.spawnBiomes.addAll(biomes);
        // The set only ever grows here. Once it holds anything, unlocking palette biomes no longer
        // changes what deep_caverns may generate.
        return List.copyOf(instance.spawnBiomes);
    }

    /**
     * The biome ids present in the dimension's original biome parameters. Empty if the janitor
     * hasn't been installed yet or the generator isn't multi-noise.
     */
    public static Set<ResourceLocation> spawnableBiomes() {
        if (instance == null) return Set.of();
        final Set<ResourceLocation> ids = new LinkedHashSet<>();
        for (final var entry : instance.originalBiomeParameters) {
            // Biomes held without a registry key are skipped, so they never appear as spawnable.
            entry.getSecond().unwrapKey().ifPresent(key -> ids.add(key.location()));
        }
        return ids;
    }

    /** True while the dimension is loaded and has no players. */
    public static boolean isDimensionIdle() {
        if (instance == null) return false;
        final ServerLevel deepCaverns = instance.server.getLevel(DEEP_CAVERNS);
        return deepCaverns != null && deepCaverns.players().isEmpty();
    }

    // -------------------------------------------------------------------------------------------
    // Event handlers
    // -------------------------------------------------------------------------------------------

    /** Creates the janitor, captures the biome parameters and applies a first random seed. */
    public static void onServerStarted(final ServerStartedEvent event) {
        instance = new DeepCavernsJanitor(event.getServer());
        // Capture must come before applySeed, because applyBiomeRestriction does nothing while
        // originalBiomeParameters is empty.
        instance.captureBiomeParameters();
        // Every restart rolls a fresh seed and rebuilds deep_caverns' noise/structure state in place.
        instance.currentSeed = new Random().nextLong();
        instance.applySeed(instance.currentSeed);
    }

    /**
     * Runs every server tick. Either wipes+reseeds when the check is due and the dimension is
     * empty, or reschedules the next check while players are present.
     */
    public static void onServerTick(final ServerTickEvent.Post event) {
        if (instance == null) return;
        final long now = event.getServer().getTickCount();
        final boolean requested = instance.purgeRequested; // sticky until processed
        // Without a request nothing happens before nextCheckTick. A pending request bypasses the
        // timer.
        if (!requested && now < instance.nextCheckTick) return;

        final ServerLevel deepCaverns = instance.server.getLevel(DEEP_CAVERNS);
        if (deepCaverns == null) return; // dimension not loaded; try again next tick

        // Non-empty dim = don't wipe, but a requested purge is sticky until it goes idle.
        if (!deepCaverns.players().isEmpty()) {
            // With a pending request the timer is not pushed forward, so the player check repeats
            // every tick until the dimension empties. Without one, the next look is 12000 ticks
            // (ten minutes) away.
            if (!requested) instance.nextCheckTick = now + CHECK_INTERVAL_ACTIVE;
            return;
        }

        // Consume before running so an exception can't cause a per-tick retry loop.
        instance.purgeRequested = false;
        try {
            instance.purge(deepCaverns);
        } catch (final Throwable t) {
            LOGGER.error("[spacegateway] 清理洞穴深处失败", t);
        }
        // This is rescheduled even after a failed purge, so a failure is not retried for a full
        // idle interval unless requestPurge is called again.
        instance.nextCheckTick = now + CHECK_INTERVAL_IDLE;
    }

    /** Moves a player who logs in inside deep_caverns onto the hut landing column. */
    public static void onPlayerLogin(final PlayerEvent.PlayerLoggedInEvent event) {
        if (instance == null) return;
        if (!(event.getEntity() instanceof final ServerPlayer player)) return;
        if (player.level().dimension().equals(DEEP_CAVERNS)) {
            final ServerLevel deepCaverns = (ServerLevel) player.level();
            // Load the landing chunk before teleporting onto it.
            deepCaverns.getChunkSource().addRegionTicket(TicketType.PORTAL, new ChunkPos(0, 0), 3,
                BlockPos.containing(HUT_LANDING.x, HUT_LANDING.y, HUT_LANDING.z));
            player.teleportTo(deepCaverns, HUT_LANDING.x, HUT_LANDING.y, HUT_LANDING.z,
                player.getYRot(), player.getXRot());
        }
    }

    /** Respawn points can't be set inside deep_caverns. */
    public static void onSetSpawn(final PlayerSetSpawnEvent event) {
        if (instance == null) return;
        if (event.getSpawnLevel().equals(DEEP_CAVERNS)) {
            event.setCanceled(true);
        }
    }

    /**
     * {@code waystones:*} blocks may only be placed inside the hut's
     * {@code [HUT_CHUNK_MIN, HUT_CHUNK_MAX]²} chunk square, the only part that survives a wipe.
     */
    public static void onBlockPlace(final BlockEvent.EntityPlaceEvent event) {
        if (instance == null) return;
        if (!(event.getLevel() instanceof final ServerLevel level)) return;
        if (!level.dimension().equals(DEEP_CAVERNS)) return;

        final ResourceLocation blockKey = BuiltInRegistries.BLOCK
            .getKey(event.getPlacedBlock().getBlock());
        if ("waystones".equals(blockKey.getNamespace())) {
            final ChunkPos chunkPos = new ChunkPos(event.getPos());
            // Only waystones are confined. Any other block can be placed anywhere, and outside the
            // hut it is lost on the next wipe.
            if (!isHutChunk(chunkPos)) event.setCanceled(true);
        }
    }

    // -------------------------------------------------------------------------------------------
    // Wipe + reseed
    // -------------------------------------------------------------------------------------------

    /**
     * Executes one wipe cycle: flush all storages, snapshot the hut chunks from each storage,
     * close the region files the storages have open, delete every .mca file of the dimension,
     * write the snapshots back and roll a new seed.
     */
    private void purge(final ServerLevel deepCaverns) {
        final ServerChunkCache chunkSource = deepCaverns.getChunkSource();
        final ChunkMap chunkMap = chunkSource.chunkMap;
        final PoiManager poiManager = chunkSource.getPoiManager();
        final PersistentEntitySectionManager<Entity> entityManager = deepCaverns.entityManager;
        // This assumes the permanent storage is an EntityStorage. Anything else throws
        // ClassCastException, which onServerTick catches and logs.
        final EntityStorage entityStorage = (EntityStorage) entityManager.permanentStorage;
        final SimpleRegionStorage poiSR = poiManager.simpleRegionStorage;
        final SimpleRegionStorage entitySR = entityStorage.simpleRegionStorage;

        // Flush each backend's in-memory state to disk before reading and closing the files.
        chunkSource.save(true);
        chunkMap.flushWorker();
        poiSR.synchronize(true).join();
        entitySR.synchronize(true).join();

        // Snapshot the hut chunks so they can be written back after the files are deleted.
        final Map<ChunkPos, CompoundTag> savedChunks = new HashMap<>();
        final Map<ChunkPos, CompoundTag> savedPoi = new HashMap<>();
        final Map<ChunkPos, CompoundTag> savedEntities = new HashMap<>();
        for (int cx = HUT_CHUNK_MIN; cx <= HUT_CHUNK_MAX; cx++) {
            for (int cz = HUT_CHUNK_MIN; cz <= HUT_CHUNK_MAX; cz++) {
                final ChunkPos pos = new ChunkPos(cx, cz);
                // A hut chunk with no stored data is simply absent from the maps. It is not
                // written back, and it regenerates under the new seed.
                chunkMap.read(pos).join().ifPresent(tag -> savedChunks.put(pos, tag));
                poiSR.read(pos).join().ifPresent(tag -> savedPoi.put(pos, tag));
                entitySR.read(pos).join().ifPresent(tag -> savedEntities.put(pos, tag));
            }
        }

        // Close the backends' RegionFile handles.
        closeAndClearRfs(chunkMap.worker);
        closeAndClearRfs(poiSR.worker);
        closeAndClearRfs(entitySR.worker);

        final Path dimPath = this.server.storageSource.getDimensionPath(DEEP_CAVERNS);
        int deleted = 0;
        // Whole region files are removed, the hut's included. A region file holds 32×32 chunks, so
        // chunks -1..1 span r.-1.-1, r.-1.0, r.0.-1 and r.0.0, and only the nine saved chunks come
        // back.
        deleted += deleteMcaFiles(dimPath.resolve("region"), "region");
        deleted += deleteMcaFiles(dimPath.resolve("poi"), "poi");
        deleted += deleteMcaFiles(dimPath.resolve("entities"), "entities");

        LOGGER.info("[spacegateway] 洞穴深处清理：共删除 {} 个 .mca（{}），接下来重掷种子。",
            deleted, dimPath);

        LOGGER.info("[spacegateway] 本次解锁的调色板群系：{}", unlockedPaletteBiomeSummary());

        // Write the hut chunks back and flush them immediately.
        for (final var e : savedChunks.entrySet()) chunkMap.write(e.getKey(), e.getValue()).join();
        for (final var e : savedPoi.entrySet()) poiSR.write(e.getKey(), e.getValue()).join();
        for (final var e : savedEntities.entrySet()) entitySR.write(e.getKey(), e.getValue()).join();
        chunkMap.flushWorker();
        poiSR.synchronize(true).join();
        entitySR.synchronize(true).join();

        // Roll a fresh seed and rebuild the in-place noise/structure state.
        this.currentSeed = new Random().nextLong();
        this.applySeed(this.currentSeed);
    }

    // -------------------------------------------------------------------------------------------
    // Seed roll + chunk-generator rebuild
    // -------------------------------------------------------------------------------------------

    /**
     * Rebuilds {@code ChunkMap.randomState/chunkGeneratorState} and
     * {@code ServerLevel.structureManager/structureCheck} for deep_caverns under the given seed,
     * after re-applying the biome restriction.
     */
    private void applySeed(final long seed) {
        final ServerLevel deepCaverns = this.server.getLevel(DEEP_CAVERNS);
        // With the dimension unloaded, the seed stays in currentSeed but nothing is rebuilt.
        if (deepCaverns == null) return;

        final MinecraftServer srv = deepCaverns.getServer();
        final ServerChunkCache chunkSource = deepCaverns.getChunkSource();
        final ChunkMap chunkMap = chunkSource.chunkMap;
        final ChunkGenerator generator = chunkSource.getGenerator();

        // Restrict the biome source before the structure state is rebuilt around it.
        this.applyBiomeRestriction(generator);

        final RegistryAccess registryAccess = deepCaverns.registryAccess();
        final RandomState newRandomState;
        if (generator instanceof final NoiseBasedChunkGenerator noiseGen) {
            newRandomState = RandomState.create(
                noiseGen.generatorSettings().value(),
                registryAccess.lookupOrThrow(Registries.NOISE),
                seed
            );
        } else {
            // Generators that aren't noise-based get a RandomState built from dummy noise
            // settings.
            newRandomState = RandomState.create(
                NoiseGeneratorSettings.dummy(),
                registryAccess.lookupOrThrow(Registries.NOISE),
                seed
            );
        }
        final ChunkGeneratorStructureState newState = generator.createState(
            registryAccess.lookupOrThrow(Registries.STRUCTURE_SET),
            newRandomState,
            seed
        );
        final StructureCheck newCheck = new StructureCheck(
            chunkSource.chunkScanner(),
            registryAccess,
            srv.getStructureManager(),
            deepCaverns.dimension(),
            generator,
            newRandomState,
            deepCaverns,
            generator.getBiomeSource(),
            seed,
            srv.getFixerUpper()
        );
        // Only the seed changes. The world's generate-structures and bonus-chest flags carry over.
        final WorldOptions oldOptions = srv.getWorldData().worldGenOptions();
        final StructureManager newManager = new StructureManager(
            deepCaverns,
            new WorldOptions(seed, oldOptions.generateStructures(), oldOptions.generateBonusChest()),
            newCheck
        );

        // All four fields are swapped only after every new object is built, so an exception above
        // leaves the previous state in place.
        chunkMap.randomState = newRandomState;
        chunkMap.chunkGeneratorState = newState;
        deepCaverns.structureManager = newManager;
        deepCaverns.structureCheck = newCheck;
    }

    /**
     * Snapshots {@code MultiNoiseBiomeSource.parameters} into {@link #originalBiomeParameters} so we
     * always restrict from the full original biome set.
     */
    private void captureBiomeParameters() {
        final ServerLevel deepCaverns = this.server.getLevel(DEEP_CAVERNS);
        if (deepCaverns == null) return;
        final BiomeSource source = deepCaverns.getChunkSource().getGenerator().getBiomeSource();
        if (source instanceof final MultiNoiseBiomeSource multiNoise) {
            // Only the left (direct parameter list) form is captured. Otherwise the list stays
            // empty and no restriction is ever applied.
            multiNoise.parameters.left().ifPresent(params ->
                this.originalBiomeParameters = List.copyOf(params.values()));
        }
    }

    /**
     * Replaces the generator's biome source with one holding only the allowed biomes: the
     * {@link #spawnBiomes} when any were added, otherwise the base biomes plus every unlocked
     * palette biome.
     */
    private void applyBiomeRestriction(final ChunkGenerator generator) {
        if (this.originalBiomeParameters.isEmpty()) return;
        final Set<ResourceLocation> allowed;
        if (this.spawnBiomes.isEmpty()) {
            allowed = new LinkedHashSet<>(BiomePaletteLoader.BASE_BIOMES);
            allowed.addAll(unlockedPaletteBiomes());
        } else {
            allowed = new LinkedHashSet<>(this.spawnBiomes);
        }

        // Filtering always starts from the original list, so biomes left out once can return in a
        // later call. Entries without a registry key are dropped.
        final List<Pair<Climate.ParameterPoint, Holder<Biome>>> filtered = this.originalBiomeParameters.stream()
            .filter(pair -> pair.getSecond().unwrapKey()
                .map(key -> allowed.contains(key.location())).orElse(false))
            .toList();
        if (filtered.isEmpty()) {
            // Nothing would remain: leave the source untouched.
            return;
        }
        // The field is replaced in place. Chunks already generated keep their biomes.
        generator.biomeSource = MultiNoiseBiomeSource.createFromList(new Climate.ParameterList<>(filtered));
    }

    /**
     * The palette biome ids whose theme is currently unlocked, read from the overworld's
     * {@link VisitedDimensionsData}; empty before the janitor is installed.
     */
    public static Set<ResourceLocation> unlockedPaletteBiomes() {
        if (instance == null) return Set.of();
        final ServerLevel overworld = instance.server.overworld();
        if (overworld == null) return Set.of();
        return Set.copyOf(BiomePaletteLoader.unlockedPaletteIds(VisitedDimensionsData.get(overworld).visitedDimensions()));
    }

    /** Short names of the unlocked palette biomes, sorted, comma-joined for the wipe log line. */
    private static String unlockedPaletteBiomeSummary() {
        final List<String> names = unlockedPaletteBiomes().stream()
            .map(BiomePaletteLoader::simpleName).sorted().toList();
        return names.isEmpty() ? "（无，8 个主题群系都还没解锁）" : String.join(", ", names);
    }

    /**
     * Re-applies the biome restriction to deep_caverns' generator so newly unlocked palette
     * biomes can generate. Only swaps the generator's biome source; existing chunks stay.
     * No-op before the janitor is installed or the dimension is loaded.
     */
    public static void refreshBiomePalette() {
        if (instance == null) return;
        final ServerLevel deepCaverns = instance.server.getLevel(DEEP_CAVERNS);
        if (deepCaverns == null) return;
        instance.applyBiomeRestriction(deepCaverns.getChunkSource().getGenerator());
    }

    // -------------------------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------------------------

    private static boolean isHutChunk(final ChunkPos pos) {
        // Bounds are inclusive on both ends. Chunks -1..1 cover block coordinates -16..31 on x and
        // z, so block (31, 31) is inside and (32, 0) is not.
        return pos.x >= HUT_CHUNK_MIN && pos.x <= HUT_CHUNK_MAX
            && pos.z >= HUT_CHUNK_MIN && pos.z <= HUT_CHUNK_MAX;
    }

    /**
     * Closes every open {@code RegionFile} of the {@link IOWorker}'s {@code RegionFileStorage} and
     * clears its {@code regionCache} so the next {@code read}/{@code write} opens fresh handles
     * against the current files.
     */
    private static void closeAndClearRfs(final IOWorker ioWorker) {
        final RegionFileStorage rfs = ioWorker.storage;
        try {
            // Close errors are swallowed, but the cache is still cleared, so stale handles are
            // dropped either way.
            rfs.close();
        } catch (final IOException ignored) {
            // Best-effort — the files are about to be deleted anyway.
        }
        rfs.regionCache.clear();
    }

    /**
     * Deletes every {@code .mca} file in {@code folder}. Missing folder returns 0.
     *
     * @return the number of files actually removed
     */
    private static int deleteMcaFiles(final Path folder, final String label) {
        if (!Files.exists(folder)) {
            LOGGER.info("[spacegateway] {} 目录不存在，跳过：{}", label, folder);
            return 0;
        }
        int deleted = 0;
        // Only top-level *.mca entries match. Other files and subfolders are left untouched.
        try (final DirectoryStream<Path> stream = Files.newDirectoryStream(folder, "*.mca")) {
            for (final Path file : stream) {
                try {
                    // A file already gone isn't counted. A failed delete is logged and the loop
                    // goes on, so the total can be lower than the number of files listed.
                    if (Files.deleteIfExists(file)) deleted++;
                } catch (final IOException e) {
                    LOGGER.warn("[spacegateway] 无法删除 {}：{}", file, e.toString());
                }
            }
        } catch (final IOException e) {
            LOGGER.warn("[spacegateway] 遍历 {} 失败：{}", folder, e.toString());
        }
        return deleted;
    }
}
