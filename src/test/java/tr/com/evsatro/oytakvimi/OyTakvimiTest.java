/*
 * Drives the OyTakvimi plugin end to end through the stub Server and a local vote server. baslat
 * starts OySunucusu on a free port and publishes its address in the evsatro.adres property, and
 * oyVer records a vote there. calistir writes config.yml, and optionally veri.yml, into a
 * temporary plugin folder, feeds command lines on System.in to Server.main and returns everything
 * printed. The vote server's map is static and lasts for the whole class, so each test uses its
 * own server name, t1 to t9.
 */
package tr.com.evsatro.oytakvimi;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.*;
import java.util.UUID;

import org.bukkit.Server;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class OyTakvimiTest {

    static String adres;
    static final LocalDate BUGUN = EvsaTroApi.bugun();
    /**
     * Same name-based UUID the stub Player gives Ali, so veri.yml entries written here match the
     * key the plugin uses for him.
     */
    static final String UID = UUID.nameUUIDFromBytes("OfflinePlayer:Ali".getBytes(UTF_8)).toString();
    @TempDir
    Path klasor;

    @BeforeAll
    static void baslat() throws Exception {
        // Port 0 lets the system choose a free port; this probe socket is closed so that the vote
        // server can bind that port.
        try (ServerSocket bos = new ServerSocket(0)) {
            adres = "http://127.0.0.1:" + bos.getLocalPort();
        }
        evsatro.OySunucusu.main(new String[] {adres.substring(17)});
        System.setProperty("evsatro.adres", adres);
    }

    static void oyVer(String sunucu, String ek) throws Exception {
        new URL(adres + "/sunucu/" + sunucu + "?oyuncu=Ali" + ek).openStream().close();
    }

    /**
     * Quoted so YAML keeps the ISO date as a string; for example, gun(-2) is the day before
     * yesterday.
     */
    static String gun(int fark) {
        return "'" + BUGUN.plusDays(fark) + "'";
    }

    Path dosya(String ad) {
        return klasor.resolve("plugins/OyTakvimi/" + ad);
    }

    /**
     * A null sunucu leaves the folder untouched so the plugin writes its default config, and a
     * null acilan writes no veri.yml; the event runs from two days ago to bitis days from today.
     */
    String calistir(String sunucu, int bitis, String ek, String acilan, String girdi) throws Exception {
        if (sunucu != null) {
            Files.createDirectories(dosya(""));
            Files.writeString(dosya("config.yml"), "sunucu: " + sunucu + "\nbaslangic: " + gun(-2) + "\nbitis: " + gun(bitis)
                    + "\nvarsayilan: ['v {oyuncu}']\nbuyuk-odul: {gereken-gun: 2, komutlar: ['b {oyuncu}']}\n" + ek);
        }
        if (acilan != null) {
            Files.writeString(dosya("veri.yml"), UID + ": {acilan: [" + acilan + "]}");
        }
        PrintStream eski = System.out;
        ByteArrayOutputStream cikti = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(girdi.getBytes(UTF_8)));
        System.setOut(new PrintStream(cikti, true, UTF_8));
        try {
            Server.main(new String[] {klasor.toString()});
        } finally {
            System.setOut(eski);
        }
        return cikti.toString(UTF_8);
    }

    @Test
    void etkinlestirme() throws Exception {
        assertTrue(calistir(null, 0, "", null, "").contains("kisa adinizi"));
        assertTrue(Files.readString(dosya("config.yml")).contains("sunucu: sunucu-adi"));
        assertEquals("", calistir("t1", 1, "", null, ""));
        assertTrue(Files.readString(dosya("config.yml")).startsWith("sunucu: t1"));
    }

    @Test
    void kutuAcilir() throws Exception {
        oyVer("t2", "");
        String cikti = calistir("t2", 1, "gunler: {" + gun(0) + ": ['g {oyuncu}']}", null, "Ali takvim");
        assertTrue(cikti.contains("konsol> g Ali\n[Ali] §aBugünün kutusunu açtın! §7(1 kutu)"));
        String veri = Files.readString(dosya("veri.yml"));
        assertTrue(veri.contains(UID) && veri.contains(BUGUN.toString()));
    }

    @Test
    void buyukOdul() throws Exception {
        oyVer("t3", "");
        String cikti = calistir("t3", 1, "", gun(-1), "Ali takvim");
        // Yesterday already opened plus today makes the two days gereken-gun asks for, so b runs
        // and is broadcast; with two earlier days opened, no b runs.
        assertTrue(cikti.contains("konsol> v Ali\n") && cikti.contains("konsol> b Ali\n[yayın] §6Ali"));
        assertFalse(calistir("t3", 1, "", gun(-2) + "," + gun(-1), "Ali takvim").contains("konsol> b"));
    }

    @Test
    void kilitliKutu() throws Exception {
        String cikti = calistir("t4", 1, "", null, "Ali takvim");
        assertTrue(cikti.contains("§ahttps://evsatro.com.tr/sunucu/t4\n"));
        assertFalse(Files.exists(dosya("veri.yml")));
    }

    @Test
    void retler() throws Exception {
        oyVer("t5", "");
        String cikti = calistir("t5", -1, "", null, "Ali takvim");
        assertTrue(cikti.contains("Takvim etkinliği şu an açık değil.") && !cikti.contains("konsol>"));
        cikti = calistir("t5", 1, "", null, "Ali takvim\nAli takvim");
        // Splitting on konsol> into exactly two parts means only one command ran across both
        // lines.
        assertTrue(cikti.contains("zaten açtın") && cikti.split("konsol>").length == 2);
    }

    @Test
    void servisYanitVermiyor() throws Exception {
        System.setProperty("evsatro.adres", "http://127.0.0.1:1");
        try {
            assertEquals("[Ali] §cEvsaTro şu an yanıt vermiyor, birazdan tekrar dene.\n", calistir("t6", 1, "", null, "Ali takvim"));
        } finally {
            System.setProperty("evsatro.adres", adres);
        }
    }

    @Test
    void takvim() throws Exception {
        assertTrue(calistir("t7", 1, "", gun(-2), "Ali takvim").endsWith("§7Takvim: §a" + BUGUN.minusDays(2).getDayOfMonth()
                + " §c" + BUGUN.minusDays(1).getDayOfMonth() + " §e" + BUGUN.getDayOfMonth() + " §8" + BUGUN.plusDays(1).getDayOfMonth() + " \n"));
    }

    @Test
    void konsol() throws Exception {
        oyVer("t8", "");
        assertEquals("", calistir("t8", 1, "", null, "konsol takvim"));
        assertFalse(Files.exists(dosya("veri.yml")));
    }

    @Test
    void api() throws Exception {
        Instant iki = LocalDate.now(ZoneOffset.UTC).atTime(2, 0).toInstant(ZoneOffset.UTC);
        // Uses today's 02:00 UTC, or yesterday's if that is still ahead, so the vote is in the
        // past and under a day old.
        iki = iki.isAfter(Instant.now()) ? iki.minus(Duration.ofDays(1)) : iki;
        oyVer("t9", "&zaman=" + iki);
        // A vote at 02:00 UTC on day D is expected to count as day D-1.
        assertEquals(iki.atOffset(ZoneOffset.UTC).toLocalDate().minusDays(1), EvsaTroApi.sorgula("t9", "Ali").oyGunu);
        var durum = EvsaTroApi.sorgula("t9", "Veli");
        assertTrue(!durum.oyVerdi && durum.oyGunu == null && durum.kalanSaniye == 0);
    }
}
