// Stand-in for the game's (Minecraft 1.18.2) base of drawn GUI parts.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

public abstract class GuiComponent {

    /** Fills a rectangle; only text is shown here, so it draws nothing. */
    public static void m_93172_(PoseStack poseStack, int x1, int y1, int x2, int y2, int colour) {
    }
}
