/* Stand-in for the Bukkit API that a Minecraft server provides: an online player. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String ad;

    public Player(String ad) {
        this.ad = ad;
    }

    public String getName() {
        return ad;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + ad).getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOnline() {
        return true;
    }

    public void sendMessage(String metin) {
        System.out.println("[" + ad + "] " + metin);
    }
}
