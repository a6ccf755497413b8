/*
 * Makes players in sneaky mode invisible while they crouch. Starting to sneak applies invisibility
 * and a smoke burst at their location, unless they are flying. Releasing sneak removes
 * invisibility from any player, so together with the jump listener, stealth ends when the player
 * stands up or jumps.
 */
package ml.sensevx.SNEAKyNinja.listeners;

import java.util.UUID;

import ml.sensevx.SNEAKyNinja.managers.ConfigManager;
import ml.sensevx.SNEAKyNinja.managers.MemoryManager;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class SNSneak implements Listener {

    // Get memory manager
    ConfigManager settings = ConfigManager.getManager();
    MemoryManager memory = MemoryManager.getMemoryManager();

    @EventHandler
    public void onToggleSneak(PlayerToggleSneakEvent event) {
        final Player player = event.getPlayer();
        final UUID playerUUID = player.getUniqueId();

        if(event.isSneaking()) {
            if(memory.isInSneaky(playerUUID)) {
                if(!player.isFlying()) {
                    final World world = player.getWorld();
                    final Location location = player.getLocation();

                    // A duration of Integer.MAX_VALUE ticks keeps the effect until code removes
                    // it, and amplifier 1 is level II.
                    player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 1));

                    // Ten calls with counts 1 through 10 spawn 55 smoke particles in total at the
                    // same spot.
                    world.spawnParticle(Particle.SMOKE_LARGE, location, 1);
                    world.spawnParticle(Particle.SMOKE_LARGE, location, 2);
                    world.spawnParticle(Particle.SMOKE_LARGE, location, 3);
                    world.spawnParticle(Particle.SMOKE_LARGE, location, 4);
                    world.spawnParticle(Particle.SMOKE_LARGE, location, 5);
                    world.spawnParticle(Particle.SMOKE_LARGE, location, 6);
                    world.spawnParticle(Particle.SMOKE_LARGE, location, 7);
                    world.spawnParticle(Particle.SMOKE_LARGE, location, 8);
                    world.spawnParticle(Particle.SMOKE_LARGE, location, 9);
                    world.spawnParticle(Particle.SMOKE_LARGE, location, 10);
                }
            }
        } else {
            // This is not limited to sneaky players, so releasing sneak also strips invisibility
            // that came from another source, such as a potion.
            if(player.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
                player.removePotionEffect(PotionEffectType.INVISIBILITY);
            }
        }
    }
}
