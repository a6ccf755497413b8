// Stand-in for the Paper server API: a task that the server's main thread runs on a timer.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    public void runTaskTimer(Plugin plugin, long delay, long period) { Bukkit.getServer().schedule(this, delay, period); }

    public void cancel() { Bukkit.getServer().cancel(this); }
}
