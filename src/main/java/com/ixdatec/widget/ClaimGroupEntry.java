/*
 * Shows one claim group as a fixed 36-pixel-high row. A parent places it with setBounds, then
 * calls render each frame. render first records whether the mouse lies inside the row, then picks
 * a background colour from the selected and hovered state, and draws a border, three text lines
 * and an arrow. The hovered flag is only as fresh as the last render, while isMouseOver recomputes
 * the test from the stored bounds on every call. Selection changes only from outside, through
 * setSelected.
 */
package com.ixdatec.widget;

import com.mojang.blaze3d.vertex.PoseStack;
import com.ixdatec.claim.ClaimGroup;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.network.chat.TextComponent;

/**
 * Widget for a single search result entry.
 */
public class ClaimGroupEntry extends GuiComponent {
    /**
     * ResultsPanelWidget uses this for row spacing and scrolling, and the three text rows drawn at
     * offsets 4, 16 and 26 must fit inside it.
     */
    public static final int ENTRY_HEIGHT = 36;

    private final ClaimGroup group;
    /**
     * These stay zero until setBounds runs. A width of 0 makes isMouseOver false for any mouse
     * position, because mouseX >= x and mouseX < x cannot both hold.
     */
    private int x, y, width;
    private boolean hovered = false;
    private boolean selected = false;

    private static final int COLOR_BG_NORMAL = 0xAA000000;
    private static final int COLOR_BG_HOVER = 0xAA404040;
    private static final int COLOR_BG_SELECTED = 0xAA006600;
    private static final int COLOR_TEXT_PRIMARY = 0xFFFFFFFF;
    private static final int COLOR_TEXT_SECOND = 0xFFAAAAAA;
    private static final int COLOR_BORDER = 0xFF555555;

    public ClaimGroupEntry(ClaimGroup group) {
        this.group = group;
    }

    public void setBounds(int x, int y, int width) {
        this.x = x;
        this.y = y;
        this.width = width;
    }

    public void render(PoseStack poseStack, int mouseX, int mouseY) {
        Font font = Minecraft.m_91087_().f_91062_;

        // Check hover
        hovered = isMouseOver(mouseX, mouseY);

        // Background
        int bgColor;
        // Selected is checked before hovered, so a selected row keeps its green tint while under
        // the mouse.
        if (selected) {
            bgColor = COLOR_BG_SELECTED;
        } else if (hovered) {
            bgColor = COLOR_BG_HOVER;
        } else {
            bgColor = COLOR_BG_NORMAL;
        }
        m_93172_(poseStack, x, y, x + width, y + ENTRY_HEIGHT, bgColor);

        // Border
        drawBorder(poseStack, x, y, width, ENTRY_HEIGHT, COLOR_BORDER);

        // Line 1: Group index and chunk count
        String line1 = String.format("📦 Group #%d | %d chunks", group.getGroupIndex(), group.getChunkCount());
        font.m_92889_(poseStack, new TextComponent(line1), x + 6, y + 4, COLOR_TEXT_PRIMARY);

        // Line 2: Center coordinates and bounds
        String line2 = String.format("X:%d, Z:%d | %s",
            group.getCenterBlockX(), group.getCenterBlockZ(), group.getBoundsDisplay());
        font.m_92889_(poseStack, new TextComponent(line2), x + 6, y + 16, COLOR_TEXT_SECOND);

        // Line 3: Owner info
        String owner = group.getOwnerName() != null ? group.getOwnerName() : "Unknown";
        String line3;
        if (group.hasParty()) {
            line3 = owner + " [" + group.getPartyName() + "]";
        } else {
            line3 = owner;
        }
        font.m_92889_(poseStack, new TextComponent(line3), x + 6, y + 26, COLOR_TEXT_SECOND);

        // "→" indicator
        font.m_92889_(poseStack, new TextComponent("→"),
            x + width - 14, y + 14, COLOR_TEXT_PRIMARY);
    }

    /**
     * Each edge is a one-pixel strip along the inside of the w by h box, for example x..x+w by
     * y..y+1 for the top. The border therefore never reaches past the given bounds.
     */
    private void drawBorder(PoseStack poseStack, int x, int y, int w, int h, int color) {
        m_93172_(poseStack, x, y, x + w, y + 1, color); // top
        m_93172_(poseStack, x, y + h - 1, x + w, y + h, color); // bottom
        m_93172_(poseStack, x, y, x + 1, y + h, color); // left
        m_93172_(poseStack, x + w - 1, y, x + w, y + h, color); // right
    }

    /**
     * The ranges are half-open: with x=10 and width=100, mouseX 10 to 109 matches and 110 does
     * not.
     */
    public boolean isMouseOver(int mouseX, int mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + ENTRY_HEIGHT;
    }

    public boolean isHovered() {
        return hovered;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ClaimGroup getGroup() {
        return group;
    }
}
