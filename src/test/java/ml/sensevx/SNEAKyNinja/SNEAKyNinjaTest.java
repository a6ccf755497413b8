/*
 * Drives the plug-in end to end by writing an optional config.yml into a fresh temporary plugins
 * folder, starting a Server on it, and asserting on the printed transcript and on the shared
 * MemoryManager. Output from dispatched lines and from scheduled tasks goes into one buffer, which
 * run drains and returns. As a result, each assertion sees only what happened since the previous
 * run. The tick helper advances the scheduler in real time, so timer and cooldown tests depend on
 * both the tick count and the elapsed milliseconds.
 */
package ml.sensevx.SNEAKyNinja;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import ml.sensevx.SNEAKyNinja.managers.MemoryManager;

import org.bukkit.Server;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts the stand-in server, which loads the plug-in through its plugin.yml, and plays
 * console lines. The managers are static, so every test has players of its own.
 */
class SNEAKyNinjaTest {
    /**
     * Each starts with a space because Player prints the player's name and then " message: " or "
     * action bar: " before the text.
     */
    static final String TOGGLE_OFF = " message: §7You are no longer a sneaky ninja.";
    static final String NO_PERM = " message: §cYou do not have permission to do that.";
    static final String BAR = " action bar: §7Sneaky ninja: §e";
    static final String USAGE = "message: §6§l/sneakyninja reload§r§a to reload the configuration file.";

    /**
     * JUnit supplies a new empty folder per test, so SNEAKyNinja/config.yml exists only if start
     * writes it or the plug-in creates it.
     */
    @TempDir
    File plugins;
    /**
     * Everything the server prints accumulates here until run resets it.
     */
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    /**
     * This is the same singleton that every server in every test shares, so its entries outlive a
     * single start.
     */
    final MemoryManager memory = MemoryManager.getMemoryManager();
    Server server;

