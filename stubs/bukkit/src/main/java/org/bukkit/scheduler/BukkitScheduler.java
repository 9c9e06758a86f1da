// Stand-in for Bukkit's scheduler: tasks run on the one main thread at 20 ticks a second, or on their own thread.
package org.bukkit.scheduler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private static final long TICK = 50;
    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor();
    private final Map<Integer, Future<?>> tasks = new ConcurrentHashMap<>();
    private final AtomicInteger lastId = new AtomicInteger();

    /**
     * Returns nothing; Bukkit's runTask gives back a BukkitTask.
     */
    public void runTask(final JavaPlugin plugin, final Runnable task) {
        main.execute(logged(task));
    }

    public void runTaskLaterAsynchronously(final JavaPlugin plugin, final Runnable task, final long delay) {
        main.schedule(() -> new Thread(logged(task)).start(), delay * TICK, TimeUnit.MILLISECONDS);
    }

    public int scheduleSyncRepeatingTask(final JavaPlugin plugin, final Runnable task, final long delay, final long period) {
        return add(main.scheduleAtFixedRate(logged(task), delay * TICK, period * TICK, TimeUnit.MILLISECONDS));
    }

    /**
     * Only ids from scheduleSyncRepeatingTask are known here; Bukkit cancels any task by id.
     */
    public void cancelTask(final int id) {
        final Future<?> task = tasks.remove(id);
        if(task != null) {
            task.cancel(false);
        }
    }

    public void call(final Runnable task) throws Exception {
        main.submit(logged(task)).get();
    }

    public void shutdown() {
        main.shutdownNow();
    }

    private int add(final Future<?> task) {
        final int id = lastId.incrementAndGet();
        tasks.put(id, task);
        return id;
    }

    private static Runnable logged(final Runnable task) {
        return () -> {
            try {
                task.run();
            } catch(Throwable e) {
                Logger.getLogger("Server").log(Level.SEVERE, "Task failed", e);
            }
        };
    }
}
