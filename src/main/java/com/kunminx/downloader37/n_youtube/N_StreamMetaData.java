package com.kunminx.downloader37.n_youtube;

import android.net.Uri;

/** A stream chosen for playing or downloading. */
public class N_StreamMetaData {

    private final Uri uri;

    /**
     * Holds only the stream's URI, for either playing or downloading.
     */
    public N_StreamMetaData(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
