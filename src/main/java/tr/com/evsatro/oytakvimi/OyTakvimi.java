/*
 * Runs a daily vote calendar: any command from a player starts an asynchronous EvsaTro query, and
 * the result is handled back on the main thread. A verified vote inside the configured date range
 * opens the box for the vote's Eastern day, records it in veri.yml under the player's UUID, runs
 * the reward commands from config, and may grant the grand prize. onEnable must run first, because
 * it creates dosya and veri, which every later step reads.
 */
package tr.com.evsatro.oytakvimi;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * EvsaTro oy doğrulamasına dayanan günlük kutu takvimi.
 */
public final class OyTakvimi extends JavaPlugin {

    private File dosya;
    private YamlConfiguration veri;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        dosya = new File(getDataFolder(), "veri.yml");
        veri = YamlConfiguration.loadConfiguration(dosya);
        if ("sunucu-adi".equals(getConfig().getString("sunucu"))) {
            getLogger().warning("config.yml icindeki 'sunucu' satirina EvsaTro kisa adinizi yazin.");
        }
    }

    @Override
    public boolean onCommand(CommandSender gonderen, Command komut, String etiket, String[] arg) {
        if (!(gonderen instanceof Player)) {
            // Returning true keeps Bukkit from printing the usage text to consoles.
            return true;
        }
        Player oyuncu = (Player) gonderen;
        // Config and name are read here on the main thread, before the async task captures them.
        String sunucu = getConfig().getString("sunucu");
        String ad = oyuncu.getName();

        // HTTP isteği yavaş olabilir; ana oyun iş parçacığı bloklanmamalıdır.
        getServer().getScheduler().runTaskAsynchronously(this, () -> {
            EvsaTroApi.Durum durum = EvsaTroApi.sorgula(sunucu, ad);
            // The plugin may have been disabled while the HTTP request waited, and Bukkit rejects
            // scheduling for a disabled plugin.
            if (!isEnabled()) {
                return;
            }
            getServer().getScheduler().runTask(this, () -> isle(oyuncu, durum));
        });
        return true;
    }

    private void isle(Player oyuncu, EvsaTroApi.Durum durum) {
        // The player may have quit while the query was running.
        if (!oyuncu.isOnline()) {
            return;
        }
        if (durum == null) {
            mesaj(oyuncu, "&cEvsaTro şu an yanıt vermiyor, birazdan tekrar dene.");
            return;
        }

        // Dates must be ISO yyyy-MM-dd, the same form LocalDate.toString writes into the opened
        // list, so contains matches.
        LocalDate baslangic = LocalDate.parse(getConfig().getString("baslangic"));
        LocalDate bitis = LocalDate.parse(getConfig().getString("bitis"));
        String anahtar = oyuncu.getUniqueId() + ".acilan";
        List<String> acilan = veri.getStringList(anahtar);

        if (!durum.oyVerdi) {
            mesaj(oyuncu, "&eBugünün kutusu kilitli. Açmak için oy ver:");
            mesaj(oyuncu, "&ahttps://evsatro.com.tr/sunucu/" + getConfig().getString("sunucu"));
        } else if (durum.oyGunu.isBefore(baslangic) || durum.oyGunu.isAfter(bitis)) {
            mesaj(oyuncu, "&7Takvim etkinliği şu an açık değil.");
        } else if (acilan.contains(durum.oyGunu.toString())) {
            mesaj(oyuncu, "&7Bugünün kutusunu zaten açtın, yarın yine gel!");
        } else {
            // The day is stored and saved before any reward command runs.
            acilan.add(durum.oyGunu.toString());
            veri.set(anahtar, acilan);
            kaydet();

            String yol = "gunler." + durum.oyGunu;
            // A missing varsayilan list yields an empty list, so no reward commands run.
            calistir(oyuncu, getConfig().contains(yol) ? yol : "varsayilan");
            mesaj(oyuncu, "&aBugünün kutusunu açtın! &7(" + acilan.size() + " kutu)");

            // Exact equality, so with gereken-gun 7 the grand prize fires on the seventh box only,
            // not again on the eighth.
            if (acilan.size() == getConfig().getInt("buyuk-odul.gereken-gun")) {
                calistir(oyuncu, "buyuk-odul.komutlar");
                Bukkit.broadcastMessage(renk("&6" + oyuncu.getName() + " &eoy takvimini tamamladı ve büyük ödülü kazandı!"));
            }
        }
        // Shown after every successful query, including locked and out-of-range replies.
        takvimiGoster(oyuncu, acilan, baslangic, bitis);
    }

    private void takvimiGoster(Player oyuncu, List<String> acilan, LocalDate baslangic, LocalDate bitis) {
        // Açılan günler yeşil, kaçırılanlar kırmızı, bugün sarı, gelecek günler gri gösterilir.
        LocalDate bugun = EvsaTroApi.bugun();
        // Today comes from the Eastern zone so it lines up with vote days.
        StringBuilder satir = new StringBuilder("&7Takvim: ");
        // Both ends are inclusive; if bitis precedes baslangic only the prefix is sent.
        for (LocalDate gun = baslangic; !gun.isAfter(bitis); gun = gun.plusDays(1)) {
            String renk = acilan.contains(gun.toString()) ? "&a"
                    : gun.isBefore(bugun) ? "&c"
                    : gun.equals(bugun) ? "&e" : "&8";
            satir.append(renk).append(gun.getDayOfMonth()).append(' ');
        }
        mesaj(oyuncu, satir.toString());
    }

    private void calistir(Player oyuncu, String yol) {
        for (String komut : getConfig().getStringList(yol)) {
            // Commands run as the console, with {oyuncu} replaced by the player's name.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), komut.replace("{oyuncu}", oyuncu.getName()));
        }
    }

    private void kaydet() {
        try {
            veri.save(dosya);
        } catch (IOException hata) {
            // On failure the in-memory list still holds the day, so the box stays opened until a
            // restart reloads the file.
            getLogger().warning("veri.yml kaydedilemedi: " + hata.getMessage());
        }
    }

    private String renk(String metin) {
        return ChatColor.translateAlternateColorCodes('&', metin);
    }

    private void mesaj(Player oyuncu, String metin) {
        oyuncu.sendMessage(renk(metin));
    }
}
