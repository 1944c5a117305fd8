// Stand-in for Minecraft's JukeboxSong: a song of the jukebox_song data registry.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.sounds.*;

public record JukeboxSong(Holder<SoundEvent> soundEvent, Component description, float lengthInSeconds, int comparatorOutput) {
  /** The song a disc names, when the registry holds it. */
  public static Optional<Holder<JukeboxSong>> fromStack(HolderLookup.Provider registries, ItemStack stack) {
    var key = stack.getItem().jukeboxSong;
    return key == null ? Optional.empty() : registries.lookupOrThrow(Registries.JUKEBOX_SONG).get(key).map(holder -> holder);
  }
}
