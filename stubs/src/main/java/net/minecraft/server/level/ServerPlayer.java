// Stand-in for Minecraft's ServerPlayer: a logged-in player; moves between levels, sets spawn points, clicks blocks, opens menus.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.*;
import javax.annotation.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.network.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.player.*;

public class ServerPlayer extends Player {
  public final MinecraftServer server;
  private final int permissionLevel;
  /** Every message the player was sent, as text. */
  public final List<String> messages = new ArrayList<>();
  @Nullable
  private BlockPos respawnPosition;
  private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
  private int containerCounter;

  public ServerPlayer(MinecraftServer server, ServerLevel level, String name, int permissionLevel) {
    super(level, name);
    this.server = server;
    this.permissionLevel = permissionLevel;
  }

  public ServerLevel serverLevel() {
    return (ServerLevel) level();
  }

  public void teleportTo(ServerLevel destination, double x, double y, double z, float yRot, float xRot) {
    ServerLevel from = serverLevel();
    setPos(x, y, z);
    setYRot(yRot);
    setXRot(xRot);
    if (destination != from) {
      from.removePlayer(this);
      setLevel(destination);
      destination.addPlayer(this);
      NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.dimension(), destination.dimension()));
    }
  }

  @Nullable
  public BlockPos getRespawnPosition() {
    return respawnPosition;
  }

  public ResourceKey<Level> getRespawnDimension() {
    return respawnDimension;
  }

  /** Not set when the spawn event is cancelled. */
  public void setRespawnPosition(ResourceKey<Level> dimension, @Nullable BlockPos pos, float angle, boolean forced, boolean sendMessage) {
    // The angle, forced and sendMessage arguments are ignored here, while the game stores the
    // angle and forced flag and can message the player.
    if (!NeoForge.EVENT_BUS.post(new PlayerSetSpawnEvent(this, dimension)).isCanceled()) {
      respawnDimension = dimension;
      respawnPosition = pos;
    }
  }

  public CommandSourceStack createCommandSourceStack() {
    return new CommandSourceStack(server, this, serverLevel(), position(), permissionLevel);
  }

  /**
   * The text is recorded and printed instead of being sent to a client as in the game.
   */
  public void sendSystemMessage(Component message) {
    String text = message.getString();
    messages.add(text);
    System.out.println(text);
  }

  /** Builds the menu on the server and its client copy from the menu type's factory and the written buffer. */
  public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
    // The counter keeps rising here, where the game wraps container ids back after 100.
    AbstractContainerMenu menu = provider == null ? null : provider.createMenu(++containerCounter, getInventory(), this);
    if (menu == null) {
      return OptionalInt.empty();
    }
    RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
    extraData.accept(buffer);
    menu.remote = menu.getType().create(menu.containerId, getInventory(), buffer);
    containerMenu = menu;
    menu.broadcastChanges();
    return OptionalInt.of(menu.containerId);
  }

  /** A right click on a block face with the selected item: the item on the block, the bare block, then the item. */
  public InteractionResult useItemOn(BlockPos pos, Direction face) {
    ServerLevel level = serverLevel();
    ItemStack stack = getItemInHand(InteractionHand.MAIN_HAND);
    BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
    BlockState state = level.getBlockState(pos);
    // Sneaking is not checked here, so the block is always asked first, while the game can skip
    // the block's use for a sneaking player holding items.
    ItemInteractionResult withItem = stack.isEmpty() ? ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
        : state.useItemOn(stack, level, this, InteractionHand.MAIN_HAND, hit);
    if (withItem == ItemInteractionResult.SUCCESS || withItem == ItemInteractionResult.CONSUME) {
      return InteractionResult.SUCCESS;
    }
    if (withItem == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
      InteractionResult result = state.useWithoutItem(level, this, hit);
      if (result != InteractionResult.PASS) {
        return result;
      }
    }
    return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(level, this, InteractionHand.MAIN_HAND, stack, hit));
  }

  /** Player data kept in the world: where the player is and their respawn point. */
  @Override
  protected void addAdditionalSaveData(CompoundTag tag) {
    // Only these fields are saved here; the game saves the spawn as separate coordinates, together
    // with its angle and forced flag.
    tag.putString("Dimension", level().dimension().location().toString());
    tag.putString("SpawnDimension", respawnDimension.location().toString());
    if (respawnPosition != null) {
      tag.putLong("SpawnPos", respawnPosition.asLong());
    }
  }

  @Override
  protected void readAdditionalSaveData(CompoundTag tag) {
    respawnDimension = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(tag.getString("SpawnDimension")));
    respawnPosition = tag.contains("SpawnPos") ? BlockPos.of(tag.getLong("SpawnPos")) : null;
  }
}
