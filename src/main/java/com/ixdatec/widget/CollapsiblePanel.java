/*
 * Holds a search bar and a results panel in a top-right panel that switches between a small
 * collapsed button and a larger expanded box. updateLayout computes the sizes and the position,
 * and render draws the current state; while expanded, render also passes fresh bounds to both
 * children every frame. Input reaches the children only while expanded. A click is tested against
 * the collapse button, then the search bar, then the results, and any remaining click inside the
 * panel is consumed. Scrolls go to the results panel, while keys, typed characters and ticks go to
 * the search bar.
 */
package com.ixdatec.widget;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.network.chat.TextComponent;

/**
 * Main collapsible panel that contains the search bar and results panel.
 * Positioned in the top-right corner of the screen.
 */
public class CollapsiblePanel extends GuiComponent {

    /**
     * The panel starts collapsed, and only mouseClicked flips this flag, through the expand and
     * collapse buttons.
     */
    private boolean expanded = false;
    /**
     * updateLayout sets these, and they stay zero until it has run.
     */
    private int x, y;
    private int collapsedWidth;
    private int expandedWidth;
    private int expandedHeight;

    private SearchBarWidget searchBar;
    private ResultsPanelWidget resultsPanel;

    private static final int COLOR_BG = 0xDD0F0F0F;
    private static final int COLOR_BG_BUTTON = 0xEE1A1A1A;
    private static final int COLOR_BG_HOVER = 0xEE2A2A2A;
    private static final int COLOR_BORDER = 0xFF8B8B8B;
    private static final int COLOR_TITLE = 0xFFFFD700;
    private static final int COLOR_TEXT = 0xFFFFFFFF;

    private static final int HEADER_HEIGHT = 18;
    private static final int COLLAPSED_HEIGHT = 22;
    private static final int COLLAPSE_BTN_SIZE = 16;
    private static final int PADDING = 4;

    public CollapsiblePanel(SearchBarWidget searchBar, ResultsPanelWidget resultsPanel) {
        this.searchBar = searchBar;
        this.resultsPanel = resultsPanel;
    }

    /**
     * Example: a 1920 by 1080 screen gives expandedWidth 280 and expandedHeight min(540, 400) =
     * 400. While collapsed, x = 1920 - 110 - 10 = 1800.
     */
    public void updateLayout(int screenWidth, int screenHeight) {
        // Responsive sizing based on screen width
        if (screenWidth < 1280) {
            expandedWidth = 220;
        } else if (screenWidth > 2560) {
            expandedWidth = 340;
        } else {
            expandedWidth = 280;
        }

        expandedHeight = Math.min(screenHeight / 2, 400);
        collapsedWidth = 110; // Enough for "Claim Search"

        // Position at top-right
        int margin = 10;
        // The width used here depends on the state at the time of this call. After mouseClicked
        // toggles expanded, x keeps its old value until updateLayout runs again.
        x = screenWidth - (expanded ? expandedWidth : collapsedWidth) - margin;
        y = 50; // Fixed 50px from top
    }

    public void render(PoseStack poseStack, int mouseX, int mouseY) {
        if (expanded) {
            renderExpanded(poseStack, mouseX, mouseY);
        } else {
            renderCollapsed(poseStack, mouseX, mouseY);
        }
    }

    private void renderCollapsed(PoseStack poseStack, int mouseX, int mouseY) {
        Font font = Minecraft.m_91087_().f_91062_;

        // Button background
        boolean hovered = isMouseOverButton(mouseX, mouseY);
        int bgColor = hovered ? COLOR_BG_HOVER : COLOR_BG_BUTTON;

        m_93172_(poseStack, x, y, x + collapsedWidth, y + COLLAPSED_HEIGHT, bgColor);
        drawBorder(poseStack, x, y, collapsedWidth, COLLAPSED_HEIGHT, COLOR_BORDER);

        // Button text
        String text = "Claim Search";
        int textWidth = font.m_92895_(text);
        // The label is centred in the width that remains after reserving 12 pixels on the right
        // for the ⌕ indicator drawn at x + collapsedWidth - 14.
        int textX = x + (collapsedWidth - textWidth - 12) / 2;
        font.m_92889_(poseStack, new TextComponent(text), textX, y + 7, COLOR_TEXT);

        // Expand indicator
        font.m_92889_(poseStack, new TextComponent("⌕"), x + collapsedWidth - 14, y + 7, COLOR_TITLE);
    }

