/*
 * Builds two identical operator-level command trees, deep_caverns and ~, each with refresh and
 * summon subcommands backed by DeepCavernsJanitor. refresh asks the janitor for a purge and fails
 * with a not-ready error when it is refused. summon checks the biome against the janitor's
 * spawnable set, adds it, queues a purge and reports the resulting active biomes. Tab completion
 * for summon draws on the same spawnable set.
 */
package com.lorletia.spacegateway.command;

import com.lorletia.spacegateway.world.DeepCavernsJanitor;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** Deep Caverns toolkit — {@code /deep_caverns} and its {@code /~} alias. */
public final class DeepCavernsCommand {
    /**
     * Shared by both subcommands whenever the janitor cannot serve the request yet.
     */
    private static final SimpleCommandExceptionType ERROR_NOT_READY = new SimpleCommandExceptionType(
            Component.translatable("commands.spacegateway.deep_caverns.not_ready"));
    private static final DynamicCommandExceptionType ERROR_UNKNOWN_BIOME = new DynamicCommandExceptionType(
            id -> Component.translatable("commands.spacegateway.deep_caverns.unknown_biome", id));

    private DeepCavernsCommand() {
    }

    public static void register(RegisterCommandsEvent event) {
        // root builds a fresh tree per call, so each name gets its own full node rather than a
        // redirect.
        event.getDispatcher().register(root("deep_caverns"));
        event.getDispatcher().register(root("~"));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> root(String name) {
        // Permission level 2 restricts both trees to operators and command blocks.
        return Commands.literal(name)
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("refresh").executes(DeepCavernsCommand::refresh))
                .then(Commands.literal("summon")
                        .then(Commands.argument("biome", ResourceLocationArgument.id())
                                .suggests(DeepCavernsCommand::suggestBiomes)
                                .executes(DeepCavernsCommand::summon)));
    }

    /** Queue a Deep Caverns purge. */
    private static int refresh(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // A false return means the purge was not accepted, so the command fails and no success
        // message is sent.
        if (!DeepCavernsJanitor.requestPurge()) {
            throw ERROR_NOT_READY.create();
        }
        // Passing true also broadcasts the feedback to other operators.
        context.getSource().sendSuccess(() -> Component.translatable("commands.spacegateway.deep_caverns.refresh.queued"), true);
        return 1;
    }

    /** Add a biome to the cavern's spawn-biome set and queue a purge. */
    private static int summon(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Set<ResourceLocation> spawnable = DeepCavernsJanitor.spawnableBiomes();
        // An empty spawnable set is treated as not ready and is checked before the argument, so no
        // biome is validated until the janitor has data.
        if (spawnable.isEmpty()) {
            throw ERROR_NOT_READY.create();
        }
        ResourceLocation biome = ResourceLocationArgument.getId(context, "biome");
        if (!spawnable.contains(biome)) {
            // Only ids in the spawnable set are accepted; anything else fails with the raw id in
            // the message.
            throw ERROR_UNKNOWN_BIOME.create(biome.toString());
        }
        // The returned list is what the success message reports as active; unlike refresh, the
        // purge request's result is not checked here.
        List<ResourceLocation> active = DeepCavernsJanitor.addSpawnBiomes(List.of(biome));
        DeepCavernsJanitor.requestPurge();
        context.getSource().sendSuccess(
                () -> Component.translatable("commands.spacegateway.deep_caverns.summon.success", join(active)), true);
        return 1;
    }

    private static CompletableFuture<Suggestions> suggestBiomes(CommandContext<CommandSourceStack> context,
                                                                SuggestionsBuilder builder) {
        // Suggestions are the full namespaced ids, matching what the contains check in summon
        // compares against.
        return SharedSuggestionProvider.suggest(
                DeepCavernsJanitor.spawnableBiomes().stream().map(ResourceLocation::toString), builder);
    }

    /**
     * Joins names with ", " only between entries; for [minecraft:plains, minecraft:desert] this
     * gives "Plains, Desert" where translations exist. An empty collection yields an empty
     * component.
     */
    private static Component join(Collection<ResourceLocation> biomes) {
        MutableComponent out = Component.empty();
        boolean first = true;
        for (ResourceLocation biome : biomes) {
            if (!first) {
                out.append(Component.literal(", "));
            }
            first = false;
            // Translated biome name, with the raw id as fallback.
            out.append(Component.translatableWithFallback(
                    "biome." + biome.getNamespace() + "." + biome.getPath(), biome.toString()));
        }
        return out;
    }
}
