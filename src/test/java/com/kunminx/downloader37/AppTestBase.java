package com.kunminx.downloader37;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.free.music.downloader.eropu.R;
import com.kunminx.downloader37.n_ui.n_page.SearchFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.SiteServer;

/** Starts the site stand-in once, points the app at it, and opens the search screen as the launcher does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected N_MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Set only when absent, so one server on a free port serves every test class in the JVM.
        if (System.getProperty("music.server") == null) {
            System.setProperty("music.server", "http://127.0.0.1:" + SiteServer.start(0).getAddress().getPort());
        }
    }

    @Before
    public void simReady() {
        // Each test starts with a ready SIM; without one, the YouTube page and tab are dropped.
        setSim(TelephonyManager.SIM_STATE_READY);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void setSim(int state) {
        shadowOf(context().getSystemService(TelephonyManager.class)).setSimState(state);
    }

    protected SearchFragment open() {
        // setup() runs create, start and resume, so the launcher's first screen is already
        // attached.
        activity = Robolectric.buildActivity(N_MainActivity.class).setup().visible().get();
        idle();
        return fragment();
    }

    /** Opens the search screen for a key, as a caller that hands SEARCHKEY does. */
    protected SearchFragment open(String key) {
        open();
        Bundle args = new Bundle();
        args.putString("SEARCHKEY", key);
        // Navigating to the same destination again creates a new fragment, so it is looked up
        // again after idle().
        NavHostFragment.findNavController(fragment()).navigate(R.id.searchFragment, args);
        idle();
        return fragment();
    }

    protected SearchFragment fragment() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host);
        // The primary navigation fragment is the current destination; the cast fails if another
        // screen is on top.
        return (SearchFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while OkHttp and the tasks work on their threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten seconds in all; a condition still false after that fails the test with "timed out".
        long end = System.currentTimeMillis() + 10_000;
        idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                // The sleep lets network and task threads post their results; idle() then runs
                // those results on the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void waitForRows(RecyclerView list, int count) {
        // Uses >= so that rows appended by a later page still satisfy the wait.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
    }

    /**
     * Scrolls a list to its last row, back a pixel and down again before any answer comes in, as
     * a user's several scroll events at the end do.
     */
    protected static void scrollToEnd(RecyclerView list) {
        // A million pixels is past the end of any list here; scrollBy stops at the last row.
        list.scrollBy(0, 1_000_000);
        list.scrollBy(0, -1);
        list.scrollBy(0, 1);
        idle();
    }
}
