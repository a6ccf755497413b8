/*
 * Keeps in-memory timestamps, in milliseconds, of when each player entered stealth and when their
 * cooldown began. It turns them into seconds remaining using the durations from ConfigManager. The
 * maps are handed out directly, so other code adds and removes entries while this class only reads
 * them.
 */
package ml.sensevx.SNEAKyNinja.managers;

import java.util.HashMap;
import java.util.UUID;

public class MemoryManager {

    ConfigManager settings = ConfigManager.getManager();

    // HashMap to keep track of on-cooldown players.
    private HashMap<UUID, Long> ninjasOnCooldown = new HashMap<>();
    // HashMap to keep track of players currently in sneaky mode.
    private HashMap<UUID, Long> ninjasOnSneaky = new HashMap<>();

    private static MemoryManager memoryManager = new MemoryManager();

    public static MemoryManager getMemoryManager() {
        return memoryManager;
    }

    public HashMap<UUID, Long> getNinjasOnCooldown() {
        return ninjasOnCooldown;
    }

    public HashMap<UUID, Long> getNinjasOnSneaky() {
        return ninjasOnSneaky;
    }

    public boolean isInCooldown(UUID pUUID) {
        if (ninjasOnCooldown.containsKey(pUUID))
            return true;
        return false;
    }

    public boolean isInSneaky(UUID pUUID) {
        if (ninjasOnSneaky.containsKey(pUUID))
            return true;
        return false;
    }

    /**
     * Returns true only when a cooldown entry exists and its configured seconds have run out; a
     * player with no entry gets false.
     */
    public boolean isPlayerReady(UUID pUUID) {
        if (isInCooldown(pUUID)) {
            long secondsLeft =
                ((ninjasOnCooldown.get(pUUID) / 1000) + settings.getNinjaCooldown())
                - (System.currentTimeMillis() / 1000);

            if (secondsLeft > 0) return false;
            return true;
        }
        return false;
    }

    public long getCooldownSecondsLeft(UUID pUUID) {
        // Each millisecond value is truncated to whole seconds before subtracting: stored 10500,
        // cooldown 30 and now 25900 give 10 + 30 - 25 = 15. Needs an existing entry.
        long secondsLeft =
                ((ninjasOnCooldown.get(pUUID) / 1000) + settings.getNinjaCooldown())
                        - (System.currentTimeMillis() / 1000);

        return secondsLeft;
    }

    public long getStealthDurationLeft(UUID pUUID) {
        if (ninjasOnSneaky.containsKey(pUUID)) {
            long secondsLeft = 
                ((ninjasOnSneaky.get(pUUID) / 1000) + settings.getStealthDuration())
                - (System.currentTimeMillis() / 1000);
            return secondsLeft;
        }
        // -1 marks a player with no stealth entry.
        return -1;
    }
}
