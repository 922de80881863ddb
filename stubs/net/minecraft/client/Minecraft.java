// Stand-in for the game's (Minecraft 1.18.2) client: the one instance, its font and its task queue.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    /** The client's font. */
    public final Font f_91062_ = new Font();

    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /** The one client. */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** Queues a task, from any thread, for the client thread. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Called by the host's loop on the client thread: runs every queued task, in order. */
    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }
}
