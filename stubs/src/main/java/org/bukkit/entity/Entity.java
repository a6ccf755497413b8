// Stand-in for the Paper server API: anything in a world that can deal damage.
package org.bukkit.entity;

public interface Entity {
}
