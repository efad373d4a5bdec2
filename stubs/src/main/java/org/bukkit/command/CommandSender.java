/* Stand-in for the Bukkit API that a Minecraft server provides: who runs a command. */
package org.bukkit.command;

public interface CommandSender {
}
