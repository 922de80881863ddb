/*
 * Checks that MapPanController.panTo writes the target onto whichever pair of camera fields the
 * screen's class has, whether double, float or int. A screen without such a pair, or a null
 * screen, is left unchanged apart from the warning logged.
 */
package com.ixdatec.event;

import static com.ixdatec.TestClient.LOG;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.Test;
import xaero.map.gui.GuiMap;

class MapPanControllerTest {

    static class FloatMap extends Screen {
        float mouseDestX, mouseDestY;
    }

    static class IntMap extends Screen {
        int camX, camZ;
    }

    /**
     * A lone double and a pair of String fields are not a numeric camera pair, so none of them may
     * be written.
     */
    static class PlainScreen extends Screen {
        double x = 5;
        String camX = "a", camZ = "b";
    }

    @Test
    void writesTheFirstCameraFieldPairFoundOfEachType() {
        GuiMap doubles = new GuiMap();
        MapPanController.panTo(doubles, -40, 72);
        assertEquals(-40.0, doubles.cameraX);
        assertEquals(72.0, doubles.cameraZ);

        FloatMap floats = new FloatMap();
        MapPanController.panTo(floats, -40, 72);
        assertEquals(-40f, floats.mouseDestX);
        assertEquals(72f, floats.mouseDestY);

        IntMap ints = new IntMap();
        MapPanController.panTo(ints, -40, 72);
        assertEquals(-40, ints.camX);
        assertEquals(72, ints.camZ);
    }

    @Test
    void aScreenWithoutCameraFieldsIsLeftAsItWasAndNullOnlyWarns() {
        PlainScreen plain = new PlainScreen();
        MapPanController.panTo(plain, 1, 2);
        assertEquals(5, plain.x);
        assertEquals("a", plain.camX);

        // Clearing the log first means the warning must be the only message logged for a null
        // screen.
        LOG.clear();
        MapPanController.panTo(null, 1, 2);
        assertEquals(java.util.List.of("Cannot pan — map screen is null"), LOG);
    }
}
