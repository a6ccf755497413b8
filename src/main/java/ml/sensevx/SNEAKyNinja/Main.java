/*
 * Starts the plugin: onEnable loads and then reloads the configuration through the config manager,
 * registers the five event listeners for join, sneak, jump, attack and quit, and binds the
 * sneakyninja command to SNCommands. Only the attack listener and the command executor receive
 * this plugin instance. onDisable does nothing.
 */
package ml.sensevx.SNEAKyNinja;

import ml.sensevx.SNEAKyNinja.commands.SNCommands;
import ml.sensevx.SNEAKyNinja.listeners.SNPlayerAttack;
import ml.sensevx.SNEAKyNinja.listeners.SNPlayerJoin;
import ml.sensevx.SNEAKyNinja.listeners.SNPlayerJump;
import ml.sensevx.SNEAKyNinja.listeners.SNPlayerQuit;
import ml.sensevx.SNEAKyNinja.listeners.SNSneak;
import ml.sensevx.SNEAKyNinja.managers.ConfigManager;
import ml.sensevx.SNEAKyNinja.managers.MemoryManager;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    ConfigManager settings = ConfigManager.getManager();
    MemoryManager memory = MemoryManager.getMemoryManager();

    /**
     * The configuration is loaded before any listener or the command is registered, because their
     * handlers read messages and settings from the config manager.
     */
    public void onEnable() {
        // Configuration Management
        settings.loadConfig(this);
        // Make sure everything has an update
        settings.reloadConfig();

        // Register Event Listeners
        getServer().getPluginManager().registerEvents(new SNPlayerJoin(), this);
        getServer().getPluginManager().registerEvents(new SNSneak(), this);
        getServer().getPluginManager().registerEvents(new SNPlayerJump(), this);
        getServer().getPluginManager().registerEvents(new SNPlayerAttack(this), this);
        getServer().getPluginManager().registerEvents(new SNPlayerQuit(), this);

        // Commands stuff
        getCommand("sneakyninja").setExecutor(new SNCommands(this));
    }

    @Override
    public void onDisable() {

    }
}
