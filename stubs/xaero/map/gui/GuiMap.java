// Stand-in for the world map mod's map screen: the camera fields that a pan writes.
package xaero.map.gui;

import net.minecraft.client.gui.screens.Screen;

public class GuiMap extends Screen {

    /** Block X at the centre of the view. */
    public double cameraX;
    /** Block Z at the centre of the view. */
    public double cameraZ;
}
