/*
 * Checks ResultsPanelWidget's header text, scroll limits and entry selection. The widget draws a
 * 200 × 246 list at the origin, and the mouse is drawn at (-1, -1) so that no entry is hovered.
 */
package com.ixdatec.widget;

import static com.ixdatec.TestClient.drawn;
import static org.junit.jupiter.api.Assertions.*;

import com.ixdatec.claim.ClaimGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.ChunkPos;
import org.junit.jupiter.api.Test;

class ResultsPanelWidgetTest {

    private final ResultsPanelWidget panel = new ResultsPanelWidget();

    ResultsPanelWidgetTest() {
        panel.setBounds(0, 0, 200, 246);
    }

    private String header() {
        // The header is the first printed line, or an empty string when nothing is drawn.
        return drawn(() -> panel.render(null, -1, -1)).lines().findFirst().orElse("");
    }

    /**
     * Each group holds one chunk at its own X and is numbered 1 to count, matching the numbering
     * the search gives.
     */
    private static List<ClaimGroup> groups(int count) {
        List<ClaimGroup> groups = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ClaimGroup group = new ClaimGroup("owner", null);
            group.addChunk(new ChunkPos(i, 0));
            group.setGroupIndex(i + 1);
            groups.add(group);
        }
        return groups;
    }

    @Test
    void headerShowsLoadingThenPromptThenNoResultsThenCount() {
        assertEquals("2,0 Enter a search term above", header());
        panel.setLoading(true);
        assertEquals("2,0 Searching...", header());
        // Setting results ends the loading state. An empty list shows the term in quotes.
        panel.setResults("zz", List.of());
        assertEquals("2,0 No results for \"zz\"", header());
        panel.setResults("zz", groups(2));
        assertEquals("2,0 Results (2)", header());
        // Loading set after results replaces the count with "Searching..." again.
        panel.setLoading(true);
        assertEquals("2,0 Searching...", header());
    }

    @Test
    void scrollingIsClampedToTheListAndRefusedOutsideThePanel() {
        panel.setResults("a", groups(8));
        // x 300 lies past the 200 px width, so the scroll is left to the screen.
        assertFalse(panel.mouseScrolled(300, 100, -1));
        // A positive delta scrolls up. Already at the top, the offset stays 0 and entry #1 is
        // still drawn at y 21.
        assertTrue(panel.mouseScrolled(100, 100, 5));
        assertTrue(drawn(() -> panel.render(null, -1, -1)).contains("6,21 📦 Group #1"));

        panel.setResults("a", groups(2));
        // Two entries of 38 px fit in the list, so the largest offset is 0 and scrolling down
        // changes nothing.
        assertTrue(panel.mouseScrolled(100, 100, -5));
        assertTrue(drawn(() -> panel.render(null, -1, -1)).contains("6,21 📦 Group #1"));
    }

    @Test
    void selectingAnEntryDeselectsTheOthers() throws Exception {
        List<ClaimGroup> clicked = new ArrayList<>();
        panel.setOnGroupClick(clicked::add);
        panel.setResults("a", groups(3));
        // The entries are drawn once before clicking, as they would be in the game.
        drawn(() -> panel.render(null, -1, -1));

        assertTrue(panel.mouseClicked(10, 20, 0));
        // Entries lie 38 px apart, so y 20 falls on #1 and y 60 on #2.
        assertTrue(panel.mouseClicked(10, 60, 0));
        // y 240 is inside the panel but below the last entry, so the click is not consumed and no
        // callback runs.
        assertFalse(panel.mouseClicked(10, 240, 0));

        assertEquals(List.of(1, 2), clicked.stream().map(ClaimGroup::getGroupIndex).toList());
        // The entries list is private, so it is read by reflection to check the selection flags.
        Field entries = ResultsPanelWidget.class.getDeclaredField("entries");
        entries.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<ClaimGroupEntry> shown = (List<ClaimGroupEntry>) entries.get(panel);
        assertEquals(List.of(false, true, false), shown.stream().map(ClaimGroupEntry::isSelected).toList());
    }
}
