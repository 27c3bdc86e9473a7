// Stand-in for NewPipe Extractor (not served by the registries): only the members this app calls, answering from stubs.Catalogue.
package org.schabi.newpipe.extractor.search;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubs.Catalogue;

/** Searches the catalogue, ten items a page; the "music_songs" filter gives YouTube Music links. */
public class SearchExtractor extends ListExtractor<InfoItem> {

    private static final int PAGE_SIZE = 10;

    private final String query;
    private final String host;
    private List<Catalogue.Song> found;

    public SearchExtractor(String query, List<String> contentFilter) {
        this.query = query;
        this.host = contentFilter.contains("music_songs") ? "music.youtube.com" : "www.youtube.com";
    }

    @Override
    public void fetchPage() throws IOException {
        found = Catalogue.search(query);
    }

    @Override
    public InfoItemsPage<InfoItem> getInitialPage() throws ExtractionException {
        return getPage(new Page("0"));
    }

    @Override
    public InfoItemsPage<InfoItem> getPage(Page page) throws ExtractionException {
        if (found == null) {
            throw new ExtractionException("Page not fetched");
        }
        // Page urls here are offsets into the matches, "0" for the first, not the continuation
        // URLs NewPipe Extractor uses.
        int from = Integer.parseInt(page.getUrl());
        int to = Math.min(found.size(), from + PAGE_SIZE);
        List<InfoItem> items = new ArrayList<>();
        for (Catalogue.Song song : found.subList(Math.min(from, to), to)) {
            // Thumbnails are empty strings here.
            items.add(new StreamInfoItem(song.title, "https://" + host + "/watch?v=" + song.id, "", song.artist));
        }
        return new InfoItemsPage<>(items, to < found.size() ? new Page(String.valueOf(to)) : null);
    }
}
