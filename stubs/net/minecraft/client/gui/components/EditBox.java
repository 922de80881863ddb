// Stand-in for the game's (Minecraft 1.18.2) one-line text field.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.TextComponent;

import org.lwjgl.glfw.GLFW;

public class EditBox {

    /** X. */
    public int f_93620_;
    /** Y. */
    public int f_93621_;
    private int width;
    private final int height;
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean focused;
    private boolean visible = true;
    /** Ticks counted for the cursor's blink. */
    private int frame;

    public EditBox(Font font, int x, int y, int width, int height, TextComponent message) {
        this.font = font;
        this.f_93620_ = x;
        this.f_93621_ = y;
        this.width = width;
        this.height = height;
    }

    /** Sets the maximum length, cutting the value to it. */
    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        m_94144_(value);
    }

    /** Sets whether a border is drawn; only text is shown here. */
    public void m_94182_(boolean bordered) {
    }

    /** Sets whether the field is shown and takes clicks. */
    public void m_94194_(boolean visible) {
        this.visible = visible;
    }

    /** Sets the width. */
    public void m_93674_(int width) {
        this.width = width;
    }

    /** Renders the value, with a blinking cursor while focused. */
    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        String shown = value + (focused && frame / 6 % 2 == 0 ? "_" : "");
        if (visible && !shown.isEmpty()) {
            font.m_92889_(poseStack, new TextComponent(shown), f_93620_ + 4, f_93621_ + 4, 0xFFE0E0E0);
        }
    }

    /** A click focuses the field when inside it and unfocuses it otherwise; says whether it was inside. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        boolean inside = visible && mouseX >= f_93620_ && mouseX < f_93620_ + width
            && mouseY >= f_93621_ && mouseY < f_93621_ + height;
        focused = inside;
        return inside;
    }

    /** Is focused. */
    public boolean m_93696_() {
        return focused;
    }

    /** A key press: while focused, Backspace deletes the last character and is used. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!focused || keyCode != GLFW.GLFW_KEY_BACKSPACE) return false;
        if (!value.isEmpty()) value = value.substring(0, value.length() - 1);
        return true;
    }

    /** A typed character: while focused, appended up to the maximum length, and used. */
    public boolean m_5534_(char c, int modifiers) {
        if (!focused) return false;
        m_94144_(value + c);
        return true;
    }

    /** The value. */
    public String m_94155_() {
        return value;
    }

    /** Sets the focus. */
    public void m_94178_(boolean focused) {
        this.focused = focused;
    }

    /** Sets the value, cut to the maximum length. */
    public void m_94144_(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    /** A client tick: advances the cursor's blink. */
    public void m_94120_() {
        frame++;
    }
}
