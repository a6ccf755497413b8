// Stand-in for the Paper server and its API: it loads the plug-in jars in plugins/, runs scheduled tasks on a
// main thread of 20 ticks a second, and takes console lines that join players, make them act and
// type commands (see README.md). It prints one line for each message, action-bar text, potion
// effect gained or lost and particle spawn.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Logger;

import com.destroystokyo.paper.event.player.PlayerJumpEvent;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PrintStream out;
    private final Logger logger = Logger.getLogger("Server");
    private final PluginManager pluginManager = new PluginManager();
    private final World world = new World("world");
    private final CommandSender console = message -> print("console message: " + message);
    // Every player who ever joined keeps their data, as a world's player files do.
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    // Each task's next tick and period.
    private final Map<BukkitRunnable, long[]> tasks = new LinkedHashMap<>();
    private long tick;
    private boolean running = true;

    public Server(PrintStream out) {
        this.out = out;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws InterruptedException {
        Server server = new Server(new PrintStream(System.out, true, StandardCharsets.UTF_8));
        File folder = new File("plugins");
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            try {
                server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()), folder);
            } catch (Exception e) {
                server.print("Could not load " + jar + ": " + e);
            }
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; )
                    lines.add(line);
            } catch (IOException e) {
                server.print("Console: " + e);
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (server.running) {
            long next = System.currentTimeMillis() + 50;
            server.tick();
            for (String line; server.running && (line = lines.poll()) != null; )
                server.dispatch(line);
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }

    /** Loads the plug-in whose plugin.yml the loader holds, with its data folder in pluginsFolder. */
    public void load(ClassLoader loader, File pluginsFolder) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, PluginCommand> declared = new HashMap<>();
        // Only command names are read here; Bukkit also registers the aliases that plugin.yml
        // lists.
        if (description.get("commands") instanceof Map<?, ?> names)
            for (Object name : names.keySet())
                declared.put(name.toString(), new PluginCommand(name.toString()));
        commands.putAll(declared);
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main").toString(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, description.get("name").toString()), declared);
        plugins.add(plugin);
        plugin.onEnable();
        print("Enabled " + description.get("name") + " " + description.get("version"));
    }

    /** Runs the scheduled tasks that are due at the next tick. */
    public void tick() {
        tick++;
        for (Map.Entry<BukkitRunnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
            if (!tasks.containsKey(task.getKey()) || task.getValue()[0] > tick)
                continue;
            task.getValue()[0] += task.getValue()[1];
            try {
                task.getKey().run();
            } catch (RuntimeException e) {
                print("Task failed: " + e);
            }
        }
    }

    public void schedule(BukkitRunnable task, long delay, long period) {
        tasks.put(task, new long[] {tick + Math.max(1, delay), Math.max(1, period)});
    }

    public void cancel(BukkitRunnable task) { tasks.remove(task); }

    /** Runs one console line. */
    public void dispatch(String line) {
        String[] words = line.trim().split("\\s+");
        Player player = online.get(words[0]);
        try {
            if (words[0].equals("join")) {
                player = players.computeIfAbsent(words[1], name -> new Player(name, world));
                player.setPermissions(Arrays.asList(words).subList(2, words.length));
                online.put(words[1], player);
                print(words[1] + " joined");
                pluginManager.callEvent(new PlayerJoinEvent(player));
            } else if (words[0].equals("quit") && online.containsKey(words[1])) {
                pluginManager.callEvent(new PlayerQuitEvent(online.get(words[1])));
                online.remove(words[1]);
                print(words[1] + " left");
            } else if (words[0].equals("stop")) {
                plugins.forEach(JavaPlugin::onDisable);
                running = false;
                print("Stopped");
            } else if (player == null || words.length == 1) {
                if (!words[0].isEmpty())
                    command(console, words[0], Arrays.copyOfRange(words, 1, words.length));
            } else if (words[1].startsWith("/")) {
                command(player, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
            } else if (words[1].equals("sneak") || words[1].equals("unsneak")) {
                pluginManager.callEvent(new PlayerToggleSneakEvent(player, words[1].equals("sneak")));
            } else if (words[1].equals("jump")) {
                pluginManager.callEvent(new PlayerJumpEvent(player));
            } else if (words[1].equals("fly")) {
                player.setFlying(!player.isFlying());
            } else if (words[1].equals("hit") && online.containsKey(words[2])) {
                // The event holds only the damager in this stub. The target is checked to be
                // online but not passed, unlike Bukkit, whose event also carries the damaged
                // entity and the damage.
                pluginManager.callEvent(new EntityDamageByEntityEvent(player));
            } else {
                print("Unknown player or action: " + line);
            }
        } catch (RuntimeException e) {
            print("Could not run \"" + line + "\": " + e);
        }
    }

    private void command(CommandSender sender, String label, String[] args) {
        PluginCommand command = commands.get(label.toLowerCase());
        if (command == null)
            print("Unknown player or command: " + label);
        else
            command.execute(sender, label, args);
    }

    public void print(String line) { out.println(line); }

    public Logger getLogger() { return logger; }

    public PluginManager getPluginManager() { return pluginManager; }

    /**
     * This is an exact, case-sensitive name lookup in this stub; Bukkit's getPlayer(String) also
     * accepts a case-insensitive name prefix.
     */
    public Player getPlayer(String name) { return online.get(name); }

    public Player getPlayer(UUID id) {
        return online.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }
}
