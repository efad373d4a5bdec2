/* Stand-in for the Bukkit API that a Minecraft server provides: the static server calls OyTakvimi makes. */
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {

    private static final CommandSender KONSOL = new CommandSender() {
    };

    public static CommandSender getConsoleSender() {
        return KONSOL;
    }

    public static void dispatchCommand(CommandSender gonderen, String satir) {
        System.out.println("konsol> " + satir);
    }

    public static void broadcastMessage(String metin) {
        System.out.println("[yayın] " + metin);
    }
}
