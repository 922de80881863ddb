package com.ixdatec.event;

import com.ixdatec.IxdaTec;
import com.ixdatec.claim.ClaimGroup;
import com.ixdatec.claim.ClaimSearchService;
import com.ixdatec.widget.CollapsiblePanel;
import com.ixdatec.widget.ResultsPanelWidget;
import com.ixdatec.widget.SearchBarWidget;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = IxdaTec.MODID, value = Dist.CLIENT)
public class MapScreenHandler {

    /**
     * Widgets are created once and kept across map openings, so search text and results survive
     * closing and reopening the map.
     */
    private static CollapsiblePanel    panel;
    private static SearchBarWidget     searchBar;
    private static ResultsPanelWidget  resultsPanel;
    private static ClaimGroup          hoveredGroup;
    private static ClaimGroup          selectedGroup;
    /**
     * Cleared whenever a non-map screen initializes. A pan after that gets null and only logs a
     * warning.
     */
    private static Screen              currentMapScreen;

    // Xaero's map screen full class name
    private static final String XAERO_MAP_CLASS =
        "xaero.map.gui.GuiMap";

    // ─── When Map Opens ──────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.InitScreenEvent.Post event) {
        Screen screen = event.getScreen();
        // Any other screen's init clears the map reference, but the panel is kept for the next
        // opening.
        if (!isXaeroMapScreen(screen)) {
            currentMapScreen = null;
            return;
        }

        IxdaTec.LOGGER.info("Xaero's World Map detected! Injecting search UI.");
        setupSearchUI(screen);
    }

    // ─── Every Frame Render ──────────────────────────────────────────────────

    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.DrawScreenEvent.Post event) {
        Screen screen = event.getScreen();
        if (!isXaeroMapScreen(screen)) return;
        if (panel == null) return;

        // Keep panel layout in sync with screen size
        panel.updateLayout(screen.f_96543_, screen.f_96544_);

        // Cleared every frame, so it stays null unless the hover callback sets it again.
        hoveredGroup = null; // reset each frame, updated by hover callback

        // Render the collapsible panel on top of the map
        panel.render(
            event.getPoseStack(),
            event.getMouseX(),
            event.getMouseY()
        );
    }

    // ─── Mouse Clicks ────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onMouseClick(ScreenEvent.MouseClickedEvent.Pre event) {
        Screen screen = event.getScreen();
        if (!isXaeroMapScreen(screen)) return;
        if (panel == null) return;

        // These are Pre events, so cancelling one stops the map screen from also handling input
        // the panel took.
        boolean consumed = panel.mouseClicked(
            event.getMouseX(),
            event.getMouseY(),
            event.getButton()
        );

        // Cancel event so Xaero's map doesn't also process the click
        if (consumed) event.setCanceled(true);
    }

    // ─── Mouse Scroll ────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onMouseScroll(ScreenEvent.MouseScrollEvent.Pre event) {
        Screen screen = event.getScreen();
        if (!isXaeroMapScreen(screen)) return;
        if (panel == null) return;

        boolean consumed = panel.mouseScrolled(
            event.getMouseX(),
            event.getMouseY(),
            event.getScrollDelta()
        );

        if (consumed) event.setCanceled(true);
    }

    // ─── Keyboard ────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onKeyPressed(ScreenEvent.KeyboardKeyPressedEvent.Pre event) {
        Screen screen = event.getScreen();
        if (!isXaeroMapScreen(screen)) return;
        if (panel == null) return;

        boolean consumed = panel.keyPressed(
            event.getKeyCode(),
            event.getScanCode(),
            event.getModifiers()
        );

        if (consumed) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onCharTyped(ScreenEvent.KeyboardCharTypedEvent.Pre event) {
        Screen screen = event.getScreen();
        if (!isXaeroMapScreen(screen)) return;
        if (panel == null) return;

        boolean consumed = panel.charTyped(
            event.getCodePoint(),
            event.getModifiers()
        );

        if (consumed) event.setCanceled(true);
    }

    // ─── Client Tick ─────────────────────────────────────────────────────────

    /**
     * Ticks the panel, and so the search field, at the end of each client tick once the panel
     * exists.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (panel == null) return;

        panel.tick();
    }

    // ─── Helpers ─────────────────────────────────────────────────────────────

    /**
     * Checks if the current open screen is Xaero's World Map
     * by comparing class names rather than direct class reference
     * to avoid hard dependency on Xaero's internals.
     */
    private static boolean isXaeroMapScreen(Screen screen) {
        if (screen == null) return false;
        // Exact name match, so subclasses of the map screen are not recognised.
        return screen.getClass().getName().equals(XAERO_MAP_CLASS);
    }

    private static void setupSearchUI(Screen screen) {
        currentMapScreen = screen;

        // Create widgets only once
        if (panel == null) {
            // Callbacks are wired only once here; later openings only re-lay out the existing
            // panel.
            searchBar    = new SearchBarWidget();
            resultsPanel = new ResultsPanelWidget();
            panel        = new CollapsiblePanel(searchBar, resultsPanel);

            // Wire up search execution
            searchBar.setOnSearch(MapScreenHandler::performSearch);

            // Wire up results panel callbacks
            resultsPanel.setOnGroupClick(MapScreenHandler::onGroupClicked);
            resultsPanel.setOnGroupHover(group -> hoveredGroup = group);
        }

        // Layout runs on every init because the screen size may differ from the last opening.
        // Render also keeps it in sync each frame.
        panel.updateLayout(screen.f_96543_, screen.f_96544_);
    }

    private static void performSearch(String searchTerm) {
        IxdaTec.LOGGER.info("User searching for: {}", searchTerm);

        // Show loading state immediately
        resultsPanel.setLoading(true);

        // Run async so large searches don't freeze the game
        // A search that fails outside search's own catch is logged and shows as no results, so the
        // panel leaves the loading state.
        ClaimSearchService.searchAsync(searchTerm).exceptionally(e -> {
            IxdaTec.LOGGER.error("Claim search failed", e);
            return new ArrayList<>();
        }).thenAccept(results -> {
            // Must update UI on main thread
            Minecraft.m_91087_().execute(() -> {
                // Results arrive on a pool thread, so widget state is changed only on the client
                // thread. Overlapping searches can finish out of order, and the last to finish
                // wins.
                resultsPanel.setResults(searchTerm, results);
            });
        });
    }

    private static void onGroupClicked(ClaimGroup group) {
        // Kept even if the pan fails, and exposed through getSelectedGroup.
        selectedGroup = group;
        int blockX = group.getCenterBlockX();
        int blockZ = group.getCenterBlockZ();

        IxdaTec.LOGGER.info(
            "Group #{} clicked — panning to X:{} Z:{}",
            group.getGroupIndex(), blockX, blockZ
        );

        // Uses the screen from the last map init; this is null if a non-map screen has initialized
        // since.
        MapPanController.panTo(currentMapScreen, blockX, blockZ);
    }

    // ─── Public Accessors ────────────────────────────────────────────────────

    public static ClaimGroup getHoveredGroup()  { return hoveredGroup; }
    public static ClaimGroup getSelectedGroup() { return selectedGroup; }
}
