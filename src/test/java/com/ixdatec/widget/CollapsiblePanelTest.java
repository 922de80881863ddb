/*
 * Checks that CollapsiblePanel's hit area follows the screen size, collapsed and then open.
 */
package com.ixdatec.widget;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CollapsiblePanelTest {

    private final CollapsiblePanel panel = new CollapsiblePanel(new SearchBarWidget(), new ResultsPanelWidget());

    /** The panel spans exactly x in [left, right) and y in [50, bottom). */
    private void assertSpans(int left, int right, int bottom) {
        // Hitting both inside corners and missing one pixel past each edge proves that both bounds
        // are exact.
        assertTrue(panel.isMouseOver(left, 50) && panel.isMouseOver(right - 1, bottom - 1));
        assertFalse(panel.isMouseOver(left - 1, 50));
        assertFalse(panel.isMouseOver(right, 50));
        assertFalse(panel.isMouseOver(left, bottom));
        assertFalse(panel.isMouseOver(left, 49));
    }

    @Test
    void sizeFollowsTheScreenAndTheRightEdgeStaysTenPixelsIn() {
        panel.updateLayout(1000, 600);
        // Collapsed on a 1000 px screen, the panel is a 110 × 22 button ending at 990.
        assertSpans(880, 990, 72);
        assertTrue(panel.mouseClicked(900, 60, 0));

        // Each row is {screen width, screen height, panel width, panel height}. The width steps
        // from 220 to 280 at 1280 px and to 340 above 2560 px. The expected heights are half the
        // screen height, at most 400.
        int[][] screens = { {1279, 600, 220, 300}, {1280, 1000, 280, 400}, {2560, 1440, 280, 400}, {2561, 700, 340, 350} };
        for (int[] screen : screens) {
            panel.updateLayout(screen[0], screen[1]);
            int right = screen[0] - 10;
            assertSpans(right - screen[2], right, 50 + screen[3]);
        }
    }
}
