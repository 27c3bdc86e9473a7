/*
 * Mutable bean for one song row: source id, cover image, direct url, title, artist and source
 * Type. Every field starts null and the setters take any value, so code that reads a row must
 * handle null or empty values itself.
 */
package com.kunminx.player.bean.base;

public class BaseMusicItem {

    /** Where a song was found; it decides how its playable URL is looked up. */
    public enum Type {
        VK, YOUTUBE, YOUTUBE2, KW
    }

    /**
     * For YouTube rows the stream lookup goes by this id; an id the downloader cannot find makes
     * playback fail with a toast.
     */
    private String musicId;
    private String coverImg;
    /**
     * An empty url is refused when a Jamendo row is clicked, with a "Song does not exist" toast.
     */
    private String url;
    private String title;
    private BaseArtistItem artist;
    private Type type;

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BaseArtistItem getArtist() {
        return artist;
    }

    public void setArtist(BaseArtistItem artist) {
        this.artist = artist;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
