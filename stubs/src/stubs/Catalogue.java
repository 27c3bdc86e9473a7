// Stand-in data: the small catalogue of made-up songs that every stand-in in stubs/ answers from.
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Catalogue {

    /** The host of the stream URLs that the YouTube stand-ins give; SiteServer serves them. */
    public static final String STREAM_HOST = "stream.stub";

    public static final class Song {
        public final String id, title, artist, album;

        Song(String[] cells) {
            id = cells[0];
            title = cells[1];
            artist = cells[2];
            album = cells[3];
        }
    }

    private static final List<Song> SONGS = load();

    private Catalogue() {
    }

    private static List<Song> load() {
        List<Song> songs = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Catalogue.class.getResourceAsStream("catalogue.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith("#") && !line.isEmpty()) {
                    songs.add(new Song(line.split("\t")));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return songs;
    }

    /** The songs whose title or artist holds every word of the query, case ignored. */
    public static List<Song> search(String query) {
        List<Song> found = new ArrayList<>();
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (Song song : SONGS) {
            String text = (song.title + " " + song.artist).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                found.add(song);
            }
        }
        return found;
    }

    /** The titles that hold the text, case ignored. */
    public static List<String> titlesHolding(String text) {
        List<String> titles = new ArrayList<>();
        for (Song song : SONGS) {
            if (song.title.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
                titles.add(song.title);
            }
        }
        return titles;
    }

    public static Song find(String id) {
        for (Song song : SONGS) {
            if (song.id.equals(id)) {
                return song;
            }
        }
        return null;
    }

    /** The URL at which SiteServer serves a song's sound: kind is "audio" or "video". */
    public static String mediaUrl(String host, String kind, String id) {
        return "https://" + host + "/" + kind + "/" + id;
    }
}
