/*
 * Registers the two disc sound events and builds the keys of the two matching jukebox songs. The
 * sound events go into the sound event registry through SOUND_EVENTS. The song keys only point
 * into the data-driven jukebox_song registry and register nothing themselves.
 */
package com.lorletia.spacegateway;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.JukeboxSong;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, SpaceGatewayMod.MODID);

    /** 两首音乐唱片的音效条目。 */
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_DISC_MOONLIGHT_SONATA_III = register("music_disc.moonlight_sonata_iii");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_DISC_ERQUAN_YINYUE = register("music_disc.erquan_yinyue");

    // jukebox_song 数据注册表里的曲目键，唱片物品靠它指向要播的曲目。
    public static final ResourceKey<JukeboxSong> MOONLIGHT_SONATA_III =
            jukeboxSong("moonlight_sonata_iii");
    public static final ResourceKey<JukeboxSong> ERQUAN_YINYUE =
            jukeboxSong("erquan_yinyue");

    /**
     * Builds only a key, e.g. "spacegateway:moonlight_sonata_iii". Nothing is registered here, so
     * the matching jukebox_song data entry has to exist separately.
     */
    private static ResourceKey<JukeboxSong> jukeboxSong(String name) {
        return ResourceKey.create(Registries.JUKEBOX_SONG,
                ResourceLocation.fromNamespaceAndPath(SpaceGatewayMod.MODID, name));
    }

    private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(SpaceGatewayMod.MODID, name);
        // The same dotted name serves as the registry path and as the sound id, e.g.
        // "spacegateway:music_disc.moonlight_sonata_iii". A variable-range event lets its hearing
        // range grow with playback volume.
        return SOUND_EVENTS.register(name, () -> SoundEvent.createVariableRangeEvent(id));
    }

    private ModSounds() {
    }
}
