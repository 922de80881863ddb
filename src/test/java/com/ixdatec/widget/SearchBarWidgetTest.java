/*
 * Checks that SearchBarWidget calls its search callback with trimmed text and starts no search for
 * blank input.
 */
package com.ixdatec.widget;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SearchBarWidgetTest {

    @Test
    void blankInputStartsNoSearchAndTheCallbackGetsTheTrimmedText() {
        SearchBarWidget bar = new SearchBarWidget();
        List<String> searches = new ArrayList<>();
        bar.setOnSearch(searches::add);
        // The bar is 212 px wide. A click at x 10 focuses the field, and one at x 190 hits the
        // button at the right end.
        bar.setBounds(0, 0, 212);

        assertTrue(bar.mouseClicked(10, 5, 0));
        " \t ".chars().forEach(c -> bar.charTyped((char) c, 0));
        // Enter is consumed even when the text is blank, but no search starts.
        assertTrue(bar.keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0));
        assertTrue(bar.mouseClicked(190, 5, 0));
        assertEquals(List.of(), searches);

        bar.clear();
        // Focus is set again so that the characters that follow reach the field.
        bar.setFocus(true);
        " ab c ".chars().forEach(c -> bar.charTyped((char) c, 0));
        assertTrue(bar.mouseClicked(190, 5, 0));
        // Only the outer spaces are trimmed, and the space inside the text is kept.
        assertEquals(List.of("ab c"), searches);
    }
}
