/*
 * Combines a Minecraft EditBox with a hand-drawn "Go" button and hands the trimmed text to the
 * onSearch callback. A search is sent when the button is clicked, or when Enter is pressed while
 * textField.m_93696_() is true. setBounds places both the box and the button, so it must run
 * before render and before clicks are hit-tested; CollapsiblePanel calls it on every expanded
 * frame. Other keys, typed characters and ticks are forwarded to the EditBox.
 */
package com.ixdatec.widget;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.TextComponent;

import org.lwjgl.glfw.GLFW;

/**
 * Search input field with an integrated "Go" button.
 */
public class SearchBarWidget extends GuiComponent {

    private int x, y, width;
    /**
     * The box is created once in the constructor with a placeholder width of 100, and every
     * setBounds call moves and resizes it.
     */
    private EditBox textField;
    private Consumer<String> onSearch;

    /**
     * CollapsiblePanel uses this height to place the divider below the bar.
     */
    public static final int HEIGHT = 22;
    public static final int BUTTON_WIDTH = 30;

    private static final int COLOR_BUTTON = 0xFF2A5F8F;
    private static final int COLOR_BUTTON_HOVER = 0xFF3A7FAF;
    private static final int COLOR_BORDER = 0xFF6B6B6B;
    private static final int COLOR_TEXT = 0xFFFFFFFF;

    public SearchBarWidget() {
        Font font = Minecraft.m_91087_().f_91062_;
        textField = new EditBox(font, 0, 0, 100, 16, new TextComponent("Search..."));
        textField.m_94199_(32);
        textField.m_94182_(true);
        textField.m_94194_(true);
    }

    public void setBounds(int x, int y, int width) {
        this.x = x;
        this.y = y;
        this.width = width;

        // This leaves room for the button and margins. With width 272, the box is 234 wide
        // starting at x + 2, and the button starts at x + 240.
        int textFieldWidth = width - BUTTON_WIDTH - 8;
        textField.f_93620_ = x + 2;
        textField.f_93621_ = y + 3;
        textField.m_93674_(textFieldWidth);
    }

    public void setOnSearch(Consumer<String> onSearch) {
        this.onSearch = onSearch;
    }

    public void render(PoseStack poseStack, int mouseX, int mouseY) {
        Font font = Minecraft.m_91087_().f_91062_;

        // Text field
        textField.m_6305_(poseStack, mouseX, mouseY, 0);

        // Go button
        int buttonX = x + width - BUTTON_WIDTH - 2;
        int buttonY = y + 3;
        boolean buttonHovered = mouseX >= buttonX && mouseX < buttonX + BUTTON_WIDTH
            && mouseY >= buttonY && mouseY < buttonY + 16;

        int btnColor = buttonHovered ? COLOR_BUTTON_HOVER : COLOR_BUTTON;

        m_93172_(poseStack, buttonX, buttonY, buttonX + BUTTON_WIDTH, buttonY + 16, btnColor);
        drawBorder(poseStack, buttonX, buttonY, BUTTON_WIDTH, 16, COLOR_BORDER);

        String btnText = "Go";
        int textWidth = font.m_92895_(btnText);
        font.m_92889_(poseStack, new TextComponent(btnText),
            buttonX + (BUTTON_WIDTH - textWidth) / 2f, buttonY + 4, COLOR_TEXT);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The text box gets the click first, so the button can only react to a click that the text
        // box did not handle.
        if (textField.m_6375_(mouseX, mouseY, button)) {
            return true;
        }

        // Go button
        int buttonX = x + width - BUTTON_WIDTH - 2;
        int buttonY = y + 3;
        if (mouseX >= buttonX && mouseX < buttonX + BUTTON_WIDTH
            && mouseY >= buttonY && mouseY < buttonY + 16) {
            triggerSearch();
            return true;
        }

        return false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Forward to text field
        if (textField.m_93696_() && keyCode == GLFW.GLFW_KEY_ENTER) {
            triggerSearch();
            return true;
        }
        return textField.m_7933_(keyCode, scanCode, modifiers);
    }

    public boolean charTyped(char c, int modifiers) {
        return textField.m_5534_(c, modifiers);
    }

    /**
     * Empty or whitespace-only text is ignored, and nothing is sent while onSearch is null.
     * Otherwise, leading and trailing spaces are stripped, so "  spawn " is sent as "spawn". The
     * field itself is left unchanged.
     */
    private void triggerSearch() {
        if (onSearch != null) {
            String value = textField.m_94155_();
            if (!value.trim().isEmpty()) {
                onSearch.accept(value.trim());
            }
        }
    }

    public void setFocus(boolean focused) {
        textField.m_94178_(focused);
    }

    public String getText() {
        return textField.m_94155_();
    }

    public void clear() {
        textField.m_94144_("");
    }

    public void tick() {
        textField.m_94120_();
    }

    private void drawBorder(PoseStack poseStack, int x, int y, int w, int h, int color) {
        m_93172_(poseStack, x, y, x + w, y + 1, color);
        m_93172_(poseStack, x, y + h - 1, x + w, y + h, color);
        m_93172_(poseStack, x, y, x + 1, y + h, color);
        m_93172_(poseStack, x + w - 1, y, x + w, y + h, color);
    }
}
