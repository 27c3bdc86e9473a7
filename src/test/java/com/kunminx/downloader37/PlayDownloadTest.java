/*
 * Robolectric tests that search the local site server and check what clicking a result row does:
 * play it through ShadowMediaPlayer or download it into the app's music folder. Each test opens
 * the search screen, waits for the lists to fill, then clicks rows. waitFor keeps the main looper
 * turning while network work runs on other threads. A create listener set before each test
 * captures the player shadow, so assertions read whichever MediaPlayer the app built last.
 */
package com.kunminx.downloader37;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.music.downloader.eropu.R;
import com.kunminx.downloader37.n_data.n_bean.N_TestAlbum;
import com.kunminx.downloader37.n_player.N_PlayerManager;
import com.kunminx.downloader37.n_ui.n_page.SearchFragment;
import com.kunminx.downloader37.n_util.N_DownloadedActivity;
import com.kunminx.downloader37.n_util.N_MusicDownloader;
import com.kunminx.player.bean.base.BaseMusicItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

public class PlayDownloadTest extends AppTestBase {

    /**
     * Shadow of the most recently created MediaPlayer; assertPlays clears it so that it only
     * refers to a player created by its own click.
     */
    private ShadowMediaPlayer player;

    @Before
    public void watchPlayer() {
        // setCreateListener is static on ShadowMediaPlayer, so it is set again before every test
        // to write into this instance's field.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
    }

    /**
     * The five lists fill independently, so the wait covers all of them; the later clicks index
     * into their second row.
     */
    private SearchFragment searchRiver() {
        SearchFragment f = open();
        f.searchView.setQuery("river", true);
        waitFor(() -> f.mVKMusiclist.size() == 2 && f.mKWMusiclist.size() == 2 && f.mKGMusiclist.size() == 2
                && f.mYoutubeMusiclist.size() == 2 && f.mJucMusiclist.size() == 2);
        return f;
    }

