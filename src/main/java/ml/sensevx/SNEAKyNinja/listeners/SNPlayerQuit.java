package ml.sensevx.SNEAKyNinja.listeners;

import java.util.UUID;

import ml.sensevx.SNEAKyNinja.managers.MemoryManager;
import ml.sensevx.SNEAKyNinja.managers.MethodsManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * A player who quits in sneaky mode leaves it while still online, so the action-bar timer
 * cancels itself on its next run.
 */
public class SNPlayerQuit implements Listener {

    // Get memory manager
    MemoryManager memory = MemoryManager.getMemoryManager();
    MethodsManager method = MethodsManager.getMethodManager();

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        final UUID playerUUID = event.getPlayer().getUniqueId();

        if(memory.isInSneaky(playerUUID)) {
            method.sneakyModeToggleOff(playerUUID);
        }
    }
}
