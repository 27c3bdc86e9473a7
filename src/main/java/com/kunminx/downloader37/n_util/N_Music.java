/*
 * An immutable value for one search result: the video id, the title, the uploader shown as artist,
 * and the thumbnail URL. All four are set once in the constructor and read through getters.
 */
package com.kunminx.downloader37.n_util;

/** A video found by a YouTube search. */
public class N_Music {

    private final String id;
    private final String title;
    private final String artist;
    private final String imageUrl;

    public N_Music(String id, String title, String artist, String imageUrl) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
