/*
 * Gives operators a /spacegateway maid command tree for tuning the mining task of the maid nearest
 * the executing player. Each executor finds that maid with nearestMaid and reads its MaidTaskData.
 * Setters change only the requested field, write the data back with store and reply with a
 * summary, while show only reports. Every executor returns 1 on success, or 0 after a failure
 * message when no maid is in range or the data can't be read.
 */
package com.lorletia.spacegateway.command;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.lorletia.spacegateway.compat.tlm.MaidTaskData;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * 调参指令：操作执行玩家周围 16 格内最近的女仆的挖矿任务参数。
 *
 * <pre>
 * /spacegateway maid fuse 100       引信 tick（100 ≈ 5 秒）
 * /spacegateway maid speed 0.24     手动初速（格/tick；0 = 自动解算）
 * /spacegateway maid target &lt;选择器&gt;  指定采集目标
 * /spacegateway maid target clear   恢复默认（矿石）
 * /spacegateway maid show           查看当前参数
 * </pre>
 */
public final class MaidAimCommand {
    private static final String TLM_MODID = "touhou_little_maid";

    /**
     * Added to each side of the player's bounding box, so the search covers a box rather than a
     * sphere, and a maid near a corner may be more than 16 blocks away yet still be found.
     */
    private static final double SEARCH_RADIUS = 16.0;

    private MaidAimCommand() {
    }

