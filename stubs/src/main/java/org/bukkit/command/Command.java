/* Stand-in for the Bukkit API that a Minecraft server provides: a command plugin.yml declares. */
package org.bukkit.command;

public class Command {

    private final String ad;

    public Command(String ad) {
        this.ad = ad;
    }

    public String getName() {
        return ad;
    }
}
