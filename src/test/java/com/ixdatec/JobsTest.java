/*
 * Drives the mod through MapScreenHandler's static listeners, one test per job, with TestClient's
 * helpers in place of the game's bus. Each test first clears the handler's static state and the
 * log. It then builds screens with init and draws with frame, which returns the drawn text as "x,y
 * text" lines, and sends clicks, keys, characters and scrolls that report whether the mod consumed
 * them. Claims added to SERVER are not cleared between tests, so each test uses its own
 * player-name prefix to keep other tests' claims out of its search. Searches finish in the
 * background, so finishSearches must run before results can be drawn.
 */
package com.ixdatec;

import static com.ixdatec.TestClient.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import com.ixdatec.event.MapScreenHandler;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import xaero.map.gui.GuiMap;

/** One test a job of ../shared/JOBS.md, through MapScreenHandler as the game's bus calls it. */
class JobsTest {

    private static final String OVERWORLD = "minecraft:overworld";

    @BeforeEach
    void startGame() throws Exception {
        // Clears the panel, search bar, results, hovered and selected groups, the current map
        // screen and the pan controller's discovered flag, so a panel kept open by one test does
        // not carry into the next.
        reset();
    }

    @Test
    void job1LoadsTheModDeclaredInModsTomlAndSubscribesOnTheClient() throws Exception {
        // A missing mods.toml gives a null stream and fails the test with a NullPointerException.
        try (InputStream toml = getClass().getResourceAsStream("/META-INF/mods.toml")) {
            assertTrue(new String(toml.readAllBytes(), UTF_8).contains("modId=\"" + IxdaTec.MODID + "\""));
        }
        assertEquals(IxdaTec.MODID, IxdaTec.class.getAnnotation(Mod.class).value());
        Mod.EventBusSubscriber subscriber = MapScreenHandler.class.getAnnotation(Mod.EventBusSubscriber.class);
        assertEquals(IxdaTec.MODID, subscriber.modid());
        // The host puts a subscriber on the bus only when its sides include Dist.CLIENT and its
        // modid is a declared mod id.
        assertEquals(List.of(Dist.CLIENT), Arrays.asList(subscriber.value()));

        List<Method> listeners = Arrays.stream(MapScreenHandler.class.getMethods())
            .filter(m -> m.isAnnotationPresent(SubscribeEvent.class)).toList();
        // getMethods sees only public listeners, so a listener that is added, removed or made
        // non-public changes this count.
        assertEquals(7, listeners.size());
        for (Method listener : listeners) {
            // The bus calls listeners with a null receiver and picks them by the type of their
            // first parameter, so each listener must be static and take an Event subtype.
            assertTrue(Modifier.isStatic(listener.getModifiers()), listener.getName());
            assertTrue(Event.class.isAssignableFrom(listener.getParameterTypes()[0]), listener.getName());
        }

        // LOG receives the message through the appender that TestClient adds to the root logger.
        new IxdaTec();
        assertTrue(LOG.contains("  OPAC ClaimFinder v1.0.0 initializing..."), LOG.toString());
    }

    @Test
    void job2PanelIsOnTheMapOnlyLaidOutForItsSizeAndKeptAcrossOpenings() {
        Screen other = init(new Screen() { }, 1000, 600);
        // The panel is only added to map screens, so any other screen draws nothing.
        assertEquals("", frame(other, 0, 0));

        GuiMap map = init(new GuiMap(), 1000, 600);
        assertTrue(frame(map, 0, 0).contains("893,57 Claim Search"));
        // The label moves by exactly the 1000 px width change, so the button is anchored to the
        // right edge.
        assertTrue(frame(init(new GuiMap(), 2000, 600), 0, 0).contains("1893,57 Claim Search"));

        map = openPanel();
        click(map, 800, 80);
        type(map, "kept");
        // A new map opened at another width still shows the open panel and the typed text, laid
        // out again: at 2000 px the panel is 280 wide with its right edge at 1990, so it starts at
        // 1710 and the title sits at 1716.
        GuiMap reopened = init(new GuiMap(), 2000, 600);
        String drawn = frame(reopened, 0, 0);
        assertTrue(drawn.contains("1716,55 Claim Finder"), drawn);
        assertTrue(drawn.contains(" kept"), drawn);
    }

