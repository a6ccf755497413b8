// Stand-in for the Paper server API: one entity damages another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent {
    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager) { this.damager = damager; }

    public Entity getDamager() { return damager; }
}
