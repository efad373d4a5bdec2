/* Stand-in for the Bukkit API that a Minecraft server provides: a command plugin.yml declares. */
package org.bukkit.command;

public class Command {
}
