/*
 * Checks ClaimSearchService against the claims held in SERVER. These claims accumulate across
 * tests, so each test uses its own prefix to match only its own players.
 */
package com.ixdatec.claim;

import static com.ixdatec.TestClient.SERVER;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ClaimSearchServiceTest {

    private static final String OVERWORLD = "minecraft:overworld";

    @Test
    void matchesUsernameOrClaimsNameCaseInsensitivelyOnTheTrimmedTerm() {
        SERVER.addClaim("svcmatch_Eve", "", OVERWORLD, 0, 0);
        // This player matches through the claims name only, because the username does not contain
        // the term.
        SERVER.addClaim("Haven", "SvcMatch_Haven", OVERWORLD, 10, 10);
        SERVER.addClaim("Zed", "", OVERWORLD, 20, 20);

        // The spaces around the term and its upper case still match both players.
        List<ClaimGroup> groups = ClaimSearchService.search("  SVCMATCH_  ");

        assertEquals(Set.of("svcmatch_Eve", "Haven"),
            groups.stream().map(ClaimGroup::getOwnerName).collect(Collectors.toSet()));
        assertTrue(ClaimSearchService.search("   ").isEmpty());
        // A blank or null term returns an empty list instead of searching.
        assertTrue(ClaimSearchService.search(null).isEmpty());
    }

    @Test
    void groupsOfAllMatchingPlayersAreRenumberedLargestFirst() {
        SERVER.addClaim("svcorder_A", "", OVERWORLD, 0, 0);
        SERVER.addClaim("svcorder_A", "", OVERWORLD, 10, 0);
        SERVER.addClaim("svcorder_A", "", OVERWORLD, 10, 1);
        SERVER.addClaim("svcorder_A", "", OVERWORLD, 10, 2);
        // This player's (0,0) claim does not join the first player's (0,0), because groups are
        // built per player.
        SERVER.addClaim("svcorder_B", "", OVERWORLD, 0, 0);
        SERVER.addClaim("svcorder_B", "", OVERWORLD, 0, 1);

        List<ClaimGroup> groups = ClaimSearchService.search("svcorder_");

        // Groups from different players are merged into one list ordered by size and numbered
        // again from 1.
        assertEquals(List.of(3, 2, 1), groups.stream().map(ClaimGroup::getChunkCount).toList());
        assertEquals(List.of("svcorder_A", "svcorder_B", "svcorder_A"), groups.stream().map(ClaimGroup::getOwnerName).toList());
        assertEquals(List.of(1, 2, 3), groups.stream().map(ClaimGroup::getGroupIndex).toList());
    }

    @Test
    void chunksAreGroupedPerDimensionAndAPlayerWithNoneGivesNothing() {
        SERVER.addClaim("svcdims_Fay", "", OVERWORLD, 4, 4);
        // The same coordinates in another dimension form a separate group.
        SERVER.addClaim("svcdims_Fay", "", "minecraft:the_nether", 4, 4);
        SERVER.addClaim("svcdims_Fay", "", "minecraft:the_end", 4, 5);
        // A player with no claimed chunks adds no group to the results.
        SERVER.addPlayer("svcdims_Gus", "");

        List<ClaimGroup> groups = ClaimSearchService.search("svcdims_");

        assertEquals(List.of(1, 1, 1), groups.stream().map(ClaimGroup::getChunkCount).toList());
    }
}
