// Stand-in for Minecraft's Item: stack size, rarity, jukebox song; block items are found by their block.
package net.minecraft.world.item;

import java.util.*;
import javax.annotation.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;

/**
 * Models only stack size, rarity and jukebox song from its properties.
 */
public class Item implements ItemLike {
  static final Map<Block, Item> BY_BLOCK = new IdentityHashMap<>();
  private final int maxStackSize;
  private final Rarity rarity;
  @Nullable
  final ResourceKey<JukeboxSong> jukeboxSong;

  public Item(Properties properties) {
    this.maxStackSize = properties.maxStackSize;
    this.rarity = properties.rarity;
    this.jukeboxSong = properties.jukeboxSong;
  }

  public static Item byBlock(Block block) {
    return BY_BLOCK.getOrDefault(block, Items.AIR);
  }

  @Override
  public Item asItem() {
    return this;
  }

  public int getDefaultMaxStackSize() {
    return maxStackSize;
  }

  public Rarity getRarity() {
    return rarity;
  }

  /**
   * Always false here, where Minecraft reads the stack's tool component; in this stub only
   * DiggerItem overrides it.
   */
  public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
    return false;
  }

  public InteractionResult useOn(UseOnContext context) {
    return InteractionResult.PASS;
  }

  @Override
  public String toString() {
    return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
  }

  public static class Properties {
    int maxStackSize = 64;
    Rarity rarity = Rarity.COMMON;
    @Nullable
    ResourceKey<JukeboxSong> jukeboxSong;

    public Properties stacksTo(int maxStackSize) {
      this.maxStackSize = maxStackSize;
      return this;
    }

    public Properties rarity(Rarity rarity) {
      this.rarity = rarity;
      return this;
    }

    public Properties jukeboxPlayable(ResourceKey<JukeboxSong> song) {
      this.jukeboxSong = song;
      return this;
    }
  }
}