    @Test
    void job3ButtonOpensAndClosesThePanelWhichConsumesItsClicks() {
        GuiMap map = init(new GuiMap(), 1000, 600);
        // A frame is drawn before the first click, in the same order the game uses.
        frame(map, 0, 0);
        assertFalse(click(map, 100, 100));
        // (900, 60) lies inside the collapsed button, which spans x 880 to 989 and y 50 to 71 on a
        // 1000 px screen.
        assertTrue(click(map, 900, 60));

        String open = frame(map, 0, 0);
        for (String part : List.of("776,55 Claim Finder", "978,55 >", "963,79 Go", "776,100 Enter a search term above")) {
            assertTrue(open.contains(part), open);
        }
        // Clicks on empty parts of the open panel are consumed too, so they never reach the map
        // underneath.
        assertTrue(click(map, 780, 300));
        assertFalse(click(map, 100, 100));

        // (980, 59) hits the ">" drawn at 978,55, which collapses the panel back to its button.
        assertTrue(click(map, 980, 59));
        assertTrue(frame(map, 0, 0).contains("Claim Search"));
    }

    @Test
    void job4SearchGroupsTheMatchingPlayersChunks() throws Exception {
        // The first player has two adjacent overworld chunks and two separate nether chunks. The
        // second player has no claims name, and the term does not match that player.
        SERVER.addClaim("searchjob_Ann", "Annex", OVERWORLD, 0, 0);
        SERVER.addClaim("searchjob_Ann", "Annex", OVERWORLD, 1, 0);
        SERVER.addClaim("searchjob_Ann", "Annex", "minecraft:the_nether", 5, 5);
        SERVER.addClaim("searchjob_Ann", "Annex", "minecraft:the_nether", 0, 1);
        SERVER.addClaim("searchjob_Bob", "", OVERWORLD, 9, 9);
        GuiMap map = openPanel();

        assertTrue(click(map, 800, 80));
        // The leading space, the upper case and the trailing x show that the term is trimmed,
        // matched without case and edited by Backspace before Enter.
        assertTrue(type(map, " SEARCHJOB_ANNx"));
        assertTrue(key(map, GLFW.GLFW_KEY_BACKSPACE));
        assertTrue(key(map, GLFW.GLFW_KEY_ENTER));
        assertTrue(frame(map, 0, 0).contains("Searching..."));

        finishSearches();
        String results = frame(map, 0, 0);
        // The centre is the midpoint of the chunk bounds times 16 plus 8. For chunks (0,0) and
        // (1,0) this gives X (0+1)/2 = 0, so 8. Nether chunk (5,5) gives 88,88, and (0,1) gives
        // 8,24.
        for (String part : List.of("Results (3)", "Group #1 | 2 chunks", "X:8, Z:8 | 2w x 1h", "searchjob_Ann [Annex]",
                                   "Group #2 | 1 chunks", "X:88, Z:88 | 1w x 1h", "X:8, Z:24 | 1w x 1h")) {
            assertTrue(results.contains(part), results);
        }
        assertFalse(results.contains("searchjob_Bob"), results);
    }

    @Test
    void job5WheelScrollsTheResultsTwelvePixelsANotchClampedToTheList() throws Exception {
        for (int i = 0; i < 8; i++) {
            // The chunks are two apart, so none touch and each becomes its own one-chunk group,
            // giving 8 entries.
            SERVER.addClaim("scrolljob_Cy", "", OVERWORLD, 2 * i, 0);
        }
        GuiMap map = openPanel();
        search(map, "scrolljob_cy");
        assertTrue(frame(map, 0, 0).contains("780,121 📦 Group #1"));

        // A delta of -1 scrolls down one notch of 12 px, moving the first entry from y 121 to y
        // 109.
        assertTrue(scroll(map, 850, 200, -1));
        assertTrue(frame(map, 0, 0).contains("780,109 📦 Group #1"));

        // 8 entries of 38 px in 229 px: at most 75 px down, where #3 is the first drawn.
        assertTrue(scroll(map, 850, 200, -100));
        String end = frame(map, 0, 0);
        assertTrue(end.contains("780,122 📦 Group #3"), end);
        // At offset 75, entry #3 sits at 121 + 2 × 38 - 75 = 122. Entry #2 would sit at 84, above
        // the list, so it is not drawn.
        assertFalse(end.contains("Group #2 "), end);

        // #1 and #2 are scrolled out above; the click at the top of the list is on #3.
        assertTrue(click(map, 850, 130));
        assertEquals(3, MapScreenHandler.getSelectedGroup().getGroupIndex());
    }