    private void renderExpanded(PoseStack poseStack, int mouseX, int mouseY) {
        Font font = Minecraft.m_91087_().f_91062_;

        // Background panel
        m_93172_(poseStack, x, y, x + expandedWidth, y + expandedHeight, COLOR_BG);
        drawBorder(poseStack, x, y, expandedWidth, expandedHeight, COLOR_BORDER);

        // Header
        m_93172_(poseStack, x, y, x + expandedWidth, y + HEADER_HEIGHT, COLOR_BG_BUTTON);
        // This one-pixel line directly below the header strip separates the title from the
        // content.
        m_93172_(poseStack, x, y + HEADER_HEIGHT, x + expandedWidth, y + HEADER_HEIGHT + 1, COLOR_BORDER);
        font.m_92889_(poseStack, new TextComponent("Claim Finder"), x + PADDING + 2, y + 5, COLOR_TITLE);

        // Collapse button
        int collapseBtnX = x + expandedWidth - COLLAPSE_BTN_SIZE - 2;
        int collapseBtnY = y + 1;
        boolean collapseHovered = isMouseOverCollapseButton(mouseX, mouseY);
        int collapseBgColor = collapseHovered ? COLOR_BG_HOVER : COLOR_BG_BUTTON;

        m_93172_(poseStack, collapseBtnX, collapseBtnY, collapseBtnX + COLLAPSE_BTN_SIZE,
            collapseBtnY + COLLAPSE_BTN_SIZE, collapseBgColor);
        drawBorder(poseStack, collapseBtnX, collapseBtnY, COLLAPSE_BTN_SIZE, COLLAPSE_BTN_SIZE, COLOR_BORDER);
        font.m_92889_(poseStack, new TextComponent(">"), collapseBtnX + 6, collapseBtnY + 4, COLOR_TEXT);

        // Search bar
        int contentY = y + HEADER_HEIGHT + PADDING;
        int contentWidth = expandedWidth - PADDING * 2;
        int contentX = x + PADDING;

        searchBar.setBounds(contentX, contentY, contentWidth);
        searchBar.render(poseStack, mouseX, mouseY);

        // Divider
        int dividerY = contentY + SearchBarWidget.HEIGHT + 2;
        m_93172_(poseStack, contentX, dividerY, contentX + contentWidth, dividerY + 1, COLOR_BORDER);

        // Results panel
        int resultsY = dividerY + PADDING;
        // The results take whatever height is left. With expandedHeight 400, resultsY - y = 18 + 4
        // + 22 + 2 + 4 = 50, which leaves 400 - 50 - 4 = 346 pixels.
        int resultsHeight = expandedHeight - (resultsY - y) - PADDING;

        resultsPanel.setBounds(contentX, resultsY, contentWidth, resultsHeight);
        resultsPanel.render(poseStack, mouseX, mouseY);
    }

    // ---- INPUT HANDLING ----

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The collapse button is tested before the children, so a click on it never reaches the
        // search bar. The last check returns true for clicks on empty panel area, so the caller
        // sees them as handled.
        if (expanded) {
            // Check collapse button
            if (isMouseOverCollapseButton((int)mouseX, (int)mouseY)) {
                expanded = false;
                return true;
            }

            // Check search bar
            if (searchBar.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }

            // Check results panel
            if (resultsPanel.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }

            // Click inside panel - consume
            if (isMouseOverPanel((int)mouseX, (int)mouseY)) {
                return true;
            }
        } else {
            // Expand button clicked
            if (isMouseOverButton((int)mouseX, (int)mouseY)) {
                expanded = true;
                return true;
            }
        }

        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        // When collapsed, this returns false, which leaves the scroll event to the caller.
        if (expanded) {
            return resultsPanel.mouseScrolled(mouseX, mouseY, delta);
        }
        return false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (expanded) {
            return searchBar.keyPressed(keyCode, scanCode, modifiers);
        }
        return false;
    }

    public boolean charTyped(char c, int modifiers) {
        if (expanded) {
            return searchBar.charTyped(c, modifiers);
        }
        return false;
    }

    /**
     * Only the search bar is ticked, and only while the panel is expanded.
     */
    public void tick() {
        if (expanded) {
            searchBar.tick();
        }
    }

    // ---- HIT TESTING ----

    private boolean isMouseOverButton(int mouseX, int mouseY) {
        // The ranges are half-open: with x=1800 and collapsedWidth 110, columns 1800 to 1909 hit.
        return !expanded && mouseX >= x && mouseX < x + collapsedWidth
            && mouseY >= y && mouseY < y + COLLAPSED_HEIGHT;
    }

    private boolean isMouseOverCollapseButton(int mouseX, int mouseY) {
        if (!expanded) return false;
        int btnX = x + expandedWidth - COLLAPSE_BTN_SIZE - 2;
        int btnY = y + 1;
        return mouseX >= btnX && mouseX < btnX + COLLAPSE_BTN_SIZE
            && mouseY >= btnY && mouseY < btnY + COLLAPSE_BTN_SIZE;
    }

    private boolean isMouseOverPanel(int mouseX, int mouseY) {
        if (!expanded) return false;
        return mouseX >= x && mouseX < x + expandedWidth
            && mouseY >= y && mouseY < y + expandedHeight;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * The test covers whichever shape is currently drawn, either the full panel or the small
     * button.
     */
    public boolean isMouseOver(int mouseX, int mouseY) {
        if (expanded) {
            return isMouseOverPanel(mouseX, mouseY);
        } else {
            return isMouseOverButton(mouseX, mouseY);
        }
    }

    /**
     * Like the other widgets' drawBorder, this draws one-pixel strips along the inside edges of
     * the box.
     */
    private void drawBorder(PoseStack poseStack, int x, int y, int w, int h, int color) {
        m_93172_(poseStack, x, y, x + w, y + 1, color);
        m_93172_(poseStack, x, y + h - 1, x + w, y + h, color);
        m_93172_(poseStack, x, y, x + 1, y + h, color);
        m_93172_(poseStack, x + w - 1, y, x + w, y + h, color);
    }
}
