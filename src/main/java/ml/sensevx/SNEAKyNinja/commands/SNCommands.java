/*
 * Handles the sneakyninja command for players and for the console. With no arguments, a player
 * toggles sneaky mode through the methods manager, based on state kept by the memory manager.
 * Turning the mode on starts a repeating task that shows the remaining stealth time on the action
 * bar until the time runs out or the mode ends. The reload argument re-reads the configuration,
 * and any other input prints usage that depends on the sender's permissions.
 */
package ml.sensevx.SNEAKyNinja.commands;

import java.util.UUID;

import ml.sensevx.SNEAKyNinja.Main;
import ml.sensevx.SNEAKyNinja.managers.ConfigManager;
import ml.sensevx.SNEAKyNinja.managers.MemoryManager;
import ml.sensevx.SNEAKyNinja.managers.MethodsManager;
import ml.sensevx.SNEAKyNinja.utils.ActionBarUtil;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class SNCommands implements CommandExecutor {

    // Get main class methods
    private Main plugin;
    /**
     * The plugin reference is used to schedule the action bar task and to look up players by UUID.
     */
    public SNCommands(Main plugin) {
        this.plugin = plugin;
    }
    // Get memory manager
    private MemoryManager memory = MemoryManager.getMemoryManager();
    private ConfigManager settings = ConfigManager.getManager();
    private MethodsManager method = MethodsManager.getMethodManager();


    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(command.getName().equalsIgnoreCase("sneakyninja")) {
            if (sender instanceof Player) {
                Player player = (Player) sender;
                UUID playerUUID = player.getUniqueId();

                if (args.length == 0) {

                    // Put player in sneaky mode
                    if (player.hasPermission("sneakyninja.use")) {
                        // Readiness is checked before sneaky state. A ready player is toggled on,
                        // a player who is not ready but already sneaky is toggled off, and anyone
                        // else is told how many seconds of cooldown remain.
                        if (memory.isPlayerReady(playerUUID)) {
                            method.sneakyModeToggleOn(playerUUID);
                            timerRunnable(playerUUID);
                        } else if (memory.isInSneaky(playerUUID)) {
                            method.sneakyModeToggleOff(playerUUID);
                            // A single space overwrites the stealth countdown left on the action
                            // bar.
                            player.sendActionBar(" ");
                            player.sendMessage(settings.getToggleOffMessage());
                        } else {
                            long timeleft = memory.getCooldownSecondsLeft(playerUUID);
                            player.sendMessage(settings.getCoolDownMessage(timeleft));
                        }
                    } else {
                        player.sendMessage(settings.getNoPermissionMessage());
                    }
                } else if(args.length == 1 && args[0].equalsIgnoreCase("reload")) {
                    if (player.hasPermission("sneakyninja.reload")) {
                        settings.reloadConfig();
                        player.sendMessage(ChatColor.GOLD + "[" + ChatColor.GREEN + ChatColor.BOLD + "SNEAKyNinja" + ChatColor.RESET + ChatColor.GOLD + "]" + ChatColor.GREEN + " Configuration reloaded.");
                    } else {
                        player.sendMessage(settings.getNoPermissionMessage());
                    }
                } else {
                    // Senders with reload permission get the version line and reload help, and
                    // senders with only use permission get the one-line usage.
                    if(player.hasPermission("sneakyninja.reload")) {
                        sendWrongArgumentsMessage(sender);
                    } else if(player.hasPermission("sneakyninja.use")) {
                        player.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "/sneakyninja" + ChatColor.RESET + ChatColor.GREEN + " to become a sneaky ninja.");

                    } else {
                        player.sendMessage(settings.getNoPermissionMessage());
                    }
                }
            } else {
                // The console cannot enter sneaky mode, so with no arguments it gets the help text
                // instead.
                if(args.length == 0) {
                    sendWrongArgumentsMessage(sender);
                } else if(args.length == 1 && args[0].equalsIgnoreCase("reload")) {
                    settings.reloadConfig();
                    sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.GREEN + ChatColor.BOLD + "SNEAKyNinja" + ChatColor.RESET + ChatColor.GOLD + "]" + ChatColor.GREEN + " Configuration reloaded.");
                } else {
                    sendWrongArgumentsMessage(sender);
                }
            }
            // Returning true for every sneakyninja call keeps Bukkit from printing the usage from
            // the plugin description.
            return true;
        }
        return false;
    }

    /** Bukkit Timer that sends the stealth hotbar message */
    public void timerRunnable(UUID pUUID) {
        // The task runs with no initial delay and then every 10 ticks, which is half a second at
        // 20 ticks per second. Each run re-reads the remaining duration from the memory manager.
        new BukkitRunnable() {
            @Override
            public void run() {
                final Player player = plugin.getServer().getPlayer(pUUID);

                if(memory.isInSneaky(pUUID)) {
                    if(memory.getStealthDurationLeft(pUUID) > 0) {
                        ActionBarUtil.sendHotBarMessage(player, settings.getStealthMessage(memory.getStealthDurationLeft(pUUID)));
                    } else {
                        // When the duration reaches zero, the task turns the mode off, clears the
                        // action bar and cancels itself, so later ticks do not repeat the
                        // toggle-off.
                        method.sneakyModeToggleOff(pUUID);
                        ActionBarUtil.sendHotBarMessage(player, " ");
                        player.sendMessage(settings.getToggleOffMessage());
                        this.cancel();
                    }
                } else {
                    // The mode was ended elsewhere, for example by the command or by a hit, so the
                    // task only stops.
                    this.cancel();
                }
            }
        }.runTaskTimer(plugin, 0L, 10L);
    }

    public void sendWrongArgumentsMessage(CommandSender sender) {
        sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.GREEN + ChatColor.BOLD + "SNEAKyNinja" + ChatColor.RESET + ChatColor.GOLD + "]" + ChatColor.WHITE + " version " + ChatColor.GREEN + "0.1" + ChatColor.WHITE + " by " + ChatColor.RED + "PluginAuthor");
        sender.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "/sneakyninja reload" + ChatColor.RESET + ChatColor.GREEN + " to reload the configuration file.");
    }
}
