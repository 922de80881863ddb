// The host's part, for the README's example: plays the mod loader (Forge 40) and the game client
// (Minecraft 1.18.2) over the stand-ins in stubs/. It loads the mod as the loader does, reads claims
// into the claims API stand-in as the server would send them, and turns typed actions into the
// game's events.
package host;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.mojang.blaze3d.vertex.PoseStack;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.ixdatec.claim.ClaimGroup;
import com.ixdatec.event.MapScreenHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import xaero.map.gui.GuiMap;
import xaero.pac.client.api.OpenPACClientAPI;
import xaero.pac.client.claims.ClientClaimsManager;

/**
 * Usage: {@code GameHost CLAIMS_FILE < ACTIONS}. Claims: one line a player,
 * {@code username|claims name|dimension|x,z x,z ...}. Actions: {@code open W H}, {@code other W H},
 * {@code frame X Y}, {@code click X Y}, {@code scroll X Y DELTA}, {@code key CODE}, {@code type TEXT}.
 */
public final class GameHost {

    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    /** The @SubscribeEvent methods on the bus. */
    private final List<Method> listeners = new ArrayList<>();
    private final PoseStack poseStack = new PoseStack();
    private Screen screen;
    /** The last map screen opened. */
    private GuiMap map;

    public static void main(String[] args) throws Exception {
        GameHost host = new GameHost();
        host.loadMods();
        readClaims(Path.of(args[0]));

        BufferedReader actions = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; (line = actions.readLine()) != null; ) {
            if (!line.isBlank()) host.act(line.trim());
        }
    }

    // ─── Mod Loader ──────────────────────────────────────────────────────────

    /**
     * For each mod file on the class path (the root holding a META-INF/mods.toml): constructs the
     * {@link Mod} class of each declared mod id, then puts each client-side
     * {@link Mod.EventBusSubscriber} of those ids on the bus.
     */
    private void loadMods() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Enumeration<URL> tomls = loader.getResources("META-INF/mods.toml");
        while (tomls.hasMoreElements()) {
            URL toml = tomls.nextElement();
            Set<String> modIds = new HashSet<>();
            try (InputStream in = toml.openStream()) {
                Matcher m = MOD_ID.matcher(new String(in.readAllBytes(), UTF_8));
                while (m.find()) modIds.add(m.group(1));
            }

            List<Class<?>> classes = modClasses(toml.toURI(), loader);
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && modIds.contains(mod.value())) {
                    c.getDeclaredConstructor().newInstance();
                }
            }
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub != null && modIds.contains(sub.modid())
                        && Arrays.asList(sub.value()).contains(Dist.CLIENT)) {
                    register(c);
                }
            }
        }
    }

    /** Every class in the mod file whose mods.toml is at the given URI, a folder or a jar. */
    private static List<Class<?>> modClasses(URI toml, ClassLoader loader) throws Exception {
        if ("jar".equals(toml.getScheme())) FileSystems.newFileSystem(toml, Map.of());
        Path root = Path.of(toml).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString();
                if (!name.endsWith(".class")) continue;
                name = name.substring(0, name.length() - 6).replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name, false, loader));
            }
        }
        return classes;
    }

    private void register(Class<?> subscriber) {
        for (Method method : subscriber.getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == 1) {
                listeners.add(method);
            }
        }
    }

    /** Calls each listener that takes the event's class; says whether the event was canceled. */
    private boolean post(Event event) throws Exception {
        for (Method listener : listeners) {
            if (listener.getParameterTypes()[0].isInstance(event)) listener.invoke(null, event);
        }
        return event.isCanceled();
    }

    // ─── Server ──────────────────────────────────────────────────────────────

    /** One line a player: {@code username|claims name|dimension|x,z x,z ...}. */
    private static void readClaims(Path file) throws Exception {
        ClientClaimsManager claims = OpenPACClientAPI.get().getClaimsManager();
        for (String line : Files.readAllLines(file, UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] fields = line.split("\\|", -1);
            claims.addPlayer(fields[0], fields[1]);
            for (String pos : fields[3].trim().split("\\s+")) {
                if (pos.isEmpty()) continue;
                String[] xz = pos.split(",");
                claims.addClaim(fields[0], fields[1], fields[2],
                    Integer.parseInt(xz[0].trim()), Integer.parseInt(xz[1].trim()));
            }
        }
    }

    // ─── Game Client ─────────────────────────────────────────────────────────

    private void act(String line) throws Exception {
        System.out.println("== " + line);
        String[] a = line.split("\\s+");
        switch (a[0]) {
            case "open" -> init(map = new GuiMap(), a);
            case "other" -> init(new Screen() { }, a);
            case "frame" -> frame(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
            case "click" -> report(post(new ScreenEvent.MouseClickedEvent.Pre(
                screen, Double.parseDouble(a[1]), Double.parseDouble(a[2]), 0)));
            case "scroll" -> report(post(new ScreenEvent.MouseScrollEvent.Pre(
                screen, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]))));
            case "key" -> report(post(new ScreenEvent.KeyboardKeyPressedEvent.Pre(
                screen, Integer.parseInt(a[1]), 0, 0)));
            case "type" -> {
                for (char c : line.substring(4).trim().toCharArray()) {
                    report(post(new ScreenEvent.KeyboardCharTypedEvent.Pre(screen, c, 0)));
                }
            }
            default -> System.out.println("unknown action: " + a[0]);
        }
    }

    private void init(Screen next, String[] size) throws Exception {
        screen = next;
        screen.f_96543_ = Integer.parseInt(size[1]);
        screen.f_96544_ = Integer.parseInt(size[2]);
        post(new ScreenEvent.InitScreenEvent.Post(screen));
    }

    /**
     * Waits for background searches, runs the client's queued tasks, ticks, draws with the mouse at
     * x, y, then prints the camera and the hovered and selected groups.
     */
    private void frame(int mouseX, int mouseY) throws Exception {
        awaitBackgroundWork();
        Minecraft.m_91087_().runAllTasks();
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        post(new ScreenEvent.DrawScreenEvent.Post(screen, poseStack, mouseX, mouseY));

        if (map != null) {
            System.out.println("camera " + map.cameraX + ", " + map.cameraZ);
        }
        System.out.println("hovered " + number(MapScreenHandler.getHoveredGroup())
            + ", selected " + number(MapScreenHandler.getSelectedGroup()));
    }

    /**
     * Waits for the tasks in the common pool and, where it has too few workers for
     * CompletableFuture to use it (fewer than 3 cores), for the thread each async task got instead:
     * a non-daemon thread in the client thread's group.
     */
    public static void awaitBackgroundWork() throws InterruptedException {
        ForkJoinPool.commonPool().awaitQuiescence(30, TimeUnit.SECONDS);
        Thread client = Thread.currentThread();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread != client && !thread.isDaemon() && thread.getThreadGroup() == client.getThreadGroup()) {
                thread.join(30_000);
            }
        }
    }

    private static String number(ClaimGroup group) {
        return group == null ? "none" : "#" + group.getGroupIndex();
    }

    private static void report(boolean consumed) {
        System.out.println(consumed ? "consumed" : "not consumed");
    }
}