    @Test
    void job6ClickOnAnEntryPansTheOpenMapToTheGroupCentre() throws Exception {
        // The centre chunk X is (2+3)/2 = 2, so block X is 2 × 16 + 8 = 40. Chunk Z 3 gives block
        // Z 56.
        SERVER.addClaim("panjob_Dee", "", OVERWORLD, 2, 3);
        SERVER.addClaim("panjob_Dee", "", OVERWORLD, 3, 3);
        GuiMap map = openPanel();
        search(map, "panjob_dee");

        assertTrue(click(map, 850, 130));
        assertEquals(1, MapScreenHandler.getSelectedGroup().getGroupIndex());
        assertEquals(40.0, map.cameraX);
        assertEquals(56.0, map.cameraZ);
        click(map, 850, 130);
        // The camera fields are looked up once and reused, so the second pan does not log the
        // lookup again.
        assertEquals(1, LOG.stream().filter(line -> line.contains("Discovering GuiMap fields")).count());

        // Opening a non-map screen clears the handler's current map. A later click on the old
        // map's entry is still consumed, but it only logs a warning and leaves cameraX at the 0
        // set here.
        init(new Screen() { }, 1000, 600);
        map.cameraX = 0;
        assertTrue(click(map, 850, 130));
        assertEquals(0.0, map.cameraX);
        assertTrue(LOG.contains("Cannot pan — map screen is null"));
    }

    @Test
    void job7HoveredIsTheGroupUnderTheMouseLastFrameAndSelectedTheLastClicked() throws Exception {
        // Two touching chunks form group #1, and the lone chunk (5,5) forms group #2.
        SERVER.addClaim("hoverjob_Eli", "", OVERWORLD, 0, 0);
        SERVER.addClaim("hoverjob_Eli", "", OVERWORLD, 1, 0);
        SERVER.addClaim("hoverjob_Eli", "", OVERWORLD, 5, 5);
        GuiMap map = openPanel();
        search(map, "hoverjob_eli");

        // Hover is worked out while drawing: y 170 falls on the second entry, which lies 38 px
        // below the first at 121.
        frame(map, 850, 170);
        assertEquals(2, MapScreenHandler.getHoveredGroup().getGroupIndex());
        // Drawing with the mouse off the list clears the hovered group.
        frame(map, 100, 100);
        assertNull(MapScreenHandler.getHoveredGroup());

        click(map, 850, 170);
        // Selection follows the last click, so #1 replaces #2.
        click(map, 850, 130);
        assertEquals(1, MapScreenHandler.getSelectedGroup().getGroupIndex());
    }

    @Test
    void job8KeysReachTheFieldOnlyWhileThePanelIsOpen() {
        GuiMap map = init(new GuiMap(), 1000, 600);
        frame(map, 0, 0);
        // With the panel collapsed, characters and keys pass through to the map.
        assertFalse(type(map, "a"));
        assertFalse(key(map, GLFW.GLFW_KEY_BACKSPACE));

        map = openPanel();
        click(map, 800, 80);
        assertTrue(type(map, "ab"));
        assertTrue(key(map, GLFW.GLFW_KEY_BACKSPACE));
        // 65 is GLFW's code for the A key. Letters arrive as typed characters, so the field does
        // not consume this key press.
        assertFalse(key(map, 65));
        assertTrue(frame(map, 0, 0).contains(",79 a"));

        // Once the panel is closed, the field no longer takes input, even though it had focus.
        click(map, 980, 59);
        assertFalse(type(map, "c"));
        assertFalse(key(map, GLFW.GLFW_KEY_ENTER));
    }
}
