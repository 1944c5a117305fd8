/*
 * A six-way directional block that fires one excavator TNT out of its front face, four ticks after
 * a redstone rising edge, using ammo, energy and upgrade settings held by its
 * ExcavatorDispenserBlockEntity. neighborChanged flips the TRIGGERED state so a held signal fires
 * only once. tick then spends one ammo item and one shot of energy and spawns a configured
 * ExcavatorPrimedTnt. A click opens the block entity's menu on the server and writes the position
 * for the client copy. Removing the block drops both ammo and upgrades.
 */
package com.lorletia.spacegateway.world;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * 挖掘者发射器：红石上升沿发射一枚挖掘者炸药，参数由已装的强化决定。
 *
 * <p>Faces away from the placer as a dispenser does; a click opens the menu of its block entity.
 */
public class ExcavatorDispenserBlock extends BaseEntityBlock {
    /**
     * Returned by codec(); built from the Properties constructor.
     */
    public static final MapCodec<ExcavatorDispenserBlock> CODEC = simpleCodec(ExcavatorDispenserBlock::new);
    /**
     * The full six-direction property, so the dispenser can also point up or down.
     */
    public static final DirectionProperty FACING = BlockStateProperties.FACING;
    /**
     * Records that the current signal has already scheduled its shot.
     */
    public static final BooleanProperty TRIGGERED = BlockStateProperties.TRIGGERED;
    /** Ticks between the rising edge and the shot, as a vanilla dispenser waits. */
    private static final int TRIGGER_DELAY = 4;

    public ExcavatorDispenserBlock(Properties properties) {
        super(properties);
        // Placement overrides the facing, and TRIGGERED stays false, so a newly placed block is
        // ready for its first edge.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(TRIGGERED, false));
    }

    @Override
    protected MapCodec<ExcavatorDispenserBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here, or setValue on them throws.
        builder.add(FACING, TRIGGERED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The opposite of the placer's nearest looking direction; for example, a player looking
        // down places a dispenser facing up, which shoots into the block above.
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders nothing by default; MODEL makes the block model show.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ExcavatorDispenserBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The client only reports success; the menu is opened from the server.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof ExcavatorDispenserBlockEntity dispenser) {
            // The position goes into the open packet; ExcavatorDispenserMenu.fromNetwork reads it
            // back to find the client's block entity.
            serverPlayer.openMenu(dispenser, buffer -> buffer.writeBlockPos(pos));
        }
        // Returned even when no dispenser block entity is found, so the click is not passed on to
        // other handlers.
        return InteractionResult.CONSUME;
    }

    /** Only a rising edge schedules a shot; the triggered flag holds until the signal goes away. */
    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        boolean powered = level.hasNeighborSignal(pos);
        boolean triggered = state.getValue(TRIGGERED);
        // Example: a lever switched on gives powered true and triggered false, so a tick is
        // scheduled and the flag set; further neighbour updates while on do nothing; switching off
        // clears the flag for the next edge.
        if (powered && !triggered) {
            level.scheduleTick(pos, this, TRIGGER_DELAY);
            // UPDATE_CLIENTS only syncs the state; neighbours are not notified, so this write
            // starts no new neighbour updates.
            level.setBlock(pos, state.setValue(TRIGGERED, true), Block.UPDATE_CLIENTS);
        } else if (!powered && triggered) {
            level.setBlock(pos, state.setValue(TRIGGERED, false), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The block entity may be gone by the time the scheduled tick runs; then nothing fires.
        if (!(level.getBlockEntity(pos) instanceof ExcavatorDispenserBlockEntity dispenser)) {
            return;
        }
        int slot = dispenser.findAmmoSlot();
        // A negative slot means no ammo; either shortage plays the fail click and spends nothing.
        if (slot < 0 || !dispenser.hasEnergyForShot()) {
            level.playSound(null, pos, SoundEvents.DISPENSER_FAIL, SoundSource.BLOCKS, 1.0F, 1.2F);
            return;
        }
        // The tier is read before consuming, because taking the last item would leave an empty
        // stack, for which tierOf returns -1.
        int tier = ExcavatorTntBlock.tierOf(dispenser.getItem(slot));
        dispenser.consumeOneAmmo(slot);
        dispenser.extractEnergy(dispenser.getEnergyPerShot(), false);
        Direction facing = state.getValue(FACING);
        BlockPos front = pos.relative(facing);
        // Spawned centred on the front block's x and z at its floor height, with no owner.
        ExcavatorPrimedTnt tnt = new ExcavatorPrimedTnt(level, front.getX() + 0.5D, front.getY(), front.getZ() + 0.5D, null);
        tnt.setTntTier(tier);
        // Each of these settings is read from the block entity once, at firing.
        tnt.setFortuneLevel(dispenser.getFortuneLevel());
        tnt.setSilkTouch(dispenser.hasSilkTouch());
        tnt.setRadiusBonus(dispenser.getRadiusBonus());
        tnt.setContainerHalfExtent(dispenser.getContainerHalfExtent());
        tnt.setFuse(dispenser.getFuseTicks());
        double speed = dispenser.getForwardSpeed();
        // Adds the speed along the facing's unit step to the entity's own starting motion; for
        // example, facing east with speed 0.5 adds (0.5, 0, 0).
        tnt.setDeltaMovement(tnt.getDeltaMovement().add(facing.getStepX() * speed, facing.getStepY() * speed, facing.getStepZ() * speed));
        level.addFreshEntity(tnt);
        level.playSound(null, tnt.getX(), tnt.getY(), tnt.getZ(), SoundEvents.TNT_PRIMED, SoundSource.BLOCKS, 1.0F, 1.0F);
    }

    /** Breaking the block drops its ammo and its upgrades. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only a change to a different block drops items; a state change such as TRIGGERED
        // flipping also calls onRemove and must not.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof ExcavatorDispenserBlockEntity dispenser) {
            // Covers the container slots, that is the ammo; upgrade slots sit outside the
            // container and are dropped one stack at a time below.
            Containers.dropContents(level, pos, dispenser);
            for (ItemStack upgrade : dispenser.getUpgradeSlots()) {
                Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), upgrade);
            }
        }
        // The parent removes the block entity, so the drops must come before this call.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
