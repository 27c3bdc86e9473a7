/*
 * Robolectric tests of the search screen's layout: which source tabs and pages appear under which
 * SIM and settings, and how a SEARCHKEY argument runs a search as soon as the screen opens. Tab
 * titles and pager titles are checked together, since both must match in order.
 */
package com.kunminx.downloader37;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.free.music.downloader.eropu.R;
import com.kunminx.downloader37.databinding.FragmentSearchBinding;
import com.kunminx.downloader37.n_ui.n_page.SearchFragment;

import org.junit.Test;

public class SearchScreenTest extends AppTestBase {

    /**
     * Both counts and every title are compared, so an extra page in the adapter without a tab, or
     * the reverse, fails.
     */
    private static void assertPages(FragmentSearchBinding b, String... titles) {
        assertEquals(titles.length, b.tabLayout.getTabCount());
        assertEquals(titles.length, b.viewPager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], b.tabLayout.getTabAt(i).getText().toString());
            assertEquals(titles[i], b.viewPager.getAdapter().getPageTitle(i).toString());
        }
    }

    @Test
    public void opensWithFivePagesAndYoutubeFourth() {
        FragmentSearchBinding b = open().mBinding;
        assertPages(b, "VK", "KG", "KW", "YouTube", "Juice");
        b.tabLayout.getTabAt(3).select();
        // The YouTube pager view must be the pager's fourth child, so selecting tab 3 shows it.
        assertSame(b.pagerYoutube, b.viewPager.getChildAt(3));
        assertEquals(3, b.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, b.searchView.getVisibility());
        // The Jamendo pager stays hidden unless show_jmd is set in the preferences.
        assertEquals(View.GONE, b.pagerJmd.getVisibility());
    }

    @Test
    public void dropsYoutubePageAndTabWithoutSimOrTubeDownload() {
        // With no SIM the YouTube page and tab are dropped; turning tubeDownload off drops them
        // too, even with a SIM ready.
        setSim(TelephonyManager.SIM_STATE_ABSENT);
        assertPages(open().mBinding, "VK", "KG", "KW", "Juice");

        setSim(TelephonyManager.SIM_STATE_READY);
        N_App.getFreeMusic().tubeDownload = false;
        assertPages(open().mBinding, "VK", "KG", "KW", "Juice");
    }

    @Test
    public void searchKeyArgumentSearchesAtOnce() {
        SearchFragment fragment = open("radio");
        assertEquals("radio", fragment.searchKey);
        waitForRows(fragment.mBinding.rvVk, 1);
        assertEquals("radio", fragment.searchView.getQuery().toString());

        // Navigating again without SEARCHKEY gives a fresh fragment whose key is "", not null.
        NavHostFragment.findNavController(fragment).navigate(R.id.searchFragment, new Bundle());
        idle();
        assertEquals("", fragment().searchKey);
    }
}
