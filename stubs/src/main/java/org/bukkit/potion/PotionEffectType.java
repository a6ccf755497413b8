// Stand-in for the Paper server API: the potion effect type that the plug-in uses.
package org.bukkit.potion;

public enum PotionEffectType { INVISIBILITY }
