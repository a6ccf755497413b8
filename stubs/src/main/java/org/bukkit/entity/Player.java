// Stand-in for the Paper server API: a player, who keeps the permissions and potion effects given
// to them and has each message, action-bar text and effect change printed by the server.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender, Entity {
    private final String name;
    private final UUID uuid;
    private final World world;
    private final Set<String> permissions = new HashSet<>();
    private final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();
    private boolean flying;

    public Player(String name, World world) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.world = world;
    }

    public UUID getUniqueId() { return uuid; }

    public void setPermissions(Collection<String> permissions) {
        this.permissions.clear();
        this.permissions.addAll(permissions);
    }

    /**
     * Only names given at join count here; Bukkit also applies operator status and plugin.yml
     * permission defaults.
     */
    public boolean hasPermission(String permission) { return permissions.contains(permission); }

    @Override
    public void sendMessage(String message) { Bukkit.getServer().print(name + " message: " + message); }

    public void sendActionBar(String message) { Bukkit.getServer().print(name + " action bar: " + message); }

    public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        Bukkit.getServer().print(name + " gains " + effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        if (effects.remove(type) != null)
            Bukkit.getServer().print(name + " loses " + type);
    }

    public boolean isFlying() { return flying; }

    public void setFlying(boolean flying) {
        this.flying = flying;
        Bukkit.getServer().print(name + " flying: " + flying);
    }

    public World getWorld() { return world; }

    /**
     * Every player stands at one fixed point in this stub.
     */
    public Location getLocation() { return new Location(world, 0, 64, 0); }
}
