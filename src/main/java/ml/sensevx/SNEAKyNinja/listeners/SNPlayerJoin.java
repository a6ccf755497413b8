/*
 * On join, removes any invisibility effect and gives the player a cooldown entry if the memory
 * manager has none.
 */
package ml.sensevx.SNEAKyNinja.listeners;

import ml.sensevx.SNEAKyNinja.managers.ConfigManager;
import ml.sensevx.SNEAKyNinja.managers.MemoryManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.potion.PotionEffectType;

public class SNPlayerJoin implements Listener {

    // Get memory manager
    ConfigManager settings = ConfigManager.getManager();
    MemoryManager memory = MemoryManager.getMemoryManager();

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // Invisibility from SNSneak lasts Integer.MAX_VALUE ticks, so without this a player could
        // join still invisible.
        if(player.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
            player.removePotionEffect(PotionEffectType.INVISIBILITY);
        }

        // Existing entries are kept, and only a player with no entry yet gets the value 1.
        if (!memory.getNinjasOnCooldown().containsKey(player.getUniqueId())) {
            memory.getNinjasOnCooldown().put(player.getUniqueId(), 1L);
        }
    }
}
