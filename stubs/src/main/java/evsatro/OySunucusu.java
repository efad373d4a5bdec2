/* Stands in for the EvsaTro vote list and its /api/vote JSON, on 127.0.0.1:<port>. */
package evsatro;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class OySunucusu {

    private static final Map<String, Instant> OYLAR = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        http.createContext("/sunucu/", istek -> {
            String[] alan = istek.getRequestURI().getQuery().split("oyuncu=|&zaman=");
            String oy = istek.getRequestURI().getPath().substring(8) + "/" + alan[1];
            OYLAR.put(oy, alan.length > 2 ? Instant.parse(alan[2]) : Instant.now());
            yanitla(istek, "oy kaydedildi: " + oy + " " + OYLAR.get(oy) + "\n");
        });
        http.createContext("/api/vote/", istek -> {
            Instant zaman = OYLAR.get(istek.getRequestURI().getPath().substring(10));
            long kalan = zaman == null ? 0 : Duration.between(Instant.now(), zaman.plus(Duration.ofDays(1))).getSeconds();
            yanitla(istek, kalan > 0
                    ? "{\"vote\":\"1\",\"voted_at\":\"" + zaman + "\",\"time_until_next_vote\":" + kalan + "}"
                    : "{\"vote\":\"0\",\"voted_at\":null,\"time_until_next_vote\":0}");
        });
        http.start();
    }

    private static void yanitla(HttpExchange istek, String govde) throws IOException {
        byte[] bayt = govde.getBytes(StandardCharsets.UTF_8);
        istek.sendResponseHeaders(200, bayt.length);
        try (OutputStream cikis = istek.getResponseBody()) {
            cikis.write(bayt);
        }
    }
}
