// Stand-in for the sites that SearchFragment calls (the rilds song page, kuwo's r.s search and
// anti.s lookup, Jamendo's v3.0/tracks) and for the audio files their URLs name: one small HTTP
// server that tells the sites apart by the Host header and answers from stubs.Catalogue.
// Start: mvn -q compile exec:java -Dexec.mainClass=stubs.SiteServer [-Dsite.port=8089]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SiteServer {

    private SiteServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("site.port", 8089);
        start(port);
        System.out.println("Site stand-in on http://127.0.0.1:" + port + " (run the app with -Dmusic.server=http://127.0.0.1:" + port + ")");
    }

    /** Starts the server on the loopback address; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", SiteServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        String type = "application/json; charset=utf-8";
        byte[] body = null;
        if (path.startsWith("/audio/") || path.startsWith("/video/")) {
            type = "audio/wav";
            // Every catalogue song's audio or video URL gets the same generated quarter-second
            // tone as WAV, unlike the real sites, whose media URLs serve each track's own
            // recording; an id not in the catalogue gets 404.
            body = Catalogue.find(path.substring(7)) == null ? null : sound();
        } else if (host.equals("rilds.com") && path.startsWith("/song/")) {
            type = "text/html; charset=utf-8";
            body = rilds(host, path.substring(path.indexOf('-') + 1).replaceAll("/$", ""));
        } else if (host.equals("search.kuwo.cn") && path.equals("/r.s")) {
            body = kuwo(query);
        } else if (host.equals("antiserver.kuwo.cn") && path.equals("/anti.s")) {
            type = "text/plain";
            String id = String.valueOf(query.get("rid")).replaceFirst("^MUSIC_", "");
            body = Catalogue.find(id) == null ? null : utf8(Catalogue.mediaUrl(host, "audio", id));
        } else if (host.equals("api.jamendo.com") && path.startsWith("/v3.0/tracks")) {
            body = jamendo(host, path, exchange.getRequestURI().getRawQuery(), query);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static byte[] rilds(String host, String key) {
        StringBuilder html = new StringBuilder("<html><body><ul class=\"playlist\">");
        for (Catalogue.Song song : Catalogue.search(key)) {
            html.append("<li><div class=\"playlist-btn\"><a class=\"playlist-play\" data-url=\"")
                    .append(Catalogue.mediaUrl(host, "audio", song.id))
                    .append("\"></a></div><div class=\"playlist-name\"><span class=\"playlist-name-title\"><a><em>")
                    .append(song.title).append("</em></a></span><span class=\"playlist-name-artist\"><a>")
                    .append(song.artist).append("</a></span></div></li>");
        }
        return utf8(html.append("</ul></body></html>").toString());
    }

    /** One page of the search; pn counts from 1. */
    private static byte[] kuwo(Map<String, String> query) {
        List<Catalogue.Song> found = Catalogue.search(query.getOrDefault("all", ""));
        int size = Integer.parseInt(query.getOrDefault("rn", "20"));
        int from = Math.min(found.size(), (Integer.parseInt(query.getOrDefault("pn", "1")) - 1) * size);
        StringBuilder json = new StringBuilder("{\"TOTAL\":\"" + found.size() + "\",\"abslist\":[");
        for (Catalogue.Song song : found.subList(from, Math.min(found.size(), from + size))) {
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"NAME\":").append(quote(song.title))
                    .append(",\"ARTIST\":").append(quote(song.artist))
                    .append(",\"ALBUMID\":").append(quote(song.album))
                    .append(",\"DC_TARGETID\":").append(quote(song.id)).append("}");
        }
        return utf8(json.append("]}").toString());
    }

    /** One page of tracks from offset; headers.next names the following page while there is one. */
    private static byte[] jamendo(String host, String path, String rawQuery, Map<String, String> query) {
        List<Catalogue.Song> found = Catalogue.search(query.getOrDefault("namesearch", ""));
        int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
        int from = Math.min(found.size(), Integer.parseInt(query.getOrDefault("offset", "0")));
        String next = "https://" + host + path + "?" + String.valueOf(rawQuery).replaceAll("&?offset=\\d+", "") + "&offset=" + (from + limit);
        StringBuilder json = new StringBuilder("{\"headers\":{\"status\":\"success\",\"results_count\":");
        List<Catalogue.Song> page = found.subList(from, Math.min(found.size(), from + limit));
        json.append(page.size()).append(from + limit < found.size() ? ",\"next\":" + quote(next) : "").append("},\"results\":[");
        for (Catalogue.Song song : page) {
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"id\":").append(quote(song.id))
                    .append(",\"name\":").append(quote(song.title))
                    .append(",\"artist_name\":").append(quote(song.artist))
                    .append(",\"album_id\":").append(quote(song.album.replace(' ', '_')))
                    .append(",\"album_name\":").append(quote(song.album))
                    .append(",\"album_image\":\"\",\"audio\":").append(quote(Catalogue.mediaUrl(host, "audio", song.id))).append("}");
        }
        return utf8(json.append("]}").toString());
    }

    /** A quarter second of a 440 Hz tone: 8 kHz, 8-bit mono WAV. */
    private static byte[] sound() {
        int samples = 2000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(utf8("RIFF"));
        writeInt(out, 36 + samples, 4);
        out.writeBytes(utf8("WAVEfmt "));
        writeInt(out, 16, 4);
        writeInt(out, 1, 2);
        writeInt(out, 1, 2);
        writeInt(out, 8000, 4);
        writeInt(out, 8000, 4);
        writeInt(out, 1, 2);
        writeInt(out, 8, 2);
        out.writeBytes(utf8("data"));
        writeInt(out, samples, 4);
        for (int i = 0; i < samples; i++) {
            out.write(128 + (int) (100 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        return out.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }

    private static Map<String, String> params(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        for (String pair : String.valueOf(rawQuery).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
