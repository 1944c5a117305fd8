// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, with which permission; feedback is printed.
package net.minecraft.commands;

import com.mojang.brigadier.*;
import com.mojang.brigadier.exceptions.*;
import java.util.function.*;
import javax.annotation.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.phys.*;

public class CommandSourceStack {
  private static final SimpleCommandExceptionType NOT_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
  private final MinecraftServer server;
  @Nullable
  private final ServerPlayer player;
  private final ServerLevel level;
  private final Vec3 position;
  private final int permissionLevel;

  public CommandSourceStack(MinecraftServer server, @Nullable ServerPlayer player, ServerLevel level, Vec3 position, int permissionLevel) {
    this.server = server;
    this.player = player;
    this.level = level;
    this.position = position;
    this.permissionLevel = permissionLevel;
  }

  public MinecraftServer getServer() {
    return server;
  }

  public ServerLevel getLevel() {
    return level;
  }

  public Vec3 getPosition() {
    return position;
  }

  @Nullable
  public ServerPlayer getPlayer() {
    return player;
  }

  public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
    if (player == null) {
      throw NOT_PLAYER.create();
    }
    return player;
  }

  public boolean hasPermission(int level) {
    return permissionLevel >= level;
  }

  /**
   * allowLogging is ignored here; Minecraft also broadcasts logged feedback to operators and the
   * server log.
   */
  public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
    send(message.get());
  }

  /**
   * Failures are sent unstyled here; Minecraft colours them red.
   */
  public void sendFailure(Component message) {
    send(message);
  }

  private void send(Component message) {
    if (player != null) {
      player.sendSystemMessage(message);
    } else {
      System.out.println(message.getString());
    }
  }
}
