package com.ixdatec.claim;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.minecraft.world.level.ChunkPos;

public class ClaimGrouper {

    /**
     * Groups a list of chunks into ClaimGroup objects based on adjacency.
     * Uses Breadth-First Search (BFS) to find all chunks connected via
     * 4-directional adjacency (up/down/left/right).
     *
     * @param chunks     All chunks belonging to one player or party
     * @param ownerName  Player username
     * @param partyName  Party name (null if no party)
     * @return           List of ClaimGroups, each containing connected chunks
     */
    public static List<ClaimGroup> groupConnectedClaims(
            List<ChunkPos> chunks,
            String ownerName,
            String partyName) {

        List<ClaimGroup> groups   = new ArrayList<>();
        if (chunks == null || chunks.isEmpty()) return groups;

        // The set copy gives constant-time membership tests and drops duplicate positions from the
        // input.
        Set<ChunkPos> chunkSet  = new HashSet<>(chunks);
        Set<ChunkPos> visited   = new HashSet<>();
        int           groupIndex = 1;

        // Walking the original list makes groups appear in first-seen order before sorting.
        // Duplicates and chunks already grouped are skipped.
        for (ChunkPos startChunk : chunks) {
            if (visited.contains(startChunk)) continue;

            // Start a new BFS connected group
            ClaimGroup group  = new ClaimGroup(ownerName, partyName);
            Queue<ChunkPos> queue = new LinkedList<>();
            queue.add(startChunk);

            while (!queue.isEmpty()) {
                ChunkPos current = queue.poll();
                // Two neighbours can queue the same chunk before it is visited. This check keeps
                // that chunk from being added twice.
                if (visited.contains(current)) continue;

                visited.add(current);
                group.addChunk(current);

                // Check all 4 neighbors (up, down, left, right)
                tryAddNeighbor(current.f_45578_ + 1, current.f_45579_, chunkSet, visited, queue);
                tryAddNeighbor(current.f_45578_ - 1, current.f_45579_, chunkSet, visited, queue);
                tryAddNeighbor(current.f_45578_,     current.f_45579_ + 1, chunkSet, visited, queue);
                tryAddNeighbor(current.f_45578_,     current.f_45579_ - 1, chunkSet, visited, queue);
            }

            // This discovery-order index is provisional and is overwritten after sorting.
            group.setGroupIndex(groupIndex++);
            groups.add(group);
        }

        // Sort groups by chunk count descending (largest first)
        groups.sort((a, b) -> Integer.compare(b.getChunkCount(), a.getChunkCount()));

        // Re-index after sorting
        for (int i = 0; i < groups.size(); i++) {
            // Indices are 1-based and follow size order. Ties keep discovery order because
            // List.sort is stable.
            groups.get(i).setGroupIndex(i + 1);
        }

        return groups;
    }

    private static void tryAddNeighbor(int x, int z,
                                       Set<ChunkPos> chunkSet,
                                       Set<ChunkPos> visited,
                                       Queue<ChunkPos> queue) {
        ChunkPos neighbor = new ChunkPos(x, z);
        // Only input chunks that are not yet visited are queued, so the search never leaves the
        // given claim set.
        if (chunkSet.contains(neighbor) && !visited.contains(neighbor)) {
            queue.add(neighbor);
        }
    }
}
