// Stand-in for the mod loader's (Forge 40) event base: a canceled event is not acted on by the game.
package net.minecraftforge.eventbus.api;

public class Event {

    private boolean canceled;

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
