// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs timers on the server's ticks.
 */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new CopyOnWriteArrayList<>();
    private long currentTick;

    /**
     * First run after delay ticks, then every period ticks until cancelled.
     */
    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask timer = new BukkitTask(task, currentTick + Math.max(1, delay), Math.max(1, period));
        tasks.add(timer);
        return timer;
    }

    /**
     * Host side: one server tick.
     */
    public void tick() {
        currentTick++;
        for (BukkitTask timer : tasks) {
            if (timer.isCancelled()) {
                tasks.remove(timer);
            } else if (currentTick >= timer.nextRun) {
                timer.nextRun += timer.period;
                timer.task.run();
            }
        }
    }
}
