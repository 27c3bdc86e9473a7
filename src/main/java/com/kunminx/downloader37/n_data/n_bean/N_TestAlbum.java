/*
 * A plain holder for an album: an id, an artist and a song list that starts empty. The player
 * reads the song list by index. TestMusic and TestArtist add nothing to the player's base types
 * and only give concrete classes to fill it with.
 */
package com.kunminx.downloader37.n_data.n_bean;

import com.kunminx.player.bean.base.BaseArtistItem;
import com.kunminx.player.bean.base.BaseMusicItem;

import java.util.ArrayList;
import java.util.List;

/** A list of songs handed to the player as one album. */
public class N_TestAlbum {

    private String albumMid;
    private BaseArtistItem artist;
    private List<TestMusic> musics = new ArrayList<>();

    public List<TestMusic> getMusics() {
        return musics;
    }

    public void setMusics(List<TestMusic> musics) {
        this.musics = musics;
    }

    public void setAlbumMid(String albumMid) {
        this.albumMid = albumMid;
    }

    public void setArtist(BaseArtistItem artist) {
        this.artist = artist;
    }

    public static class TestMusic extends BaseMusicItem {
    }

    public static class TestArtist extends BaseArtistItem {
    }
}
