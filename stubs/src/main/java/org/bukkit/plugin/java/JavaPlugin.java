/* Stand-in for the Bukkit API that a Minecraft server provides: the base of a plug-in's main class. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {

    private Server sunucu;
    private File veriKlasoru;
    private boolean etkin;
    private YamlConfiguration ayar;
    private final Logger gunluk = Logger.getAnonymousLogger();

    public final void etkinlestir(Server sunucu, File veriKlasoru) {
        this.sunucu = sunucu;
        this.veriKlasoru = veriKlasoru;
        gunluk.setUseParentHandlers(false);
        gunluk.addHandler(new StreamHandler(System.out, new SimpleFormatter()) {
            public void publish(LogRecord kayit) {
                super.publish(kayit);
                flush();
            }
        });
        etkin = true;
        onEnable();
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender gonderen, Command komut, String etiket, String[] arg) {
        return false;
    }

    public void saveDefaultConfig() {
        File hedef = new File(veriKlasoru, "config.yml");
        if (hedef.exists()) {
            return;
        }
        veriKlasoru.mkdirs();
        try (InputStream kaynak = getClass().getResourceAsStream("/config.yml")) {
            Files.copy(kaynak, hedef.toPath());
        } catch (IOException hata) {
            throw new UncheckedIOException(hata);
        }
    }

    public File getDataFolder() {
        return veriKlasoru;
    }

    public YamlConfiguration getConfig() {
        // Unlike Bukkit, whose getConfig also sets the bundled config.yml as defaults, this stub
        // reads only the data folder's file, so absent keys get no default from the jar.
        if (ayar == null) {
            ayar = YamlConfiguration.loadConfiguration(new File(veriKlasoru, "config.yml"));
        }
        return ayar;
    }

    public Logger getLogger() {
        return gunluk;
    }

    public boolean isEnabled() {
        return etkin;
    }

    public Server getServer() {
        return sunucu;
    }
}
