package com.ixdatec.claim;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.ChunkPos;

public class ClaimGroup {

    /**
     * Chunks in insertion order. getChunks returns this live list, so anything added through it
     * changes the count, center and bounds.
     */
    private final List<ChunkPos> chunks = new ArrayList<>();
    private final String ownerName;
    private final String partyName;
    /**
     * Stays 0 until a grouper or the search service sets it; the search service renumbers from 1
     * across all results.
     */
    private int groupIndex; // assigned during grouping

    public ClaimGroup(String ownerName, String partyName) {
        this.ownerName = ownerName;
        this.partyName = partyName;
    }

    // ─── Mutators ────────────────────────────────────────────────────────────

    public void addChunk(ChunkPos pos) {
        chunks.add(pos);
    }

    // ─── Getters ─────────────────────────────────────────────────────────────

    public List<ChunkPos> getChunks()     { return chunks; }
    public String getOwnerName()          { return ownerName; }
    public String getPartyName()          { return partyName; }
    public boolean hasParty()            { return partyName != null && !partyName.isEmpty(); }
    public int getChunkCount()           { return chunks.size(); }
    public void setGroupIndex(int index) { this.groupIndex = index; }
    public int getGroupIndex()           { return groupIndex; }

    // ─── Computed Properties for Navigation ──────────────────────────────────

    /**
     * Returns the average center position of all chunks in this group.
     * Used to calculate where to pan the map when the group is clicked.
     */
    public ChunkPos getCenterPos() {
        // An empty group reports chunk (0, 0) rather than failing.
        if (chunks.isEmpty()) return new ChunkPos(0, 0);

        // Sums are long so that many large coordinates cannot overflow. Integer division truncates
        // toward zero: 1 and 2 average to 1, and -1 and -2 average to -1.
        long avgX = 0, avgZ = 0;
        for (ChunkPos pos : chunks) {
            avgX += pos.f_45578_;
            avgZ += pos.f_45579_;
        }
        avgX /= chunks.size();
        avgZ /= chunks.size();

        return new ChunkPos((int) avgX, (int) avgZ);
    }

    /**
     * Returns the bounding box of the entire group as {minX, minZ, maxX, maxZ}.
     */
    public int[] getBoundingBox() {
        // An empty group gives all zeros, which getBoundsDisplay shows as 1w x 1h.
        if (chunks.isEmpty()) return new int[]{0, 0, 0, 0};

        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
        int minZ = Integer.MAX_VALUE, maxZ = Integer.MIN_VALUE;

        for (ChunkPos pos : chunks) {
            if (pos.f_45578_ < minX) minX = pos.f_45578_;
            if (pos.f_45578_ > maxX) maxX = pos.f_45578_;
            if (pos.f_45579_ < minZ) minZ = pos.f_45579_;
            if (pos.f_45579_ > maxZ) maxZ = pos.f_45579_;
        }

        return new int[]{ minX, minZ, maxX, maxZ };
    }

    /**
     * Returns the approximate width and height of the group in chunks.
     * Used for display in the results list.
     */
    public String getBoundsDisplay() {
        int[] bounds = getBoundingBox();
        // Bounds are inclusive, hence the +1: chunks from 3 to 5 span a width of 3.
        int width  = bounds[2] - bounds[0] + 1;
        int height = bounds[3] - bounds[1] + 1;
        return width + "w x " + height + "h";
    }

    /**
     * Returns the center X in block coordinates (chunk coord * 16 + 8).
     * Used to pan Xaero's map view to this group.
     */
    public int getCenterBlockX() {
        return getCenterPos().m_151390_();
    }

    /**
     * Returns the center Z in block coordinates (chunk coord * 16 + 8).
     * Used to pan Xaero's map view to this group.
     */
    public int getCenterBlockZ() {
        return getCenterPos().m_151393_();
    }
}