    public static void register(RegisterCommandsEvent event) {
        // 车万女仆未加载时不注册指令
        if (!ModList.get().isLoaded(TLM_MODID)) {
            return;
        }
        // Permission level 2 sits on the maid node, so it covers every subcommand. The fuse and
        // speed arguments are bounded by the MIN/MAX constants, so Brigadier rejects out-of-range
        // input before any executor runs.
        event.getDispatcher().register(Commands.literal("spacegateway")
                .then(Commands.literal("maid")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.literal("show").executes(MaidAimCommand::show))
                        .then(Commands.literal("fuse")
                                .then(Commands.argument("ticks", IntegerArgumentType.integer(MaidTaskData.MIN_FUSE, MaidTaskData.MAX_FUSE))
                                        .executes(ctx -> setFuse(ctx, IntegerArgumentType.getInteger(ctx, "ticks")))))
                        .then(Commands.literal("speed")
                                .then(Commands.argument("blocksPerTick", DoubleArgumentType.doubleArg(MaidTaskData.MIN_SPEED, MaidTaskData.MAX_SPEED))
                                        .executes(ctx -> setSpeed(ctx, DoubleArgumentType.getDouble(ctx, "blocksPerTick")))))
                        // 采集目标：clear 恢复默认，否则剩余整段文本作为选择器
                        .then(Commands.literal("target")
                                .then(Commands.literal("clear").executes(ctx -> setTarget(ctx, "")))
                                .then(Commands.argument("selector", StringArgumentType.greedyString())
                                        .executes(ctx -> setTarget(ctx, StringArgumentType.getString(ctx, "selector"))))))
        );
    }

    /** 执行玩家周围 16 格内最近的女仆；没有或来源不是玩家时返回 null */
    @Nullable
    private static EntityMaid nearestMaid(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            return null;
        }
        List<EntityMaid> maids = player.level().getEntitiesOfClass(EntityMaid.class,
                player.getBoundingBox().inflate(SEARCH_RADIUS));
        // Starting at Double.MAX_VALUE lets the first maid win the first comparison; an empty list
        // leaves best as null.
        EntityMaid best = null;
        double bestDistance = Double.MAX_VALUE;
        // Squared distances keep the same order as real distances without a square root; the
        // strict less-than keeps the earlier maid on a tie.
        for (EntityMaid maid : maids) {
            double distance = maid.distanceToSqr(player);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = maid;
            }
        }
        return best;
    }

    /**
     * Passing null for the other parameter makes apply change only the field this subcommand
     * names; setSpeed does the same the other way round.
     */
    private static int setFuse(CommandContext<CommandSourceStack> ctx, int ticks) {
        return apply(ctx, ticks, null);
    }

    private static int setSpeed(CommandContext<CommandSourceStack> ctx, double speed) {
        return apply(ctx, null, speed);
    }

    /** "" = 恢复默认（矿石）；否则存为采集目标选择器 */
    private static int setTarget(CommandContext<CommandSourceStack> ctx, String selector) {
        CommandSourceStack source = ctx.getSource();
        EntityMaid maid = nearestMaid(source);
        if (maid == null) {
            source.sendFailure(Component.literal("[空间折跃器] 附近 16 格内没有女仆"));
            return 0;
        }
        MaidTaskData data = MaidTaskData.get(maid);
        if (data == null) {
            source.sendFailure(Component.literal("[空间折跃器] 女仆任务数据未注册（车万女仆版本不匹配？）"));
            return 0;
        }
        // The empty string from target clear is stored as-is; here and in summary a blank selector
        // is shown as the default ore target.
        data.setTargetSelector(selector);
        MaidTaskData.store(maid, data);
        String shown = selector.isBlank() ? "矿石（默认）" : selector;
        source.sendSuccess(() -> Component.literal("[空间折跃器] " + maid.getName().getString() + "：采集目标已设为 " + shown), true);
        return 1;
    }

    private static int apply(CommandContext<CommandSourceStack> ctx, @Nullable Integer fuse, @Nullable Double speed) {
        CommandSourceStack source = ctx.getSource();
        EntityMaid maid = nearestMaid(source);
        if (maid == null) {
            source.sendFailure(Component.literal("[空间折跃器] 附近 16 格内没有女仆"));
            return 0;
        }
        MaidTaskData data = MaidTaskData.get(maid);
        // 取不到任务数据就明说，而不是静默不生效
        if (data == null) {
            source.sendFailure(Component.literal("[空间折跃器] 女仆任务数据未注册（车万女仆版本不匹配？）"));
            return 0;
        }
        if (fuse != null) {
            data.setFuseTicks(fuse);
        }
        if (speed != null) {
            data.setThrowSpeed(speed);
        }
        // The setters above change the object returned by get, and store then writes it back onto
        // the maid.
        MaidTaskData.store(maid, data);
        // The true flag lets this feedback also be broadcast to other operators; show passes false
        // because it changes nothing.
        source.sendSuccess(() -> Component.literal(summary(maid, data)), true);
        return 1;
    }

    private static int show(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        EntityMaid maid = nearestMaid(source);
        if (maid == null) {
            source.sendFailure(Component.literal("[空间折跃器] 附近 16 格内没有女仆"));
            return 0;
        }
        MaidTaskData data = MaidTaskData.get(maid);
        if (data == null) {
            source.sendFailure(Component.literal("[空间折跃器] 女仆任务数据未注册"));
            return 0;
        }
        source.sendSuccess(() -> Component.literal(summary(maid, data)), false);
        return 1;
    }

    private static String summary(EntityMaid maid, MaidTaskData data) {
        // Any speed above zero is reported as manual, and zero as automatic solving, matching
        // "speed 0" in the command help.
        String mode = data.getThrowSpeed() > 0
                ? "手动"
                : "自动解算，引信随距离调整";
        String target = data.getTargetSelector().isBlank()
                ? "矿石（默认）"
                : data.getTargetSelector();
        // Locale.ROOT keeps '.' as the decimal separator on any server locale. Ticks are divided
        // by 20.0 to give seconds, so a fuse of 100 shows as 5.0 and a speed of 0.24 as 0.240.
        return String.format(Locale.ROOT,
                "[空间折跃器] %s：引信 %d tick（%.1f 秒），初速度 %.3f 格/tick（%s），采集目标 %s",
                maid.getName().getString(), data.getFuseTicks(), data.getFuseTicks() / 20.0, data.getThrowSpeed(), mode, target);
    }
}
