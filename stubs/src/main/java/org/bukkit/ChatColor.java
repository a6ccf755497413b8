// Stand-in for the Paper server API: the colour codes that the plug-in uses, as text.
package org.bukkit;

public enum ChatColor {
    GOLD('6'), GREEN('a'), BOLD('l'), RESET('r'), WHITE('f'), RED('c');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00a7" + code; }
}
