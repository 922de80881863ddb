package com.ixdatec.claim;

import com.ixdatec.IxdaTec;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.world.level.ChunkPos;

import xaero.pac.client.api.OpenPACClientAPI;
import xaero.pac.client.claims.api.IClientClaimsManagerAPI;
import xaero.pac.client.claims.player.api.IClientPlayerClaimInfoAPI;
import xaero.pac.common.claims.player.api.IPlayerDimensionClaimsAPI;

public class ClaimSearchService {

    /**
     * No executor is given, so this runs on the common fork-join pool. search catches its own
     * exceptions, so the future normally completes with a list, possibly empty or partial.
     */
    public static CompletableFuture<List<ClaimGroup>> searchAsync(String searchTerm) {
        // Run claim collection off the render thread to avoid lag
        return CompletableFuture.supplyAsync(() -> search(searchTerm));
    }

    public static List<ClaimGroup> search(String searchTerm) {
        // A null or blank term returns an empty list without touching the claims API.
        if (searchTerm == null || searchTerm.trim().isEmpty()) return new ArrayList<>();

        // Matching is a case-insensitive substring test on the trimmed term, checked against both
        // the username and the claims name.
        String lowerSearch = searchTerm.toLowerCase().trim();
        List<ClaimGroup> allGroups = new ArrayList<>();

        try {
            OpenPACClientAPI api = OpenPACClientAPI.get();
            IClientClaimsManagerAPI claimsManager = api.getClaimsManager();

            if (claimsManager == null) {
                IxdaTec.LOGGER.warn("OPAC claims manager is null");
                return allGroups;
            }

            // Use isLoading() to check if data is still coming in from the server
            if (claimsManager.isLoading()) {
                // Loading is only logged. The search still runs on whatever has arrived, so the
                // results can be incomplete.
                IxdaTec.LOGGER.info("OPAC claims still loading from server...");
            }

            // getPlayerInfoStream() returns Stream<IClientPlayerClaimInfoAPI>
            claimsManager.getPlayerInfoStream().forEach(playerInfo -> {
                // A failure for one player is logged and skipped, so the rest of the stream is
                // still searched.
                try {
                    // Match against both the username and the custom claims name
                    String playerName = playerInfo.getPlayerUsername();
                    String claimsName = playerInfo.getClaimsName();

                    boolean matchesPlayer     = playerName != null && playerName.toLowerCase().contains(lowerSearch);
                    boolean matchesClaimsName = claimsName != null && claimsName.toLowerCase().contains(lowerSearch);

                    if (matchesPlayer || matchesClaimsName) {
                        List<List<ChunkPos>> chunksByDimension = collectPlayerChunks(playerInfo);
                        int chunkCount = chunksByDimension.stream().mapToInt(List::size).sum();

                        if (chunkCount > 0) {
                            // claimsName is passed as the party name; ClaimGroup treats null or
                            // empty as no party. Each dimension is grouped on its own, so chunks
                            // from different worlds never join.
                            List<ClaimGroup> groups = new ArrayList<>();
                            for (List<ChunkPos> dimensionChunks : chunksByDimension) {
                                groups.addAll(ClaimGrouper.groupConnectedClaims(
                                    dimensionChunks, playerName, claimsName
                                ));
                            }
                            allGroups.addAll(groups);
                            IxdaTec.LOGGER.info(
                                "Match: {} | {} chunks in {} group(s)",
                                playerName, chunkCount, groups.size()
                            );
                        }
                    }
                } catch (Exception e) {
                    IxdaTec.LOGGER.error("Error processing player info", e);
                }
            });

            // Sort all groups largest first overall
            allGroups.sort((a, b) -> Integer.compare(b.getChunkCount(), a.getChunkCount()));

            // Re-assign sequential indices across all results
            for (int i = 0; i < allGroups.size(); i++) {
                // Replaces the per-player indices from the grouper, so numbering runs 1..n over
                // every match, largest group first.
                allGroups.get(i).setGroupIndex(i + 1);
            }

            IxdaTec.LOGGER.info("Search '{}' returned {} total group(s)", searchTerm, allGroups.size());

        } catch (Exception e) {
            // A failure after some players were processed leaves a partial, possibly unsorted
            // list, and that list is still returned.
            IxdaTec.LOGGER.error("Error in claim search", e);
        }

        return allGroups;
    }

    /**
     * Walks getStream() → Map.Entry<RegistryKey, IPlayerDimensionClaimsAPI>
     *                   → getStream() → Stream<IPlayerClaimPosListAPI>
     *                   → getStream() → Stream<ChunkPos>
     * and returns one list of chunks per dimension.
     */
    private static List<List<ChunkPos>> collectPlayerChunks(IClientPlayerClaimInfoAPI playerInfo) {
        List<List<ChunkPos>> chunks = new ArrayList<>();

        // Dimension keys are dropped, but each dimension's claims stay in their own list.
        try {
            // Level 1: dimension entries (Map.Entry<RegistryKey, IPlayerDimensionClaimsAPI>)
            playerInfo.getStream().forEach(dimEntry -> {

                IPlayerDimensionClaimsAPI dimClaims = dimEntry.getValue();
                List<ChunkPos> dimensionChunks = new ArrayList<>();
                chunks.add(dimensionChunks);

                // Level 2: position lists (IPlayerClaimPosListAPI)
                dimClaims.getStream().forEach(posList -> {

                    // Level 3: individual chunk positions (ChunkPos)
                    posList.getStream().forEach(dimensionChunks::add);
                });
            });

        } catch (Exception e) {
            // On failure, the chunks gathered so far are still returned.
            IxdaTec.LOGGER.error("Error collecting chunks", e);
        }

        return chunks;
    }
}