    /** Starts the server; with settings, config.yml is first written from the bundled one with them. */
    void start(String... settings) throws Exception {
        // The bundled config.yml is rewritten only when settings are given; otherwise the file is
        // left for the plug-in to create on enable.
        Path config = plugins.toPath().resolve("SNEAKyNinja/config.yml");
        if (settings.length > 0) {
            String text = new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), UTF_8);
            // Each setting replaces every line, at any indentation, whose key matches the text
            // before the setting's first colon. For example, "stealth-duration: 3" builds the
            // pattern ^ *stealth-duration:.*$. The whole setting, including its leading spaces,
            // becomes the new line, so nested keys must carry their own indentation.
            for (String setting : settings)
                text = text.replaceAll("(?m)^ *" + setting.trim().split(":")[0] + ":.*$", setting);
            Files.createDirectories(config.getParent());
            Files.writeString(config, text);
        }
        // The constructor points Bukkit at this server, so a second start in one test replaces the
        // first one for all static lookups.
        server = new Server(new PrintStream(output, true, UTF_8));
        server.load(getClass().getClassLoader(), plugins);
    }

    String run(String... lines) {
        for (String line : lines)
            server.dispatch(line);
        // Draining after the lines also returns anything that earlier tick calls printed, and
        // run() with no lines only drains.
        String text = output.toString(UTF_8);
        output.reset();
        return text;
    }

    void tick(int ticks) throws InterruptedException {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            // The 50 ms sleep matches the 20 ticks a second of the main loop, so 11 ticks take at
            // least 550 ms of wall-clock time.
            Thread.sleep(50);
        }
    }

    /**
     * Finds only online players and throws NullPointerException for a player who has quit.
     */
    UUID id(String name) { return server.getPlayer(name).getUniqueId(); }

    @Test
    void enableWritesBundledConfigAndKeepsAnExistingOne() throws Exception {
        start();
        Path config = plugins.toPath().resolve("SNEAKyNinja/config.yml");
        assertArrayEquals(getClass().getResourceAsStream("/config.yml").readAllBytes(), Files.readAllBytes(config));

        // The file now exists, so this start checks that enabling keeps the edited no-perm line
        // instead of restoring the bundled one.
        start("  no-perm: '&4Nope'");
        assertTrue(Files.readString(config).contains("&4Nope"));
        assertTrue(run("join Enid", "Enid /sneakyninja").contains("Enid message: §4Nope"));
    }

    @Test
    void joinRemovesLeftInvisibilityAndMakesThePlayerReady() throws Exception {
        start();
        run("join Jo");
        server.getPlayer("Jo").addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 1));
        // The server keeps the Player object after quit, so the effect is still there when Jo
        // rejoins, and only the join handler can remove it.
        run("quit Jo");
        assertTrue(run("join Jo").contains("Jo loses INVISIBILITY"));
        assertTrue(memory.isPlayerReady(id("Jo")));
    }

    @Test
    void managersAnswerForAPlayerWithNoEntry() throws Exception {
        start();
        UUID stranger = UUID.randomUUID();
        assertFalse(memory.isPlayerReady(stranger));
        assertEquals(-1, memory.getStealthDurationLeft(stranger));
    }

    @Test
    void toggleOnCountsDownEveryHalfSecondAndEndsByItself() throws Exception {
        start("stealth-duration: 3");
        run("join Tim sneakyninja.use", "Tim /sneakyninja");
        assertTrue(memory.isInSneaky(id("Tim")));
        tick(11);
        // Splitting on BAR gives three pieces when exactly two countdown lines were printed during
        // these 11 ticks.
        assertEquals(3, run().split(BAR).length);
        // Waits at most 60 more ticks, about 3 seconds, for the three-second stealth to end by
        // itself.
        for (int i = 0; i < 60 && memory.isInSneaky(id("Tim")); i++)
            tick(1);
        String out = run();
        // An action-bar message of a single space, which clears the bar, shows up as two spaces
        // before the newline.
        assertTrue(out.contains("Tim action bar:  \n"), out);
        assertTrue(out.contains("Tim" + TOGGLE_OFF));
        assertTrue(memory.isInCooldown(id("Tim")));
        assertFalse(memory.isPlayerReady(id("Tim")));
        // No output after the mode ends shows that the countdown task cancelled itself.
        tick(11);
        assertEquals("", run());
    }

    @Test
    void secondUseTurnsTheModeOff() throws Exception {
        start();
        run("join Sam sneakyninja.use", "Sam /sneakyninja");
        tick(1);
        String out = run("Sam /sneakyninja");
        // The clearing line and the toggle-off message must be the last two lines printed.
        assertTrue(out.endsWith("Sam action bar:  \nSam" + TOGGLE_OFF + "\n"), out);
        assertFalse(memory.isInSneaky(id("Sam")));
        tick(11);
        assertEquals("", run());
    }

    @Test
    void cooldownAndNoPermission() throws Exception {
        start();
        run("join Cora sneakyninja.use", "Cora /sneakyninja", "Cora /sneakyninja");
        // Either 60 or 59 is accepted, so a second boundary crossed during the test does not fail
        // it.
        assertTrue(run("Cora /sneakyninja").matches("Cora message: §cYou can be a sneaky ninja again in §e(60|59)§c seconds.\n"));
        assertTrue(run("join Ned", "Ned /sneakyninja").contains("Ned" + NO_PERM));
        assertFalse(memory.isInSneaky(id("Ned")));
    }

    @Test
    void cooldownThatRanOutMakesThePlayerReadyAgain() throws Exception {
        // With a zero cooldown, the hit ends the mode, and the next use must find the cooldown
        // expired and turn the mode on again.
        start("ninja-cooldown: 0");
        run("join Rex sneakyninja.use", "join Target", "Rex /sneakyninja", "Rex hit Target");
        assertFalse(memory.isInSneaky(id("Rex")));
        run("Rex /sneakyninja");
        assertTrue(memory.isInSneaky(id("Rex")));
    }

    @Test
    void sneakGivesInvisibilityAndSmokeAndUnsneakRemovesIt() throws Exception {
        start();
        run("join Nia sneakyninja.use", "Nia /sneakyninja");
        String out = run("Nia sneak");
        assertTrue(out.contains("Nia gains INVISIBILITY (amplifier 1, 2147483647 ticks)"));
        // Eleven pieces mean ten SMOKE_LARGE spawn lines.
        assertEquals(11, out.split("SMOKE_LARGE").length);
        assertTrue(server.getPlayer("Nia").hasPotionEffect(PotionEffectType.INVISIBILITY));
        assertTrue(run("Nia unsneak").contains("Nia loses INVISIBILITY"));
    }

    @Test
    void flyingNinjaGetsNoInvisibility() throws Exception {
        start();
        run("join Fay sneakyninja.use", "Fay /sneakyninja", "Fay fly");
        // The "flying: true" line was drained by the previous run, so an empty transcript means
        // the sneak produced nothing.
        assertEquals("", run("Fay sneak"));
    }

    @Test
    void jumpRemovesInvisibilityAndTheModeStays() throws Exception {
        start();
        run("join Jay sneakyninja.use", "Jay /sneakyninja", "Jay sneak");
        assertTrue(run("Jay jump").contains("Jay loses INVISIBILITY"));
        assertTrue(memory.isInSneaky(id("Jay")));
    }

    @Test
    void hitEndsTheMode() throws Exception {
        start();
        run("join Hal sneakyninja.use", "join Victim", "Hal /sneakyninja");
        assertTrue(run("Hal hit Victim").contains("Hal" + TOGGLE_OFF));
        assertFalse(memory.isInSneaky(id("Hal")));
    }

    @Test
    void hitKeepsTheModeWhenCancelOnHitIsFalse() throws Exception {
        start("cancel-stealth-on-hit: false");
        run("join Kit sneakyninja.use", "join Dummy", "Kit /sneakyninja");
        assertEquals("", run("Kit hit Dummy"));
        assertTrue(memory.isInSneaky(id("Kit")));
    }

    @Test
    void quitLeavesTheModeSoTheTimerStops() throws Exception {
        start();
        run("join Quinn sneakyninja.use", "Quinn /sneakyninja");
        tick(1);
        // The id is read before quit because id looks players up only among those online.
        UUID quinn = id("Quinn");
        run("quit Quinn");
        assertFalse(memory.isInSneaky(quinn));
        tick(11);
        assertEquals("", run());
    }

    @Test
    void reloadRereadsTheConfigForPermittedPlayersAndTheConsole() throws Exception {
        start();
        run("join Rita sneakyninja.reload", "join Nora");
        // The file is replaced with only a no-perm message, so the reply to Nora proves the file
        // was read again.
        Files.writeString(plugins.toPath().resolve("SNEAKyNinja/config.yml"), "messages:\n  no-perm: '&4Reloaded'\n");
        String reloaded = "message: §6[§a§lSNEAKyNinja§r§6]§a Configuration reloaded.";
        assertTrue(run("Rita /sneakyninja reload").contains("Rita " + reloaded));
        assertTrue(run("Nora /sneakyninja reload").contains("Nora message: §4Reloaded"));
        // A line with no player name goes to the console sender.
        assertTrue(run("sneakyninja reload").contains("console " + reloaded));
    }

    @Test
    void helpByConsoleAndWrongArgumentsByPermission() throws Exception {
        start();
        String out = run("sneakyninja");
        assertTrue(out.contains("console message: §6[§a§lSNEAKyNinja§r§6]§f version §a0.1§f by §cPluginAuthor"));
        assertTrue(out.contains("console " + USAGE));
        // Two arguments get the usage line as well.
        assertTrue(run("sneakyninja x y").contains("console " + USAGE));
        run("join Hugo sneakyninja.reload", "join Uma sneakyninja.use", "join Nil");
        // The reply to a wrong argument depends on the sender's permission: reload gets usage, use
        // gets the basic help, and none gets no-perm.
        assertTrue(run("Hugo /sneakyninja x").contains("Hugo " + USAGE));
        assertTrue(run("Uma /sneakyninja x").contains("Uma message: §6§l/sneakyninja§r§a to become a sneaky ninja."));
        assertTrue(run("Nil /sneakyninja x").contains("Nil" + NO_PERM));
    }
}
