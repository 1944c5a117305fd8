/*
 * Tests the record of dimensions reached: each unlock message must appear once per dimension
 * across repeat trips and a restart, and loading saved data keeps only entries that parse as ids.
 */
package com.lorletia.spacegateway.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorletia.spacegateway.ServerTest;

import java.util.Set;
import java.util.regex.Pattern;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class VisitedDimensionsTest extends ServerTest {

    private static long count(String text, String part) {
        // Pattern.quote makes the part literal, and the limit -1 keeps trailing empty pieces, so
        // matches equal pieces minus one. For example, "aXbX" split on X gives a, b and "", which
        // counts 2; without -1 the empty piece is dropped and the count is 1.
        return text.split(Pattern.quote(part), -1).length - 1L;
    }

    /** Login and both ends of each trip are recorded once, and the record survives a restart. */
    @Test
    void recordsEachDimensionOnceAcrossRestarts() {
        run("gotoworld nether");
        run("gotoworld overworld");
        run("gotoworld nether");
        // The second Nether visit adds no second message.
        assertEquals(1, count(output(), "维度 minecraft:the_nether 已解锁"));
        assertEquals(1, count(output(), "维度 minecraft:overworld 已解锁"));
        restart();
        assertEquals(Set.of(ResourceLocation.parse("minecraft:overworld"), ResourceLocation.parse("minecraft:the_nether")),
                VisitedDimensionsData.get(server.overworld()).visitedDimensions());
        // After the restart the Overworld's message is still counted once.
        assertEquals(1, count(output(), "维度 minecraft:overworld 已解锁"));
    }

    @Test
    void dropsUnreadableEntriesOnLoad() {
        ListTag list = new ListTag();
        list.add(StringTag.valueOf("minecraft:the_end"));
        list.add(StringTag.valueOf("Not An Id!"));
        CompoundTag tag = new CompoundTag();
        tag.put("VisitedDimensions", list);
        // The saved data factory's deserializer runs directly on a hand-made tag. "Not An Id!" is
        // not a valid resource location, so it is dropped.
        VisitedDimensionsData data = VisitedDimensionsData.factory().deserializer().apply(tag, server.registryAccess());
        assertEquals(Set.of(ResourceLocation.parse("minecraft:the_end")), data.visitedDimensions());
        // markVisited reports whether the id was new: true the first time, false for the repeat.
        assertTrue(data.markVisited(ResourceLocation.parse("minecraft:overworld")));
        assertTrue(!data.markVisited(ResourceLocation.parse("minecraft:overworld")));
    }
}
