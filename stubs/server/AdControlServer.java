/*
 * Stand-in for the ad control server behind settings ad_config_url and ad_log_url: not that
 * server. It answers every config request with the ad config file named on its command line, and
 * prints each ad log it receives with its fields.
 * Run: java stubs/server/AdControlServer.java src/main/assets/default_ad.cnf [port, default 8686]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public class AdControlServer {

    public static void main(String[] args) throws IOException {
        final byte[] config = Files.readAllBytes(Paths.get(args[0]));
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8686;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/ad_config", exchange -> {
            System.out.println("config request " + fields(exchange));
            reply(exchange, config);
        });
        server.createContext("/ad_log", exchange -> {
            Map<String, String> fields = fields(exchange);
            System.out.println("ad log " + fields.get("log_id") + ": ad_source=" + fields.get("ad_source")
                    + " ad_type=" + fields.get("ad_type") + " msg1=" + fields.get("msg1") + " msg2=" + fields.get("msg2")
                    + " from uid=" + fields.get("uid"));
            reply(exchange, new byte[0]);
        });
        server.start();
        System.out.println("AdControlServer: http://localhost:" + port + "/ad_config and /ad_log");
    }

    // the app posts URL-encoded key=value pairs, each followed by "&"
    private static Map<String, String> fields(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
