/* Stands in for a Minecraft server: loads plugin.yml's main class and runs "<oyuncu|konsol> <komut> [args]" lines. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class Server {

    private final Queue<Thread> arkaIsler = new ConcurrentLinkedQueue<>();
    private final Queue<Runnable> anaIsler = new ConcurrentLinkedQueue<>();

    public static void main(String[] args) throws Exception {
        File klasor = new File(args.length > 0 ? args[0] : ".");
        YamlConfiguration tanim = YamlConfiguration.loadConfiguration(
                new InputStreamReader(Server.class.getResourceAsStream("/plugin.yml"), StandardCharsets.UTF_8));
        JavaPlugin eklenti = (JavaPlugin) Class.forName(tanim.getString("main")).getDeclaredConstructor().newInstance();
        Server sunucu = new Server();
        eklenti.etkinlestir(sunucu, new File(klasor, "plugins/" + tanim.getString("name")));

        Map<String, Player> oyuncular = new HashMap<>();
        BufferedReader giris = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String satir; (satir = giris.readLine()) != null; ) {
            String[] parca = satir.trim().split("\\s+");
            if (parca.length < 2) {
                continue;
            }
            CommandSender gonderen = parca[0].equals("konsol") ? Bukkit.getConsoleSender()
                    : oyuncular.computeIfAbsent(parca[0], Player::new);
            if (tanim.contains("commands." + parca[1])) {
                eklenti.onCommand(gonderen, new Command(), parca[1], Arrays.copyOfRange(parca, 2, parca.length));
            } else {
                System.out.println("Bilinmeyen komut: " + parca[1]);
            }
            sunucu.bekle();
        }
    }

    /**
     * Bukkit returns a separate BukkitScheduler here; this stub returns the Server itself.
     */
    public Server getScheduler() {
        return this;
    }

    public void runTaskAsynchronously(JavaPlugin eklenti, Runnable is) {
        Thread iplik = new Thread(is);
        arkaIsler.add(iplik);
        iplik.start();
    }

    /**
     * Bukkit runs the task on the main thread at a later tick; this stub queues it until bekle,
     * after the current input line and all background threads finish.
     */
    public void runTask(JavaPlugin eklenti, Runnable is) {
        anaIsler.add(is);
    }

    private void bekle() throws InterruptedException {
        for (Thread iplik; (iplik = arkaIsler.poll()) != null; ) {
            iplik.join();
        }
        for (Runnable is; (is = anaIsler.poll()) != null; ) {
            is.run();
        }
    }
}
