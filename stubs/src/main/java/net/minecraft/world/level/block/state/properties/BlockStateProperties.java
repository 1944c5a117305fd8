// Stand-in for Minecraft's BlockStateProperties: the shared properties the mod and the host use.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.*;

/**
 * Only five shared properties are defined in this stub; Minecraft's class has many more.
 */
public final class BlockStateProperties {
  public static final DirectionProperty FACING = DirectionProperty.create("facing");
  public static final DirectionProperty HORIZONTAL_FACING = DirectionProperty.create("facing",
      Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
  public static final BooleanProperty TRIGGERED = BooleanProperty.create("triggered");
  public static final BooleanProperty PERSISTENT = BooleanProperty.create("persistent");
  public static final EnumProperty<ChestType> CHEST_TYPE = EnumProperty.create("type", ChestType.class);

  private BlockStateProperties() {
  }
}
