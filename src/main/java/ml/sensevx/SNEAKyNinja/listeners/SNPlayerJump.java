/*
 * Breaks stealth on jumping: a player listed in the memory manager's sneaky map loses the
 * invisibility effect when Paper's jump event fires for them.
 */
package ml.sensevx.SNEAKyNinja.listeners;

import com.destroystokyo.paper.event.player.PlayerJumpEvent;

import java.util.UUID;

import ml.sensevx.SNEAKyNinja.managers.ConfigManager;
import ml.sensevx.SNEAKyNinja.managers.MemoryManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.potion.PotionEffectType;

public class SNPlayerJump implements Listener {

    // Get memory manager
    ConfigManager settings = ConfigManager.getManager();
    MemoryManager memory = MemoryManager.getMemoryManager();

        @EventHandler
        public void onPlayerJump(PlayerJumpEvent event) {
            final Player player = event.getPlayer();
            final UUID playerUUID = player.getUniqueId();

            // This reads the sneaky map directly instead of calling isInSneaky. Sneaky mode itself
            // stays on, so sneaking again reapplies invisibility through SNSneak.
            if(memory.getNinjasOnSneaky().containsKey(playerUUID)) {
                if(player.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
                    player.removePotionEffect(PotionEffectType.INVISIBILITY);
                }
            }

        }


}
