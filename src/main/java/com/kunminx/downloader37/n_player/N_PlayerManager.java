/*
 * A process-wide player: loadAlbum stores an album, and playAudio(index) plays one of its songs
 * from its URL. Each play releases the previous MediaPlayer and builds a new one, which prepares
 * asynchronously and starts itself once prepared. A failure while setting the source is shown as a
 * toast.
 */
package com.kunminx.downloader37.n_player;

import android.media.MediaPlayer;

import com.kunminx.downloader37.n_data.n_bean.N_TestAlbum;
import com.kunminx.downloader37.n_util.N_ToastUtils;

/** Plays one song of the loaded album at a time with {@link MediaPlayer}. */
public class N_PlayerManager {

    private static final N_PlayerManager sManager = new N_PlayerManager();

    private N_TestAlbum mAlbum;
    private int mAlbumIndex;
    private MediaPlayer mMediaPlayer;

    public static N_PlayerManager getInstance() {
        return sManager;
    }

    public void loadAlbum(N_TestAlbum album) {
        mAlbum = album;
    }

    public void playAudio(int index) {
        // With no album loaded, or an index outside 0 to size-1, the call is ignored and the
        // current index and player stay as they are.
        if (mAlbum == null || index < 0 || index >= mAlbum.getMusics().size()) {
            return;
        }
        mAlbumIndex = index;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(mAlbum.getMusics().get(index).getUrl());
            // start must wait for the prepared callback, because prepareAsync returns before the
            // stream is ready.
            mMediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            N_ToastUtils.show("Play failed");
        }
    }

    public int getAlbumIndex() {
        return mAlbumIndex;
    }
}
