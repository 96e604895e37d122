package ia.compat;

import dev.lone.itemsadder.Main;

import org.bukkit.Bukkit;

public final class Scheduler {
    private Scheduler() {
    }

    /**
     * Runs the task on the server's main thread after the given number of ticks.
     */
    public static void runLater(Runnable task, long ticks) {
        Bukkit.getScheduler().runTaskLater(Main.getInstance(), task, ticks);
    }
}
