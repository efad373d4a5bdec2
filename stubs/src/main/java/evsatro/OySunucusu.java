/*
 * Stands in for the EvsaTro vote list on 127.0.0.1:<port>: /sunucu/<sunucu>?oyuncu=<ad>[&zaman=<ISO instant>]
 * records a vote, and /api/vote/<sunucu>/<oyuncu> answers the vote JSON the plug-in reads.
 */
package evsatro;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class OySunucusu {

    /** "sunucu/oyuncu" → son oyun anı. */
    private static final Map<String, Instant> OYLAR = new ConcurrentHashMap<>();

    private OySunucusu() {
    }

    public static void main(String[] args) throws IOException {
        baslat(Integer.parseInt(args[0]));
        System.out.println("EvsaTro oy listesi 127.0.0.1:" + args[0] + " üzerinde");
    }

    public static HttpServer baslat(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/sunucu/", OySunucusu::oyVer);
        http.createContext("/api/vote/", OySunucusu::sorgu);
        http.start();
        return http;
    }

    private static void oyVer(HttpExchange istek) throws IOException {
        String sunucu = istek.getRequestURI().getPath().substring("/sunucu/".length());
        Map<String, String> alan = new HashMap<>();
        String sorgu = istek.getRequestURI().getRawQuery();
        for (String cift : sorgu == null ? new String[0] : sorgu.split("&")) {
            String[] p = cift.split("=", 2);
            alan.put(p[0], p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
        if (!alan.containsKey("oyuncu")) {
            yanitla(istek, 400, "oyuncu eksik\n");
            return;
        }
        Instant zaman = alan.containsKey("zaman") ? Instant.parse(alan.get("zaman")) : Instant.now();
        OYLAR.put(sunucu + "/" + alan.get("oyuncu"), zaman);
        yanitla(istek, 200, alan.get("oyuncu") + " " + sunucu + " için oy verdi: " + zaman + "\n");
    }

    private static void sorgu(HttpExchange istek) throws IOException {
        Instant zaman = OYLAR.get(istek.getRequestURI().getPath().substring("/api/vote/".length()));
        long kalan = zaman == null ? 0 : Duration.between(Instant.now(), zaman.plus(Duration.ofHours(24))).getSeconds();
        yanitla(istek, 200, kalan > 0
                ? "{\"vote\":\"1\",\"voted_at\":\"" + zaman + "\",\"time_until_next_vote\":" + kalan + "}"
                : "{\"vote\":\"0\",\"voted_at\":null,\"time_until_next_vote\":0}");
    }

    private static void yanitla(HttpExchange istek, int kod, String govde) throws IOException {
        byte[] bayt = govde.getBytes(StandardCharsets.UTF_8);
        istek.sendResponseHeaders(kod, bayt.length);
        try (OutputStream cikis = istek.getResponseBody()) {
            cikis.write(bayt);
        }
    }
}
