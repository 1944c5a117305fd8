// Stand-in for Minecraft's TicketType: why a chunk is kept loaded, and for how many ticks.
package net.minecraft.server.level;

import net.minecraft.core.*;

public record TicketType<T>(String name, long timeout) {
  public static final TicketType<BlockPos> PORTAL = new TicketType<>("portal", 300);
}
