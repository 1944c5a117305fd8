/*
 * Registers /gotoworld with a dimension argument and an optional position, both routed to travel.
 * travel resolves the dimension through findLevel's fallbacks, picks a landing, clamps its height
 * to the destination's build range, builds the End platform when needed, and places a chunk ticket
 * at the landing. It then teleports the player and reports the destination name and floored
 * coordinates.
 */
package com.lorletia.spacegateway.command;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.EndPlatformFeature;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Dimension travel backing {@code /gotoworld}. Explicit coordinates are used
 * as given; between coordinate-linked dimensions ({@link #isCoordinateLinked})
 * the player's x/z is carried over with the dimension scale; otherwise the
 * landing comes from a fixed table, falling back to the surface under the
 * player's x/z.
 */
public final class GotoWorldCommand {
    /** Dimensions treated as one continuous coordinate plane for x/z matching. */
    private static final Set<ResourceLocation> COORDINATE_LINKED = Set.of(
            vanilla("overworld"),
            vanilla("the_nether"),
            ResourceLocation.fromNamespaceAndPath("aether", "the_aether"),
            ResourceLocation.fromNamespaceAndPath("undergarden", "undergarden"),
            ResourceLocation.fromNamespaceAndPath("twilightforest", "twilight_forest")
    );

    /**
     * Consulted only for ids in the minecraft namespace, so a bare "nether", parsed as
     * minecraft:nether, resolves to minecraft:the_nether; the keys are also offered as
     * suggestions.
     */
    private static final Map<String, ResourceLocation> SHORTCUTS = Map.of(
            "overworld", vanilla("overworld"),
            "nether", vanilla("the_nether"),
            "end", vanilla("the_end")
    );

    /** Fixed landing points for dimensions reached without linked coordinates. */
    private static final Map<ResourceLocation, Vec3> DEFAULT_LANDINGS = Map.of(
            vanilla("the_end"), new Vec3(100.5D, 49.0D, 0.5D),
            mod("deep_caverns"), new Vec3(0.5D, 64.0D, 0.5D),
            mod("void_works"), new Vec3(0.5D, 32.0D, 0.5D),
            mod("nowhere"), new Vec3(8.5D, 65.0D, 8.5D)
    );

    /**
     * The message carries the id exactly as parsed.
     */
    private static final DynamicCommandExceptionType ERROR_UNKNOWN_DIMENSION = new DynamicCommandExceptionType(
            name -> Component.translatable("commands.spacegateway.gotoworld.unknown_dimension", name));

    private GotoWorldCommand() {
    }

    public static void register(RegisterCommandsEvent event) {
        // Without a position, travel receives null and picks the landing itself; with one,
        // Vec3Argument resolves absolute or relative coordinates against the command source.
        event.getDispatcher().register(Commands.literal("gotoworld")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("dimension", ResourceLocationArgument.id())
                        .suggests(GotoWorldCommand::suggestDimensions)
                        .executes(context -> travel(context, null))
                        .then(Commands.argument("pos", Vec3Argument.vec3())
                                .executes(context -> travel(context, Vec3Argument.getVec3(context, "pos")))))
        );
    }

    private static int travel(CommandContext<CommandSourceStack> context, Vec3 explicitPos) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        // Non-player sources, such as the console, fail here before anything else is resolved.
        ServerPlayer player = source.getPlayerOrException();
        ResourceLocation destinationId = ResourceLocationArgument.getId(context, "dimension");
        MinecraftServer server = source.getServer();
        ServerLevel destination = findLevel(server, destinationId);
        if (destination == null) {
            throw ERROR_UNKNOWN_DIMENSION.create(destinationId.toString());
        }

        ServerLevel origin = source.getLevel();
        // True for both the table landing and the surface fallback, which is what later gates the
        // End platform and the west-facing yaw.
        boolean usedDefaultLanding = explicitPos == null && !isCoordinateLinked(origin, destination);

        Vec3 landing;
        if (explicitPos != null) {
            landing = explicitPos;
        } else if (isCoordinateLinked(origin, destination)) {
            // Carries x/z across by the dimension scale; going from the overworld to the Nether
            // with scale 1/8, x = 800 lands at x = 100, while y is kept as is.
            double scale = DimensionType.getTeleportationScale(origin.dimensionType(), destination.dimensionType());
            landing = new Vec3(player.getX() * scale, player.getY(), player.getZ() * scale);
        } else {
            // Table entries match only exact dimension ids; any other unlinked destination lands
            // on the surface below the player's unscaled x/z.
            landing = DEFAULT_LANDINGS.getOrDefault(destination.dimension().location(), surfaceOf(destination, player));
        }

        // Keep the landing inside the destination's own build limits.
        landing = new Vec3(landing.x, Mth.clamp(landing.y, destination.getMinBuildHeight(), destination.getMaxBuildHeight() - 1), landing.z);

        // Arriving in the End by default landing: build the vanilla obsidian
        // platform below END_SPAWN_POINT.
        boolean enteringEnd = usedDefaultLanding && destination.dimension().location().equals(vanilla("the_end"));
        // The platform is built only on a default-landing arrival; explicit coordinates or linked
        // travel into the End skip it.
        if (enteringEnd) {
            EndPlatformFeature.createEndPlatform(destination, ServerLevel.END_SPAWN_POINT.below(), true);
        }

        // Keep the chunks around the landing loaded for the teleport.
        int landingChunkX = Mth.floor(landing.x) >> 4;
        int landingChunkZ = Mth.floor(landing.z) >> 4;
        // Chunk coordinates come from flooring then shifting by 4, so x = -0.5 falls in chunk -1.
        // The portal ticket with radius 3 keeps the area around the landing loaded for the
        // teleport.
        destination.getChunkSource().addRegionTicket(TicketType.PORTAL, new ChunkPos(landingChunkX, landingChunkZ), 3, BlockPos.containing(landing.x, landing.y, landing.z));

        // Default arrivals in the End face west, while every other arrival keeps the player's yaw;
        // pitch is always kept.
        float yaw = enteringEnd ? Direction.WEST.toYRot() : player.getYRot();
        player.teleportTo(destination, landing.x, landing.y, landing.z, yaw, player.getXRot());
        // Copies landing into an effectively final local, since landing is reassigned and the
        // feedback lambda cannot capture it.
        Vec3 reported = landing;
        source.sendSuccess(() -> Component.translatable("commands.spacegateway.gotoworld.success", displayName(destination), format(reported)), true);
        return 1;
    }

    private static boolean isCoordinateLinked(ServerLevel origin, ServerLevel destination) {
        ResourceLocation originId = origin.dimension().location();
        ResourceLocation destinationId = destination.dimension().location();
        // A dimension is always linked to itself, so travelling within the current dimension keeps
        // x/z with a scale of 1; otherwise both ids must be in COORDINATE_LINKED.
        return originId.equals(destinationId) || (COORDINATE_LINKED.contains(originId) && COORDINATE_LINKED.contains(destinationId));
    }

    /** Accepts a full dimension id, a vanilla shortcut, or a bare path matched in any namespace. */
    private static ServerLevel findLevel(MinecraftServer server, ResourceLocation dimensionId) {
        // The exact id is tried first, so a real dimension always wins over shortcuts and path
        // matching.
        ServerLevel exact = server.getLevel(dimensionKey(dimensionId));
        if (exact != null) {
            return exact;
        }
        // An id typed without a namespace parses as minecraft, so "end" arrives here as
        // minecraft:end and maps through SHORTCUTS.
        if ("minecraft".equals(dimensionId.getNamespace())) {
            ResourceLocation shortcut = SHORTCUTS.get(dimensionId.getPath());
            if (shortcut != null) {
                ServerLevel shortcutted = server.getLevel(dimensionKey(shortcut));
                if (shortcutted != null) {
                    return shortcutted;
                }
            }
        }
        // Last resort: match by path alone, ignoring the namespace.
        for (ResourceKey<Level> key : server.levelKeys()) {
            // The first key in levelKeys order whose path matches wins, so "deep_caverns" finds
            // spacegateway:deep_caverns; when namespaces share a path, only the first is reachable
            // this way.
            if (key.location().getPath().equals(dimensionId.getPath())) {
                ServerLevel byPath = server.getLevel(key);
                if (byPath != null) {
                    return byPath;
                }
            }
        }
        // Null makes travel fail with the unknown-dimension error.
        return null;
    }

    private static Vec3 surfaceOf(ServerLevel level, ServerPlayer player) {
        // Load the chunk first: an unloaded chunk's heightmap answers the build floor.
        level.getChunk(Mth.floor(player.getX()) >> 4, Mth.floor(player.getZ()) >> 4);
        // The heightmap lookup uses only the column's x/z and returns the first position above the
        // highest motion-blocking, non-leaf block, so the player lands standing on top.
        BlockPos surface = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                BlockPos.containing(player.getX(), level.getMinBuildHeight(), player.getZ()));
        return new Vec3(player.getX(), surface.getY(), player.getZ());
    }

    private static CompletableFuture<Suggestions> suggestDimensions(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        // The LinkedHashSet drops duplicates, such as "overworld" appearing both as a path and as
        // a shortcut, and keeps the order in which candidates were added.
        Set<String> candidates = new LinkedHashSet<>();
        for (ResourceKey<Level> key : context.getSource().getServer().levelKeys()) {
            candidates.add(key.location().toString());
            candidates.add(key.location().getPath());
        }
        candidates.addAll(SHORTCUTS.keySet());
        return SharedSuggestionProvider.suggest(candidates, builder);
    }

    private static Component displayName(ServerLevel level) {
        ResourceLocation id = level.dimension().location();
        // Falls back to the raw id when no translation exists for the dimension.
        return Component.translatableWithFallback("dimension." + id.getNamespace() + "." + id.getPath(), id.toString());
    }

    private static String format(Vec3 pos) {
        // Floors each axis so negative coordinates round down; for example, -0.5 is shown as -1.
        return Mth.floor(pos.x) + ", " + Mth.floor(pos.y) + ", " + Mth.floor(pos.z);
    }

    private static ResourceKey<Level> dimensionKey(ResourceLocation id) {
        return ResourceKey.create(Registries.DIMENSION, id);
    }

    private static ResourceLocation vanilla(String path) {
        return ResourceLocation.withDefaultNamespace(path);
    }

    private static ResourceLocation mod(String path) {
        // Ids in this mod's own namespace, used for its dimensions in the landing table.
        return ResourceLocation.fromNamespaceAndPath("spacegateway", path);
    }
}
