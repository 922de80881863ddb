// Stand-in for the mod loader's (Forge 40) screen events, each built by the host from the values its
// getters return.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {

    private final Screen screen;

    public ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    // ─── Init ────────────────────────────────────────────────────────────────

    public abstract static class InitScreenEvent extends ScreenEvent {

        /**
         * Forge's init event also carries the screen's list of widgets, with methods to add and
         * remove them; this one holds only the screen.
         */
        InitScreenEvent(Screen screen) {
            super(screen);
        }

        /** After the screen has initialised at its size. */
        public static class Post extends InitScreenEvent {

            public Post(Screen screen) {
                super(screen);
            }
        }
    }

    // ─── Draw ────────────────────────────────────────────────────────────────

    public abstract static class DrawScreenEvent extends ScreenEvent {

        private final PoseStack poseStack;
        private final int mouseX, mouseY;

        /**
         * Forge's draw event also takes the partial tick and offers getPartialTicks; this one has
         * no partial tick.
         */
        DrawScreenEvent(Screen screen, PoseStack poseStack, int mouseX, int mouseY) {
            super(screen);
            this.poseStack = poseStack;
            this.mouseX = mouseX;
            this.mouseY = mouseY;
        }

        public PoseStack getPoseStack() { return poseStack; }
        public int getMouseX()          { return mouseX; }
        public int getMouseY()          { return mouseY; }

        /** After the screen has drawn itself. */
        public static class Post extends DrawScreenEvent {

            public Post(Screen screen, PoseStack poseStack, int mouseX, int mouseY) {
                super(screen, poseStack, mouseX, mouseY);
            }
        }
    }

    // ─── Mouse ───────────────────────────────────────────────────────────────

    public abstract static class MouseInputEvent extends ScreenEvent {

        private final double mouseX, mouseY;

        MouseInputEvent(Screen screen, double mouseX, double mouseY) {
            super(screen);
            this.mouseX = mouseX;
            this.mouseY = mouseY;
        }

        public double getMouseX() { return mouseX; }
        public double getMouseY() { return mouseY; }
    }

    public abstract static class MouseClickedEvent extends MouseInputEvent {

        private final int button;

        MouseClickedEvent(Screen screen, double mouseX, double mouseY, int button) {
            super(screen, mouseX, mouseY);
            this.button = button;
        }

        public int getButton() { return button; }

        /** Before the screen handles the click; canceled, the screen does not. */
        public static class Pre extends MouseClickedEvent {

            public Pre(Screen screen, double mouseX, double mouseY, int button) {
                super(screen, mouseX, mouseY, button);
            }
        }
    }

    public abstract static class MouseScrollEvent extends MouseInputEvent {

        private final double scrollDelta;

        MouseScrollEvent(Screen screen, double mouseX, double mouseY, double scrollDelta) {
            super(screen, mouseX, mouseY);
            this.scrollDelta = scrollDelta;
        }

        public double getScrollDelta() { return scrollDelta; }

        /** Before the screen handles the wheel; canceled, the screen does not. */
        public static class Pre extends MouseScrollEvent {

            public Pre(Screen screen, double mouseX, double mouseY, double scrollDelta) {
                super(screen, mouseX, mouseY, scrollDelta);
            }
        }
    }

    // ─── Keyboard ────────────────────────────────────────────────────────────

    public abstract static class KeyboardKeyPressedEvent extends ScreenEvent {

        private final int keyCode, scanCode, modifiers;

        KeyboardKeyPressedEvent(Screen screen, int keyCode, int scanCode, int modifiers) {
            super(screen);
            this.keyCode = keyCode;
            this.scanCode = scanCode;
            this.modifiers = modifiers;
        }

        public int getKeyCode()   { return keyCode; }
        public int getScanCode()  { return scanCode; }
        public int getModifiers() { return modifiers; }

        /** Before the screen handles the key; canceled, the screen does not. */
        public static class Pre extends KeyboardKeyPressedEvent {

            public Pre(Screen screen, int keyCode, int scanCode, int modifiers) {
                super(screen, keyCode, scanCode, modifiers);
            }
        }
    }

    public abstract static class KeyboardCharTypedEvent extends ScreenEvent {

        private final char codePoint;
        private final int modifiers;

        KeyboardCharTypedEvent(Screen screen, char codePoint, int modifiers) {
            super(screen);
            this.codePoint = codePoint;
            this.modifiers = modifiers;
        }

        public char getCodePoint() { return codePoint; }
        public int getModifiers()  { return modifiers; }

        /** Before the screen handles the character; canceled, the screen does not. */
        public static class Pre extends KeyboardCharTypedEvent {

            public Pre(Screen screen, char codePoint, int modifiers) {
                super(screen, codePoint, modifiers);
            }
        }
    }
}