    /**
     * The wait is needed because RecyclerView only creates view holders on layout, which may not
     * have run yet after the list filled; download=true clicks the row's download icon instead of
     * the row.
     */
    private static void click(RecyclerView list, int position, boolean download) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (download ? row.findViewById(R.id.iv_download) : row).performClick();
    }

    /** Clicks the second row ("River Song") and waits for the player to play that row's URL. */
    private void assertPlays(RecyclerView list, String url) {
        // Media info is registered before the click because ShadowMediaPlayer needs it for a data
        // source it is asked to play; 250 is the duration in ms and 0 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(250, 0));
        // Cleared so the wait below cannot pass on the player started by the previous row.
        player = null;
        click(list, 1, false);
        waitFor(() -> player != null && player.getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(url), player.getDataSource());
        // Index 1 shows that the player manager took the clicked position, not just the URL.
        assertEquals(1, N_PlayerManager.getInstance().getAlbumIndex());
    }

    /**
     * The file is deleted first because every source saves "River Song" under the same name, so
     * the length wait could otherwise pass on the previous download.
     */
    private static void assertDownloads(RecyclerView list, File file) {
        file.delete();
        click(list, 1, true);
        waitFor(() -> file.length() == 2044);
    }

    @Test
    public void playsEachKindOfRow() {
        SearchFragment f = searchRiver();
        // Each source resolves to a different host or path, so the asserted URL also shows which
        // lookup ran.
        assertPlays(f.mBinding.rvVk, "https://rilds.com/audio/song35");
        assertPlays(f.mBinding.rvKw, "https://antiserver.kuwo.cn/audio/song35");
        assertPlays(f.mBinding.rvKg, "https://stream.stub/audio/song35");
        // Tube engine "1" plays a video stream with sound; "2" the first audio format.
        assertPlays(f.mBinding.rvYoutube, "https://stream.stub/video/song35");
        // Set only after the YouTube row so that assertion still ran with engine "1".
        N_App.getFreeMusic().tubeEngine = "2";
        assertPlays(f.mBinding.rvJuc, "https://stream.stub/audio/song35");
    }

    @Test
    public void playsJamendoRowAndRefusesAnEmptyUrl() {
        // The fragment reads Jamendo mode from the "config" preferences when it opens, so it is
        // set first; commit writes synchronously.
        context().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("show_jmd", true).commit();
        SearchFragment f = open();
        f.searchView.setQuery("river", true);
        waitFor(() -> f.mJMDMusiclist.size() == 2);
        assertPlays(f.mBinding.rvJmd, "https://api.jamendo.com/audio/song35");

        ((BaseMusicItem) f.mJMDMusiclist.get(0)).setUrl("");
        click(f.mBinding.rvJmd, 0, false);
        idle();
        assertEquals("Song does not exist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedStreamLookupSaysSoAndDropsTheDialog() {
        SearchFragment f = searchRiver();
        ((BaseMusicItem) f.mYoutubeMusiclist.get(0)).setMusicId("unknown");
        click(f.mBinding.rvYoutube, 0, false);
        // The loading dialog is already up when the click returns, before the lookup answers.
        assertTrue(f.dialog.isShowing());
        waitFor(() -> "Please try again".equals(ShadowToast.getTextOfLatestToast()));
        // The error path must dismiss the dialog, not only show the toast.
        assertFalse(f.dialog.isShowing());
    }

    @Test
    public void downloadsEachKindOfRowIntoTheMusicFolder() {
        SearchFragment f = searchRiver();
        // Every source's second row is "River Song", so all five downloads write this one file
        // name: the title plus .mp3.
        File file = new File(N_MusicDownloader.getMusicDir(context()), "River Song.mp3");
        assertDownloads(f.mBinding.rvVk, file);
        assertDownloads(f.mBinding.rvKw, file);
        assertDownloads(f.mBinding.rvKg, file);
        assertDownloads(f.mBinding.rvYoutube, file);
        N_App.getFreeMusic().tubeEngine = "2";
        assertDownloads(f.mBinding.rvJuc, file);
    }

    @Test
    public void permissionResultDownloadsOrSaysWhyNot() {
        SearchFragment f = searchRiver();
        // The permission callback downloads currentMusic; row 0 of the VK list is "Love Is A
        // River", hence the file name below.
        f.currentMusic = (N_TestAlbum.TestMusic) f.mVKMusiclist.get(0);
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        // Calls the result handler directly, as the system would after the prompt; a grant starts
        // the download.
        f.onRequestPermissionsResult(1949, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        File file = new File(N_MusicDownloader.getMusicDir(context()), "Love Is A River.mp3");
        waitFor(() -> file.length() == 2044);

        // A denial downloads nothing and says why in a toast.
        f.onRequestPermissionsResult(1949, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("For download music,please give us storage permission", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownFileEndsInDownloadErrorAndDropsTheDialog() {
        SearchFragment f = open();
        // A one-element array lets the anonymous subclass set the flag from its callback.
        boolean[] failed = {false};
        f.showLoading();
        // Downloader is an inner class of the fragment, so it is created on f; super runs first so
        // the fragment's own error handling happens before the flag is set.
        f.new Downloader() {
            @Override
            public void onDownloadError() {
                super.onDownloadError();
                failed[0] = true;
            }
        }.setContext(context()).setDownloadUrl("https://rilds.com/audio/unknown").setTitle("Unknown").download();
        // After the error callback, the dialog must be gone and no file left under the song's
        // name.
        waitFor(() -> failed[0]);
        assertFalse(f.dialog.isShowing());
        assertFalse(new File(N_MusicDownloader.getMusicDir(context()), "Unknown.mp3").exists());
    }

    @Test
    public void downloadsButtonListsSavedFilesAndBackGoesUp() throws Exception {
        SearchFragment f = open("river");
        // A 2048-byte file written directly gives the downloads list exactly one entry without a
        // download.
        Files.write(new File(N_MusicDownloader.getMusicDir(context()), "River Song.mp3").toPath(), new byte[2048]);
        f.getView().findViewById(R.id.btn_downloads).performClick();
        // Robolectric records the started intent but does not launch the activity, so the test
        // builds it from that intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(N_DownloadedActivity.class.getName(), intent.getComponent().getClassName());
        N_DownloadedActivity downloads = Robolectric.buildActivity(N_DownloadedActivity.class, intent).setup().visible().get();
        // The activity's content view is the list itself, so the first child of
        // android.R.id.content is taken as the RecyclerView.
        RecyclerView list = (RecyclerView) ((ViewGroup) downloads.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("River Song.mp3", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // Back must show a new search fragment instance, resumed, with the usual five pages.
        f.getView().findViewById(R.id.btn_back).performClick();
        idle();
        assertNotSame(f, fragment());
        assertTrue(fragment().isResumed());
        assertEquals(5, fragment().mBinding.viewPager.getAdapter().getCount());
    }
}
