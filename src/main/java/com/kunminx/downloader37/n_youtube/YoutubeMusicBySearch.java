package com.kunminx.downloader37.n_youtube;

import java.util.Collections;
import java.util.List;

/** YouTube Music search for songs, through NewPipe Extractor. */
public class YoutubeMusicBySearch extends N_NewPipeVideoBySearch {

    /** YouTube Music's "songs" content filter. */
    public static final String MUSIC_SONGS = "music_songs";

    @Override
    protected List<String> getContentFilter() {
        // The parent's search runs unchanged; this override only limits it to YouTube Music songs.
        return Collections.singletonList(MUSIC_SONGS);
    }
}
