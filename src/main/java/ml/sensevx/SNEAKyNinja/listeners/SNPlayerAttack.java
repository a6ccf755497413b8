/*
 * Ends sneaky mode when a player who is in it damages an entity and the configuration enables
 * cancelling stealth on hit. The player is switched off through the methods manager and sent the
 * toggle-off message.
 */
package ml.sensevx.SNEAKyNinja.listeners;

import ml.sensevx.SNEAKyNinja.Main;
import ml.sensevx.SNEAKyNinja.managers.ConfigManager;
import ml.sensevx.SNEAKyNinja.managers.MemoryManager;
import ml.sensevx.SNEAKyNinja.managers.MethodsManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class SNPlayerAttack implements Listener {

    private Main plugin;
    public SNPlayerAttack(Main plugin) {
        this.plugin = plugin;
    }

    ConfigManager settings = ConfigManager.getManager();
    MemoryManager memory = MemoryManager.getMemoryManager();
    MethodsManager method = MethodsManager.getMethodManager();

    @EventHandler
    public void onPlayerDamage(EntityDamageByEntityEvent event) {
        // Only direct hits count: for projectile damage Bukkit reports the projectile as the
        // damager, so shots fired in stealth do not end the mode.
        if(event.getDamager() instanceof Player) {
            Player player = (Player) event.getDamager();
            if(memory.isInSneaky(player.getUniqueId()))  {
                if(settings.cancelStealthOnHit()) {
                    method.sneakyModeToggleOff(player.getUniqueId());
                    player.sendMessage(settings.getToggleOffMessage());
                }
            }
        }
    }
}
