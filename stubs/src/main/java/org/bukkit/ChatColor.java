/* Stand-in for the Bukkit API that a Minecraft server provides: colour code translation. */
package org.bukkit;

public enum ChatColor {
    ;

    public static String translateAlternateColorCodes(char karakter, String metin) {
        char[] c = metin.toCharArray();
        for (int i = 0; i < c.length - 1; i++) {
            if (c[i] == karakter && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(c[i + 1]) >= 0) {
                c[i] = '§';
                c[i + 1] = Character.toLowerCase(c[i + 1]);
            }
        }
        return new String(c);
    }
}
