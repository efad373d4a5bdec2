/*
 * Queries the EvsaTro public API for one player's vote on one server and reduces the JSON reply
 * to a Durum holding whether they voted, the Eastern calendar day of that vote, and the seconds
 * until the next vote. sorgula builds the request and reads the fields, and getir performs the
 * HTTP GET and JSON parsing.
 */
package tr.com.evsatro.oytakvimi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

/**
 * EvsaTro.com.tr genel API istemcisi.
 */
public final class EvsaTroApi {

    /** Oy günleri bu saat dilimine göre hesaplanır. */
    public static final ZoneId OY_BOLGESI = ZoneId.of("America/New_York");

    /** Oy verip vermediğini ve kalan süreyi taşır. */
    public static final class Durum {
        /**
         * True only when the reply's vote field is exactly the string "1".
         */
        public final boolean oyVerdi;
        /** Oyun EvsaTro tarafından kaydedildiği yerel gün (Eastern). */
        public final LocalDate oyGunu;
        /**
         * Taken from time_until_next_vote, and 0 when no vote exists.
         */
        public final int kalanSaniye;

        Durum(boolean oyVerdi, LocalDate oyGunu, int kalanSaniye) {
            this.oyVerdi = oyVerdi;
            this.oyGunu = oyGunu;
            this.kalanSaniye = kalanSaniye;
        }
    }

    private EvsaTroApi() {
    }

    /** Bugünü Eastern saatine göre döndürür; sunucu saati kullanılmaz. */
    public static LocalDate bugun() {
        return LocalDate.now(OY_BOLGESI);
    }

    /**
     * Oyuncunun sunucuya verdiği oyu sorgular. Herhangi bir hatada null döndürür.
     */
    public static Durum sorgula(String sunucu, String oyuncu) {
        try {
            JsonObject json = getir(System.getProperty("evsatro.adres", "https://evsatro.com.tr") + "/api/vote/" + sunucu + "/" + oyuncu);
            if (!"1".equals(json.get("vote").getAsString())) {
                return new Durum(false, null, 0);
            }
            // voted_at must be an ISO-8601 instant; an instant at 02:00 UTC maps to the previous
            // Eastern day, since Eastern runs four or five hours behind UTC.
            LocalDate oyTarihi = Instant.parse(json.get("voted_at").getAsString()).atZone(OY_BOLGESI).toLocalDate();
            return new Durum(true, oyTarihi, json.get("time_until_next_vote").getAsInt());
        } catch (Exception hata) {
            return null;
        }
    }

    public static JsonObject getir(String adres) throws Exception {
        HttpURLConnection baglanti = (HttpURLConnection) new URL(adres).openConnection();
        // Connect and read each wait at most five seconds before throwing.
        baglanti.setConnectTimeout(5000);
        baglanti.setReadTimeout(5000);
        baglanti.setRequestProperty("User-Agent", "OyTakvimi/1.0.0");
        try (Reader reader = new InputStreamReader(baglanti.getInputStream(), StandardCharsets.UTF_8)) {
            // getAsJsonObject throws when the body is valid JSON but not an object.
            return new JsonParser().parse(reader).getAsJsonObject();
        } finally {
            // The reader is closed by try-with-resources before this disconnect runs.
            baglanti.disconnect();
        }
    }
}
