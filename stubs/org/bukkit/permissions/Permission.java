// Spigot API stand-in.
package org.bukkit.permissions;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;

public class Permission {
    private final String name;
    private final PermissionDefault defaultValue;

    public Permission(String name) {
        this(name, PermissionDefault.OP);
    }

    public Permission(String name, PermissionDefault defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public Permission(String name, String description, PermissionDefault defaultValue) {
        this(name, defaultValue);
    }

    public String getName() {
        return name;
    }

    public PermissionDefault getDefault() {
        return defaultValue;
    }

    /**
     * Ignores value and links no child; Bukkit adds this node to the parent's children.
     */
    public Permission addParent(String name, boolean value) {
        PluginManager pm = Bukkit.getPluginManager();
        Permission parent = pm.getPermission(name);
        if (parent == null) {
            parent = new Permission(name);
            pm.addPermission(parent);
        }
        return parent;
    }
}
