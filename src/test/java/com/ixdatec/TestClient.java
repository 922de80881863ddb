package com.ixdatec;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.ixdatec.event.MapPanController;
import com.ixdatec.event.MapScreenHandler;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.GameHost;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.event.ScreenEvent;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.lwjgl.glfw.GLFW;
import xaero.map.gui.GuiMap;
import xaero.pac.client.api.OpenPACClientAPI;
import xaero.pac.client.claims.ClientClaimsManager;

/**
 * Plays the game client for the tests: hands the loader stand-in's events to MapScreenHandler as
 * the bus does, and reads what was drawn (the Font stand-in prints it) and what was logged.
 */
public final class TestClient {

    public static final ClientClaimsManager SERVER = OpenPACClientAPI.get().getClaimsManager();

    /** Messages logged since the last {@link #reset()}. */
    public static final List<String> LOG = new CopyOnWriteArrayList<>();

    static {
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        AbstractAppender appender = new AbstractAppender("test", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                LOG.add(event.getMessage().getFormattedMessage());
            }
        };
        appender.start();
        context.getConfiguration().getRootLogger().addAppender(appender, null, null);
        context.updateLoggers();
    }

    private TestClient() {
    }

    // ─── Game ────────────────────────────────────────────────────────────────

    /** A freshly started game: no panel, no map screen, fields not yet logged. */
    public static void reset() throws Exception {
        finishSearches();
        for (String name : List.of("panel", "searchBar", "resultsPanel", "hoveredGroup", "selectedGroup", "currentMapScreen")) {
            setStatic(MapScreenHandler.class, name, null);
        }
        setStatic(MapPanController.class, "fieldsDiscovered", false);
        LOG.clear();
    }

    /** Waits for searches in the background, then runs the client tasks they queued. */
    public static void finishSearches() throws InterruptedException {
        GameHost.awaitBackgroundWork();
        Minecraft.m_91087_().runAllTasks();
    }

    public static <S extends Screen> S init(S screen, int width, int height) {
        screen.f_96543_ = width;
        screen.f_96544_ = height;
        MapScreenHandler.onScreenInit(new ScreenEvent.InitScreenEvent.Post(screen));
        return screen;
    }

    /** A 1000 x 600 map with the panel open: the search field is at (800, 80), the first entry at (850, 130). */
    public static GuiMap openPanel() {
        GuiMap map = init(new GuiMap(), 1000, 600);
        frame(map, 0, 0);
        click(map, 900, 60);
        frame(map, 0, 0);
        return map;
    }

    /** Types the term in the open panel's field, presses Enter and waits for the results. */
    public static void search(GuiMap map, String term) throws InterruptedException {
        click(map, 800, 80);
        type(map, term);
        key(map, GLFW.GLFW_KEY_ENTER);
        finishSearches();
        frame(map, 0, 0);
    }

    // ─── Input ───────────────────────────────────────────────────────────────

    /** Draws a frame with the mouse at x, y; returns what was drawn. */
    public static String frame(Screen screen, int mouseX, int mouseY) {
        return drawn(() -> MapScreenHandler.onScreenRender(
            new ScreenEvent.DrawScreenEvent.Post(screen, null, mouseX, mouseY)));
    }

    /** What the Font stand-in printed while drawing. */
    public static String drawn(Runnable draw) {
        PrintStream screenOut = System.out;
        ByteArrayOutputStream drawn = new ByteArrayOutputStream();
        System.setOut(new PrintStream(drawn, true, UTF_8));
        try {
            draw.run();
        } finally {
            System.setOut(screenOut);
        }
        return drawn.toString(UTF_8);
    }

    /** Each returns whether the mod consumed the input. */
    public static boolean click(Screen screen, double x, double y) {
        ScreenEvent.MouseClickedEvent.Pre event = new ScreenEvent.MouseClickedEvent.Pre(screen, x, y, 0);
        MapScreenHandler.onMouseClick(event);
        return event.isCanceled();
    }

    public static boolean scroll(Screen screen, double x, double y, double delta) {
        ScreenEvent.MouseScrollEvent.Pre event = new ScreenEvent.MouseScrollEvent.Pre(screen, x, y, delta);
        MapScreenHandler.onMouseScroll(event);
        return event.isCanceled();
    }

    public static boolean key(Screen screen, int keyCode) {
        ScreenEvent.KeyboardKeyPressedEvent.Pre event = new ScreenEvent.KeyboardKeyPressedEvent.Pre(screen, keyCode, 0, 0);
        MapScreenHandler.onKeyPressed(event);
        return event.isCanceled();
    }

    /** True when every character was consumed. */
    public static boolean type(Screen screen, String text) {
        boolean consumed = true;
        for (char c : text.toCharArray()) {
            ScreenEvent.KeyboardCharTypedEvent.Pre event = new ScreenEvent.KeyboardCharTypedEvent.Pre(screen, c, 0);
            MapScreenHandler.onCharTyped(event);
            consumed &= event.isCanceled();
        }
        return consumed;
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
