/*
 * Checks the values ClaimGroup derives from its chunks: the centre block from the midpoint of the
 * chunk bounds, the size text counting both end chunks, and what an empty group gives.
 */
package com.ixdatec.claim;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.level.ChunkPos;
import org.junit.jupiter.api.Test;

class ClaimGroupTest {

    @Test
    void centreTruncatesTowardZeroAndBoundsAreInclusive() {
        ClaimGroup group = new ClaimGroup("owner", null);
        group.addChunk(new ChunkPos(-1, 0));
        group.addChunk(new ChunkPos(-2, 3));

        // x: -3 / 2 = -1, z: 3 / 2 = 1; centre block = chunk x 16 + 8
        assertEquals(-8, group.getCenterBlockX());
        assertEquals(24, group.getCenterBlockZ());
        // X spans chunks -2 to -1, giving 2 wide. Z spans 0 to 3, giving 4 high.
        assertEquals("2w x 4h", group.getBoundsDisplay());
    }

    @Test
    void emptyGroupIsCentredOnChunkZero() {
        ClaimGroup group = new ClaimGroup("owner", "");
        // With no chunks the centre chunk is 0, so the centre block is 0 × 16 + 8 = 8.
        assertEquals(8, group.getCenterBlockX());
        assertEquals(8, group.getCenterBlockZ());
        assertEquals("1w x 1h", group.getBoundsDisplay());
        assertFalse(group.hasParty());
    }
}
