// Stand-in for the Paper server API: a world, which prints each particle spawn.
package org.bukkit;

public class World {
    private final String name;

    public World(String name) { this.name = name; }

    public void spawnParticle(Particle particle, Location location, int count) {
        Bukkit.getServer().print(count + " " + particle + " at " + location);
    }

    @Override
    public String toString() { return name; }
}
