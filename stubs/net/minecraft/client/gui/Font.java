// Stand-in for the game's (Minecraft 1.18.2) font. Standard output is the screen here: drawn text is
// printed as "x,y text".
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.TextComponent;

public class Font {

    /** Width of the text in pixels: 6 px a character. */
    public int m_92895_(String text) {
        return text.length() * 6;
    }

    /** Draws the text with its top left corner at x, y. */
    public void m_92889_(PoseStack poseStack, TextComponent text, float x, float y, int colour) {
        System.out.println((int) x + "," + (int) y + " " + text);
    }
}
