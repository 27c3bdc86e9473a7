package com.kunminx.downloader37.n_youtube;

import com.kunminx.downloader37.n_util.N_Music;

import java.io.IOException;
import java.util.List;

/** A paged video search: init, set the query, then each getNextVideos() gives the next page. */
public abstract class M_GetYouTubeVideos {

    /**
     * Called before setQuery to clear any earlier search.
     */
    public abstract void init() throws IOException;

    public abstract void setQuery(String query);

    /** The next page of results; empty once the last page has been given. */
    public abstract List<N_Music> getNextVideos();
}
