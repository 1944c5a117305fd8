package com.lorletia.spacegateway.world;

import com.lorletia.spacegateway.ModBlocks;
import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * On use, teleports the player to the paired dimension. It may leave a copy of itself at the
 * arrival point.
 */
public class SpaceWarpDeviceBlock extends Block implements EntityBlock {
    // A wider basin, a raised neck, four pillars around the core, and a cap on top.
    private static final VoxelShape SHAPE = Shapes.or(
            Block.box(1, 0, 1, 15, 4, 15),
            Block.box(3, 4, 3, 13, 6, 13),
            Block.box(4, 6, 4, 12, 7, 12),
            Block.box(3, 7, 3, 5, 13, 5),
            Block.box(11, 7, 3, 13, 13, 5),
            Block.box(3, 7, 11, 5, 13, 13),
            Block.box(11, 7, 11, 13, 13, 13),
            Block.box(5, 7, 5, 11, 13, 11),
            Block.box(3, 13, 3, 13, 16, 13)
    );

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SpaceWarpDeviceBlockEntity(pos, state);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /**
     * An empty occlusion shape stops this partial-cube model from hiding neighbouring block faces.
     */
    @Override
    protected VoxelShape getOcclusionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.empty();
    }

    /**
     * An id with no registered level makes getLevel return null, and use then fails.
     */
    private static final ResourceKey<Level> VOID_WORKS = dimension("void_works");
    private static final ResourceKey<Level> DEEP_CAVERNS = dimension("deep_caverns");
    private static final ResourceKey<Level> NOWHERE = dimension("nowhere");

    /**
     * The .5 offsets centre the player in the block. Both landings lie in chunk (0,0).
     */
    private static final Vec3 NOWHERE_LANDING = new Vec3(8.5, 65.0, 8.5);
    private static final Vec3 DEEP_CAVERNS_LANDING = new Vec3(0.5, 64.0, 0.5);

    public SpaceWarpDeviceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    private static ResourceKey<Level> dimension(String path) {
        return ResourceKey.create(Registries.DIMENSION,
                ResourceLocation.fromNamespaceAndPath("spacegateway", path));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return simpleCodec(SpaceWarpDeviceBlock::new);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        // Client side: with no player, the result is only predicted from the dimension mapping.
        // Unmapped dimensions return PASS, all others SUCCESS.
        if (!(player instanceof ServerPlayer serverPlayer) || !(level instanceof ServerLevel serverLevel)) {
            return targetDimension(level.dimension(), null) == null
                    ? InteractionResult.PASS : InteractionResult.SUCCESS;
        }

        ResourceKey<Level> targetKey = targetDimension(level.dimension(), serverPlayer);
        if (targetKey == null) {
            return InteractionResult.PASS;
        }
        // The target dimension may not exist on this server; then nothing happens and use returns
        // FAIL.
        ServerLevel targetLevel = serverPlayer.server.getLevel(targetKey);
        if (targetLevel == null) {
            return InteractionResult.FAIL;
        }

        // The landing is computed first because the return device is placed on it and may move the
        // player sideways or up.
        Vec3 landing = landingSpot(level.dimension(), targetLevel, serverPlayer);
        // Trips into or out of the Deep Caverns place no return device.
        if (needsReturnDevice(level.dimension(), targetKey)) {
            landing = placeReturnDevice(targetLevel, landing);
        }
        serverLevel.playSound(null, pos, SoundEvents.ENDERMAN_TELEPORT, SoundSource.BLOCKS, 1.0f, 1.0f);
        // Keeps the player's yaw and pitch.
        serverPlayer.teleportTo(targetLevel, landing.x, landing.y, landing.z,
                serverPlayer.getYRot(), serverPlayer.getXRot());
        return InteractionResult.SUCCESS;
    }

    /**
     * Overworld and VOID_WORKS pair both ways, and End and NOWHERE pair both ways. Nether
     * leads to DEEP_CAVERNS, but DEEP_CAVERNS leads to the respawn dimension (Overworld when there
     * is no player). Any other source returns null.
     */
    private static ResourceKey<Level> targetDimension(ResourceKey<Level> source, @Nullable ServerPlayer player) {
        if (source.equals(Level.OVERWORLD)) return VOID_WORKS;
        if (source.equals(Level.NETHER)) return DEEP_CAVERNS;
        if (source.equals(Level.END)) return NOWHERE;
        if (source.equals(VOID_WORKS)) return Level.OVERWORLD;
        if (source.equals(NOWHERE)) return Level.END;
        if (source.equals(DEEP_CAVERNS)) {
            return player != null ? player.getRespawnDimension() : Level.OVERWORLD;
        }
        return null;
    }

    /**
     * Whether a return device should be placed at the arrival point; never for trips
     * into or out of the Deep Caverns.
     */
    private static boolean needsReturnDevice(ResourceKey<Level> source, ResourceKey<Level> target) {
        return !source.equals(DEEP_CAVERNS) && !target.equals(DEEP_CAVERNS);
    }

    private static Vec3 placeReturnDevice(ServerLevel level, Vec3 landing) {
        BlockPos pos = BlockPos.containing(landing);
        // If the landing block is occupied (say, by the device of an earlier trip), no device is
        // placed, but the player is still moved out of that block as below.
        if (level.getBlockState(pos).canBeReplaced()) {
            // setBlockAndUpdate notifies neighbours and clients.
            level.setBlockAndUpdate(pos, ModBlocks.SPACE_WARP_DEVICE.get().defaultBlockState());
        }
        // Move the player to a free spot with solid ground beside the device; otherwise
        // land them on top of it.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos feet = pos.relative(direction);
            if (level.getBlockState(feet).canBeReplaced()
                    && level.getBlockState(feet.above()).canBeReplaced()
                    && level.getBlockState(feet.below()).isFaceSturdy(level, feet.below(), Direction.UP)) {
                return new Vec3(feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5);
            }
        }
        // The device (or the block already there) fills the landing block, so y+1 puts the player
        // on top of it.
        return new Vec3(landing.x, landing.y + 1.0, landing.z);
    }

    private static Vec3 landingSpot(ResourceKey<Level> source, ServerLevel targetLevel, ServerPlayer player) {
        if (source.equals(DEEP_CAVERNS)) {
            return respawnSpot(targetLevel, player);
        }

        // The Deep Caverns and Nowhere have fixed landing spots.
        if (targetLevel.dimension().equals(DEEP_CAVERNS)) {
            // The preload result is ignored: the fixed spot is used whether or not the chunk is
            // loaded.
            preloadChunk(targetLevel, 0, 0);
            return DEEP_CAVERNS_LANDING;
        }
        if (targetLevel.dimension().equals(NOWHERE)) {
            preloadChunk(targetLevel, Mth.floor(NOWHERE_LANDING.x), Mth.floor(NOWHERE_LANDING.z));
            return NOWHERE_LANDING;
        }

        // Other targets keep the player's x/z unchanged, with no coordinate scaling between
        // dimensions.
        int x = Mth.floor(player.getX());
        int z = Mth.floor(player.getZ());
        boolean ready = preloadChunk(targetLevel, x, z);
        // The heightmap is only read once the chunk is loaded. Otherwise fallbackHeight gives an
        // estimate.
        int y = ready
                ? targetLevel.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z)
                : fallbackHeight(targetLevel);
        return new Vec3(x + 0.5, y, z + 0.5);
    }

    /**
     * Landing for trips out of the Deep Caverns: the player's respawn point if it is in
     * the target level, otherwise the level's shared spawn.
     */
    private static Vec3 respawnSpot(ServerLevel targetLevel, ServerPlayer player) {
        // Null when the player has no respawn point set.
        BlockPos spawn = player.getRespawnPosition();
        if (spawn != null && player.getRespawnDimension().equals(targetLevel.dimension())) {
            preloadChunk(targetLevel, spawn.getX(), spawn.getZ());
            return new Vec3(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
        }

        // Also used when the respawn point is in a different dimension from the target.
        BlockPos fallback = targetLevel.getSharedSpawnPos();
        boolean ready = preloadChunk(targetLevel, fallback.getX(), fallback.getZ());
        int y = ready
                ? targetLevel.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, fallback.getX(), fallback.getZ())
                : fallbackHeight(targetLevel);
        return new Vec3(fallback.getX() + 0.5, y, fallback.getZ() + 0.5);
    }

    /**
     * Returns true once the chunk is loaded: a chunk not loaded yet gets a portal ticket and is
     * loaded at once, so the caller reads its real surface.
     */
    private static boolean preloadChunk(ServerLevel level, int x, int z) {
        // Block to chunk coordinate is x >> 4, e.g. -1 → -1, 31 → 1.
        ChunkPos chunk = new ChunkPos(SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z));
        if (level.getChunkSource().hasChunk(chunk.x, chunk.z)) {
            return true;
        }

        // Not loaded yet: keep it with a temporary portal ticket and load it now, so the caller
        // does not land the player at a guessed height inside the ground or above a drop.
        level.getChunkSource().addRegionTicket(
                TicketType.PORTAL,
                chunk,
                3,
                new BlockPos(x, level.getMinBuildHeight(), z));
        return level.getChunk(chunk.x, chunk.z) != null;
    }

    /** Arrival height while the chunk isn't loaded: sea level, but at least 8 above the build floor. */
    private static int fallbackHeight(ServerLevel level) {
        // E.g. sea level 63 with floor -64 gives max(63, -56) = 63. Floor 0 with sea level 0 gives
        // 8.
        return Math.max(level.getSeaLevel(), level.getMinBuildHeight() + 8);
    }
}
