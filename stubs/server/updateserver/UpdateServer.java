/*
 * Replacement for the app's update server (the hosts updates.example and downloads.example), which
 * can't be had here. Written from the app's callers alone: CheckForUpdateDataService, UpdateAppFragment,
 * UpdateApplication and TopoImageDownloader. Its records are the app's bundled load/*.json files
 * with their last_modified dates; every answer is worked out from them on each request. The app's
 * host names reach it through the hosts file beside this file (-Djdk.net.hosts.file).
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Answers the app's update-check, update-list, per-kind update and topo-picture requests on the
 * loopback address, reading the kind's JSON file in dataDir anew on each call. handle routes each
 * request by path: the check and list paths count or name the kinds that have records newer than
 * the since query value, the per-kind path returns those records, and the topo path returns a
 * generated PNG. start must run before stop, because stop uses the server that start creates.
 */
public class UpdateServer {

    /** Each kind of record: its file and count name, and the prefix of its update path. */
    private static final String[][] KINDS = { { "areas", "area" }, { "crags", "crag" }, { "sectors", "sector" },
            { "routes", "route" } };

    private final File dataDir;
    private HttpServer server;

    public UpdateServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public void start(int port) throws IOException {
        // Binding to the loopback address keeps the server off other interfaces; a backlog of 0
        // leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String since = query.containsKey("since") ? query.get("since") : "";
        try {
            if (path.equals("/appsupport/CheckForUpdates.ashx")) {
                JSONObject counts = new JSONObject();
                for (String[] kind : KINDS) {
                    // Gives one count per kind, for example "crags_modified": 2 when two crag
                    // records are newer than since.
                    counts.put(kind[0] + "_modified", modifiedSince(kind[0], since).length());
                }
                send(exchange, 200, "application/json", counts.toString());
            } else if (path.equals("/appsupport/Download.ashx")) {
                JSONArray paths = new JSONArray();
                for (String[] kind : KINDS) {
                    if (modifiedSince(kind[0], since).length() > 0) {
                        // The path is relative and carries since as it was decoded, so the app
                        // resolves it against its own base address.
                        paths.put(kind[1] + "_update.ashx?since=" + since);
                    }
                }
                send(exchange, 200, "application/json", new JSONObject().put("updates", paths).toString());
            } else if (path.startsWith("/appsupport/") && path.endsWith("_update.ashx")) {
                // For example "/appsupport/crag_update.ashx" gives "crag" plus "s", that is
                // "crags"; checking for the file first turns an unknown kind into a 404 instead of
                // a read failure.
                String kind = path.substring("/appsupport/".length(), path.length() - "_update.ashx".length()) + "s";
                if (new File(dataDir, kind + ".json").exists()) {
                    send(exchange, 200, "application/json", modifiedSince(kind, since).toString());
                } else {
                    send(exchange, 404, "text/plain", "no such update");
                }
            } else if (path.equals("/images/topos/retinaTopoDownload.ashx")
                    && records("sectors").has(String.valueOf(query.get("sectorid")))) {
                send(exchange, 200, "image/png", topo(query.get("sectorid")));
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (JSONException e) {
            // A malformed data file ends as a 500 carrying the parser's message, while an
            // IOException from reading the file is not caught here and leaves this method.
            send(exchange, 500, "text/plain", e.getMessage());
        }
    }

    /** The records of a kind whose last_modified date comes after since (dates as yyyy-MM-dd). */
    private JSONObject modifiedSince(String kind, String since) throws IOException, JSONException {
        JSONObject all = records(kind);
        JSONObject result = new JSONObject();
        for (Iterator<String> keys = all.keys(); keys.hasNext();) {
            String key = keys.next();
            JSONObject record = all.getJSONObject(key);
            // Plain string order matches date order only because yyyy-MM-dd is zero-padded with
            // the year first.
            if (record.optString("last_modified").compareTo(since) > 0) {
                result.put(key, record);
            }
        }
        return result;
    }

    private JSONObject records(String kind) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File(dataDir, kind + ".json").toPath()),
                StandardCharsets.UTF_8));
    }

    /** A small topo picture of the sector: a plain field in a shade drawn from its id. */
    private static byte[] topo(String sectorId) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int shade = Math.abs(sectorId.hashCode());
        // Each channel lands in 80 to 229; for instance a shade of 22651 gives 80 + 1 for red, 80
        // + 151 % 150 = 81 for green and 80 + 1 = 81 for blue.
        int rgb = new Color(80 + shade % 150, 80 + (shade / 150) % 150, 80 + (shade / 22500) % 150).getRGB();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    // Only the value is URL-decoded, not the name; a pair with no '=' or an empty
                    // name is dropped, and a repeated name keeps its last value.
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // The length is sent before the body, so the body must be written in full before close
        // ends the exchange.
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
