// Stand-in for bStats' Metrics client (see README).
package com.soldeza.horsetpwithme;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
    /**
     * Does nothing, unlike bStats, whose constructor starts sending data when enabled.
     */
    public Metrics(JavaPlugin plugin) {
    }
}
