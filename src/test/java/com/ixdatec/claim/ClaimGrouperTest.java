/*
 * Checks how ClaimGrouper joins chunks that share an edge into groups, orders them and numbers
 * them.
 */
package com.ixdatec.claim;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.world.level.ChunkPos;
import org.junit.jupiter.api.Test;

class ClaimGrouperTest {

    @Test
    void groupsByFourAdjacencyLargestFirstTiesInFirstSeenOrder() {
        List<ChunkPos> chunks = List.of(
            new ChunkPos(0, 0), new ChunkPos(1, 1),                      // diagonal: two groups
            new ChunkPos(5, 0), new ChunkPos(6, 0), new ChunkPos(5, 0),  // repeated position
            new ChunkPos(20, 0), new ChunkPos(20, 1));

        // (5,0) and (6,0) form a group of 2, and the repeated (5,0) is counted once. (20,0) and
        // (20,1) form the other group of 2. The diagonal pair (0,0) and (1,1) stays as two single
        // chunks.
        List<ClaimGroup> groups = ClaimGrouper.groupConnectedClaims(chunks, "owner", null);

        assertEquals(List.of(2, 2, 1, 1), groups.stream().map(ClaimGroup::getChunkCount).toList());
        // Groups of equal size keep the order in which their first chunk appeared in the input.
        assertEquals(List.of(new ChunkPos(5, 0), new ChunkPos(20, 0), new ChunkPos(0, 0), new ChunkPos(1, 1)),
            groups.stream().map(g -> g.getChunks().get(0)).toList());
        // Indexes are assigned from 1 after sorting, so they follow the final order.
        assertEquals(List.of(1, 2, 3, 4), groups.stream().map(ClaimGroup::getGroupIndex).toList());
    }

    @Test
    void nullOrEmptyInputGivesNoGroups() {
        // A null list gives an empty result rather than an exception.
        assertTrue(ClaimGrouper.groupConnectedClaims(null, "owner", null).isEmpty());
        assertTrue(ClaimGrouper.groupConnectedClaims(List.of(), "owner", null).isEmpty());
    }
}
