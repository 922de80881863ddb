// Stand-in for the game's (Minecraft 1.18.2) screen: its size, set by the host when it initialises.
package net.minecraft.client.gui.screens;

public abstract class Screen {

    /** Width. */
    public int f_96543_;
    /** Height. */
    public int f_96544_;
}
