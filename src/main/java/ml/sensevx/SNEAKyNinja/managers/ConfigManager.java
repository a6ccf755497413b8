/*
 * Loads the plugin's config.yml into one shared YAML configuration and offers typed lookups for
 * the stealth timing, the hit-cancel flag and the chat messages. loadConfig must run before any
 * getter, because config and configFile stay null until then. reloadConfig later rereads that same
 * file.
 */
package ml.sensevx.SNEAKyNinja.managers;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class ConfigManager {
    /**
     * Created eagerly when the class loads, so every caller of getManager shares this one instance
     * and its loaded configuration.
     */
    private static ConfigManager manager = new ConfigManager();
    private File configFile;

	private FileConfiguration config;

	public static ConfigManager getManager() { return manager; }
	
	public void loadConfig(Plugin plugin)
	{
		File folder = plugin.getDataFolder();
		if (!folder.exists())
			folder.mkdir();
		final File file = new File(folder, "config.yml");
		try
		{
			// Copies the bundled default only when no file exists, so edits already made to an
			// existing file are kept.
			if (!file.exists())
			{
				file.createNewFile();
				try (InputStream in = plugin.getResource("config.yml");
					OutputStream out = new FileOutputStream(file))
				{
					ByteStreams.copy(in, out);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Bukkit.getServer().getLogger().severe("Uh oh, there is something wrong here. Could not load the configuration file.");
		}
		// Reached even after a caught failure, so loading then reads whatever is on disk, which
		// may be the empty file just created.
		configFile = file;
		config = YamlConfiguration.loadConfiguration(configFile);
	}
	
	public void reloadConfig() { config = YamlConfiguration.loadConfiguration(configFile); }
	
	public FileConfiguration getConfig() { return config; }

    public int getStealthDuration() {
        return getConfig().getInt("stealth-duration");
    }

    public int getNinjaCooldown() {
        return getConfig().getInt("ninja-cooldown");
    }

    public boolean cancelStealthOnHit() { return getConfig().getBoolean("cancel-stealth-on-hit"); }

    public String getStealthMessage(long timer) {
        // Substitutes the remaining seconds and turns each & into §, the prefix the game reads as
        // a formatting code; for example "&cWait %timer%s" with 5 gives "§cWait 5s".
        return getConfig().getString("messages.stealth-message").replaceAll("%timer%", Long.toString(timer)).replaceAll("&", "§");
    }

    public String getCoolDownMessage(long cooldown) {
        return getConfig().getString("messages.cooldown-message").replaceAll("&", "§").replaceAll("%cooldown%", Long.toString(cooldown));
    }

    public String getToggleOffMessage() {
        return getConfig().getString("messages.toggle-off-message").replaceAll("&", "§");
    }

    public String getNoPermissionMessage() {
	    return getConfig().getString("messages.no-perm").replaceAll("&", "§");
    }
}
