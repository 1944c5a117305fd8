/*
 * Keeps one server-wide set of dimension ids that have been marked as visited. It is stored as
 * saved data in the overworld's storage, so every dimension shares the same instance. markVisited
 * flags the data dirty only on a new id, and the game then writes the set through save as a list
 * of strings. load rebuilds the set from that list.
 */
package com.lorletia.spacegateway.world;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class VisitedDimensionsData extends SavedData {
    private static final String DATA_NAME = "spacegateway_visited_dimensions";
    private static final String TAG_DIMENSIONS = "VisitedDimensions";

    private final Set<ResourceLocation> visitedDimensions = new HashSet<>();

    /**
     * Any level works as the argument, because the lookup always goes through the overworld.
     */
    public static VisitedDimensionsData get(ServerLevel anyLevel) {
        ServerLevel overworld = anyLevel.getServer().overworld();
        // Returns the cached instance if one is loaded. Otherwise it reads it from disk through
        // load, or creates an empty one when there is no file.
        return overworld.getDataStorage().computeIfAbsent(factory(), DATA_NAME);
    }

    public static SavedData.Factory<VisitedDimensionsData> factory() {
        return new SavedData.Factory<>(VisitedDimensionsData::new, VisitedDimensionsData::load);
    }

    /**
     * HashSet.add returns false for an id that is already present. A duplicate therefore returns
     * false and does not mark the data dirty.
     */
    public boolean markVisited(ResourceLocation dimension) {
        if (visitedDimensions.add(dimension)) {
            setDirty();
            return true;
        }

        return false;
    }

    public boolean isVisited(ResourceLocation dimension) {
        return visitedDimensions.contains(dimension);
    }

    public int visitedCount() {
        return visitedDimensions.size();
    }

    public Set<ResourceLocation> visitedDimensions() {
        // An immutable snapshot: later markVisited calls do not show up in it, and callers cannot
        // change the set through it.
        return Set.copyOf(visitedDimensions);
    }

    private static VisitedDimensionsData load(CompoundTag tag, HolderLookup.Provider registries) {
        VisitedDimensionsData data = new VisitedDimensionsData();
        // When the key is missing or holds a different type, getList yields an empty list, so old
        // or new saves load as an empty set.
        ListTag raw = tag.getList(TAG_DIMENSIONS, Tag.TAG_STRING);
        for (Tag element : raw) {
            // Strings that do not parse as ids are skipped without error. The next save writes
            // only the ids that parsed.
            ResourceLocation parsed = ResourceLocation.tryParse(element.getAsString());
            if (parsed != null) {
                data.visitedDimensions.add(parsed);
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag raw = new ListTag();
        // The list follows HashSet iteration order, which is unspecified. load does not depend on
        // the order.
        for (ResourceLocation dimension : visitedDimensions) {
            raw.add(StringTag.valueOf(dimension.toString()));
        }
        tag.put(TAG_DIMENSIONS, raw);
        return tag;
    }
}
