/*
 * Switches players into and out of stealth by writing start times into the shared MemoryManager
 * maps. On exit it also strips the invisibility potion effect.
 */
package ml.sensevx.SNEAKyNinja.managers;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

public class MethodsManager {
    ConfigManager settings = ConfigManager.getManager();
    MemoryManager memory = MemoryManager.getMemoryManager();

    private static MethodsManager method = new MethodsManager();

    public static MethodsManager getMethodManager() {
        return method;
    }

    public void sneakyModeToggleOff(UUID pUUID) {
        Player player = Bukkit.getPlayer(pUUID);
        // Ending stealth restarts the cooldown from now, replacing the start time recorded when
        // stealth began.
        memory.getNinjasOnCooldown().put(pUUID, System.currentTimeMillis());
        memory.getNinjasOnSneaky().remove(pUUID);
        // Checked first, so only an invisibility effect that is present gets removed, whatever its
        // source.
        if (player.hasPotionEffect(PotionEffectType.INVISIBILITY))
            player.removePotionEffect(PotionEffectType.INVISIBILITY);
    }

    public void sneakyModeToggleOn(UUID pUUID) {
        // Move the user to sneaky mode.
        memory.getNinjasOnSneaky().put(pUUID, System.currentTimeMillis());
        // Start the cooldown at the same time.
        memory.getNinjasOnCooldown().put(pUUID, System.currentTimeMillis());
    }

}
