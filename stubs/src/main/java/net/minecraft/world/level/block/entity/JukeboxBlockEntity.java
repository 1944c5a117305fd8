// Stand-in for Minecraft's JukeboxBlockEntity: holds a disc and plays the disc's jukebox song.
package net.minecraft.world.level.block.entity;

import javax.annotation.*;
import net.minecraft.core.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.state.*;

public class JukeboxBlockEntity extends BlockEntity {
  private ItemStack item = ItemStack.EMPTY;
  @Nullable
  private JukeboxSong playing;

  public JukeboxBlockEntity(BlockPos pos, BlockState state) {
    super(BlockEntityType.JUKEBOX, pos, state);
  }

  public ItemStack getTheItem() {
    return item;
  }

  public void setTheItem(ItemStack stack) {
    item = stack;
    playing = level == null ? null : JukeboxSong.fromStack(level.registryAccess(), stack).map(holder -> holder.value()).orElse(null);
  }

  /** The song now playing, or null. */
  @Nullable
  public JukeboxSong getSong() {
    return playing;
  }
}
