// Stand-in for the Paper server API: the particle that the plug-in spawns.
package org.bukkit;

public enum Particle { SMOKE_LARGE }
