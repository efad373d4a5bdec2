/* Stand-in for the Bukkit API that a Minecraft server provides: the static server calls OyTakvimi makes. */
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {

    private static final CommandSender KONSOL = new CommandSender() {
    };

    private Bukkit() {
    }

    public static CommandSender getConsoleSender() {
        return KONSOL;
    }

    /** Sunucu satırı konsol komutu olarak çalıştırır; burada yazdırılır. */
    public static boolean dispatchCommand(CommandSender gonderen, String satir) {
        System.out.println("konsol> " + satir);
        return true;
    }

    /** Her oyuncu ve konsol okur. */
    public static int broadcastMessage(String metin) {
        System.out.println("[yayın] " + metin);
        return 1;
    }
}
