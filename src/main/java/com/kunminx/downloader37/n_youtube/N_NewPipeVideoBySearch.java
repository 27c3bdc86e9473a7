/*
 * Pages through YouTube search results with NewPipe Extractor. setQuery creates an extractor, and
 * each getNextVideos call fetches the first page, then the page after the one returned last,
 * turning video results into N_Music items. A null extractor marks the search as finished, whether
 * after the last page, a failed query or a fetch error, and from then on each call returns an
 * empty list. Subclasses can narrow the search by overriding the content filter.
 */
package com.kunminx.downloader37.n_youtube;

import android.net.Uri;

import com.kunminx.downloader37.n_util.N_Music;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.search.SearchExtractor;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** YouTube search through NewPipe Extractor. */
public class N_NewPipeVideoBySearch extends M_GetYouTubeVideos {

    private SearchExtractor extractor;
    private Page nextPage;

    /** The search's content filter; none searches all of YouTube. */
    protected List<String> getContentFilter() {
        return Collections.emptyList();
    }

    @Override
    public void init() {
        // setQuery doesn't clear nextPage, so init must run before each new query, or the new
        // search would carry on from the old query's page marker.
        extractor = null;
        nextPage = null;
    }

    @Override
    public void setQuery(String query) {
        try {
            extractor = N_NewPipeService.get().getSearchExtractor(query, getContentFilter());
        } catch (ExtractionException e) {
            // A failed extractor creation marks the search as finished instead of throwing.
            extractor = null;
        }
    }

    /**
     * Synchronized so that two overlapping callers can't both fetch the first page or both read
     * the same next page.
     */
    @Override
    public synchronized List<N_Music> getNextVideos() {
        List<N_Music> musics = new ArrayList<>();
        if (extractor == null) {
            return musics;
        }
        try {
            ListExtractor.InfoItemsPage<InfoItem> page;
            // With no stored page this is the first call for the query, and fetchPage must load
            // the initial results before getInitialPage can read them.
            if (nextPage == null) {
                extractor.fetchPage();
                page = extractor.getInitialPage();
            } else {
                page = extractor.getPage(nextPage);
            }
            nextPage = page.getNextPage();
            // With no later page the extractor is dropped, so the next call returns an empty list;
            // this page's items are still returned.
            if (!page.hasNextPage()) {
                extractor = null;
            }
            for (InfoItem item : page.getItems()) {
                // Channels and playlists are skipped; only videos become N_Music items.
                if (item instanceof StreamInfoItem) {
                    // The id is the watch URL's v parameter, and a URL without one gives a null
                    // id.
                    String id = Uri.parse(item.getUrl()).getQueryParameter("v");
                    musics.add(new N_Music(id, item.getName(), ((StreamInfoItem) item).getUploaderName(), item.getThumbnailUrl()));
                }
            }
        } catch (IOException | ExtractionException e) {
            extractor = null;
        }
        return musics;
    }
}
