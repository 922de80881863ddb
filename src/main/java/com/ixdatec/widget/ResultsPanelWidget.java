/*
 * Keeps a list of ClaimGroupEntry rows built from search results and draws them below a status
 * header, shifted up by a scroll offset. setResults replaces the rows and resets both scrolling
 * and loading. render positions only the rows that fall within the area given by setBounds and
 * reports the hovered group through a callback. mouseClicked depends on those render-time bounds
 * to find, select and report the clicked row. mouseScrolled changes the offset, and the next
 * render applies it.
 */
package com.ixdatec.widget;

import com.mojang.blaze3d.vertex.PoseStack;
import com.ixdatec.claim.ClaimGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.network.chat.TextComponent;

/**
 * Scrollable panel that displays a list of search result entries.
 */
public class ResultsPanelWidget extends GuiComponent {

    private int x, y, width, height;
    private List<ClaimGroupEntry> entries = new ArrayList<>();
    /**
     * This is the number of pixels scrolled; mouseScrolled keeps it between 0 and the content
     * height minus the visible height.
     */
    private int scrollOffset = 0;
    private boolean loading = false;
    private String currentSearchTerm = "";

    // Callbacks
    private Consumer<ClaimGroup> onGroupClick;
    /**
     * This is called on every render while a visible row is under the mouse, not only when the
     * hovered row changes.
     */
    private Consumer<ClaimGroup> onGroupHover;

    private static final int COLOR_HEADER = 0xFFFFD700;
    private static final int COLOR_BORDER = 0xFF6B6B6B;
    private static final int HEADER_HEIGHT = 14;
    private static final int ENTRY_GAP = 2;

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setOnGroupClick(Consumer<ClaimGroup> callback) {
        this.onGroupClick = callback;
    }

    public void setOnGroupHover(Consumer<ClaimGroup> callback) {
        this.onGroupHover = callback;
    }

    /**
     * groups must not be null. Every call builds new entry objects, so any earlier selection is
     * dropped along with the old rows.
     */
    public void setResults(String searchTerm, List<ClaimGroup> groups) {
        this.currentSearchTerm = searchTerm;
        this.entries.clear();
        this.scrollOffset = 0;
        this.loading = false;

        for (ClaimGroup group : groups) {
            entries.add(new ClaimGroupEntry(group));
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void render(PoseStack poseStack, int mouseX, int mouseY) {
        Font font = Minecraft.m_91087_().f_91062_;

        // Header
        String headerText;
        if (loading) {
            headerText = "Searching...";
        } else if (currentSearchTerm.isEmpty()) {
            headerText = "Enter a search term above";
        } else if (entries.isEmpty()) {
            headerText = "No results for \"" + currentSearchTerm + "\"";
        } else {
            headerText = String.format("Results (%d)", entries.size());
        }

        font.m_92889_(poseStack, new TextComponent(headerText), x + 2, y, COLOR_HEADER);

        // Divider
        m_93172_(poseStack, x, y + HEADER_HEIGHT, x + width, y + HEADER_HEIGHT + 1, COLOR_BORDER);

        // Only the header is shown when there are no rows. While loading, any existing rows are
        // still drawn under "Searching...".
        if (entries.isEmpty() && !loading) {
            return;
        }

        // Entries
        int entryStartY = y + HEADER_HEIGHT + 3;
        int entryAreaHeight = height - HEADER_HEIGHT - 3;

        // Row tops start at entryStartY minus the offset, and each row advances 38 pixels: 36 for
        // the row plus a 2-pixel gap.
        int contentY = entryStartY - scrollOffset;
        ClaimGroup hoveredGroup = null;

        // Entries not drawn in this frame get width 0, so a click never matches the bounds they
        // had before a scroll.
        for (ClaimGroupEntry entry : entries) {
            entry.setBounds(x, contentY, 0);
        }

        for (ClaimGroupEntry entry : entries) {
            // Rows lying wholly above the area are skipped. With scrollOffset 50, the first row
            // spans entryStartY-50 to entryStartY-14 and is skipped, while the second starts at
            // entryStartY-12 and is drawn.
            if (contentY + ClaimGroupEntry.ENTRY_HEIGHT < entryStartY) {
                contentY += ClaimGroupEntry.ENTRY_HEIGHT + ENTRY_GAP;
                continue;
            }
            // The loop stops at the first row that starts below the area. Rows crossing either
            // edge are still drawn.
            if (contentY > entryStartY + entryAreaHeight) {
                break;
            }

            // The width leaves 4 pixels on the right, where the scroll bar track sits at x + width
            // - 3.
            entry.setBounds(x, contentY, width - 4);
            entry.render(poseStack, mouseX, mouseY);

            if (entry.isHovered()) {
                hoveredGroup = entry.getGroup();
            }

            contentY += ClaimGroupEntry.ENTRY_HEIGHT + ENTRY_GAP;
        }

        // Report hover
        if (hoveredGroup != null && onGroupHover != null) {
            onGroupHover.accept(hoveredGroup);
        }

        // Scroll indicator
        renderScrollIndicator(poseStack);
    }

    private void renderScrollIndicator(PoseStack poseStack) {
        // Example: with 10 rows and a visible height of 300, the content is 380 pixels, and the
        // thumb is max(20, 300*300/380) = 236 pixels high. At scrollOffset 40, the thumb moves
        // down (300-236)*40/80 = 32 pixels.
        int totalContentHeight = entries.size() * (ClaimGroupEntry.ENTRY_HEIGHT + ENTRY_GAP);
        int visibleHeight = height - HEADER_HEIGHT - 3;

        // Returning here when everything fits also keeps the ratio below from dividing by zero or
        // a negative number.
        if (totalContentHeight <= visibleHeight) return;

        int barX = x + width - 3;
        int barY = y + HEADER_HEIGHT + 3;

        // Scroll bar track
        m_93172_(poseStack, barX, barY, barX + 2, barY + visibleHeight, 0x44FFFFFF);

        // Scroll bar thumb
        float scrollRatio = (float) scrollOffset / (totalContentHeight - visibleHeight);
        int thumbHeight = Math.max(20, (int)(visibleHeight * ((float)visibleHeight / totalContentHeight)));
        int thumbY = barY + (int)((visibleHeight - thumbHeight) * scrollRatio);

        m_93172_(poseStack, barX, thumbY, barX + 2, thumbY + thumbHeight, 0xAAFFFFFF);
    }

    /**
     * Rows hidden in the last frame have width 0, so only rows that were visible can match. The
     * first match becomes the only selected row.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (ClaimGroupEntry entry : entries) {
            if (entry.isMouseOver((int)mouseX, (int)mouseY)) {
                // Deselect all, select this one
                for (ClaimGroupEntry e : entries) {
                    e.setSelected(false);
                }
                entry.setSelected(true);

                if (onGroupClick != null) {
                    onGroupClick.accept(entry.getGroup());
                }
                return true;
            }
        }
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        // The panel scrolls only when the pointer is inside its full bounds, header included.
        if (mouseX < x || mouseX >= x + width || mouseY < y || mouseY >= y + height) {
            return false;
        }

        int totalContentHeight = entries.size() * (ClaimGroupEntry.ENTRY_HEIGHT + ENTRY_GAP);
        int visibleHeight = height - HEADER_HEIGHT - 3;
        int maxScroll = Math.max(0, totalContentHeight - visibleHeight);

        // Each wheel unit moves the rows 12 pixels, and a positive delta scrolls toward the top.
        // The clamp also snaps the offset back to 0 when all the content fits.
        scrollOffset -= (int)(delta * 12);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
        return true;
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }
}
