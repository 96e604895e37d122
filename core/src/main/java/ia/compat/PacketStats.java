package ia.compat;

import dev.lone.itemsadder.Main;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;

/**
 * Per packet type counters, printed once a second from an async task while the class is loaded.
 */
public class PacketStats {
    /**
     * Plain HashMap written by recordPacket and read and reset by the async printer, both holding
     * the class lock.
     */
    public static HashMap<String, PacketStats> counters = new HashMap<String, PacketStats>();

    public static synchronized void recordPacket(String type) {
        counters.computeIfAbsent(type, k -> new PacketStats()).count++;
    }

    static {
        Bukkit.getScheduler().runTaskTimerAsynchronously(Main.getInstance(), PacketStats::printStats, 20, 20);
    }

    /**
     * Starts at 0; recordPacket increments it right after creating, so a first packet counts as 1.
     */
    public int count = 0;
    float averagePerSecond = 1;

    public float updateAverage() {
        averagePerSecond = smooth(count, averagePerSecond);
        return averagePerSecond;
    }

    static synchronized void printStats() {
        System.out.println("--------");
        System.out.println("Avg packets sent last 1 second.");
        float total = 0;
        for (Map.Entry<String, PacketStats> counter : counters.entrySet()) {
            float average = counter.getValue().updateAverage();
            System.out.println(counter.getKey() + " | " + average);
            total += average;
            counter.getValue().count = 0;
        }
        System.out.println("# Total AVG: " + total);
        System.out.println("--------");
    }

    static float smooth(float count, float average) {
        // Weights the old average by 0.75 and the new count by 0.25: count 8, old average 4 gives
        // 5.
        return count + 0.75F * (average - count);
    }
}
