package ml.sensevx.SNEAKyNinja.utils;

import org.bukkit.entity.Player;

public class ActionBarUtil {

    /** Puts the message on the player's action bar, the line above the hotbar. */
    public static void sendHotBarMessage(Player player, String message) {
        player.sendActionBar(message);
    }
}
