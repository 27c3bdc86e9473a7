/*
 * Robolectric tests of the VK, KW and Jamendo searches against the local site server, including
 * paging at the end of a list and the blocking rules in N_Constants. Each test submits a query,
 * then waits on list sizes or on the empty and loading views, because results arrive from
 * background work.
 */
package com.kunminx.downloader37;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.kunminx.downloader37.n_ui.n_page.SearchFragment;
import com.kunminx.downloader37.n_util.N_Constants;
import com.kunminx.player.bean.base.BaseMusicItem;

import org.junit.Test;

import java.util.List;

public class SiteSearchTest extends AppTestBase {

    /**
     * Fails on any row whose title contains "Banned" or whose artist is "Hidden Artist"; the title
     * is the failure message, so the message names the failing row.
     */
    private static void assertNoBlockedRows(List<?> rows) {
        for (Object row : rows) {
            BaseMusicItem item = (BaseMusicItem) row;
            assertFalse(item.getTitle(), item.getTitle().contains("Banned"));
            assertFalse(item.getTitle(), item.getArtist().getName().equals("Hidden Artist"));
        }
    }

    @Test
    public void vkAndKwListsFillForKeyAndShowEmptyViewWithoutMatch() {
        SearchFragment f = open();
        f.searchView.setQuery("love", true);
        // For "love", VK gives all 24 rows at once, while KW stops at its first 20 and reaches 24
        // only after a scroll.
        waitFor(() -> f.mVKMusiclist.size() == 24 && f.mKWMusiclist.size() == 20);
        BaseMusicItem first = (BaseMusicItem) f.mVKMusiclist.get(0);
        assertEquals("Love On The Radio", first.getTitle());
        assertEquals("Amber Coast", first.getArtist().getName());
        assertTrue(first.getUrl().endsWith("/audio/song01"));
        assertEquals("song01", ((BaseMusicItem) f.mKWMusiclist.get(0)).getMusicId());
        assertNoBlockedRows(f.mVKMusiclist);
        // With matches, the empty view stays hidden.
        assertEquals(View.GONE, f.mBinding.noMusicVk.getVisibility());

        f.searchView.setQuery("nothing like this", true);
        waitFor(() -> f.mBinding.noMusicVk.getVisibility() == View.VISIBLE && f.mBinding.noMusicKw.getVisibility() == View.VISIBLE);
        assertEquals(0, f.mVKMusiclist.size() + f.mKWMusiclist.size());
        // A search without matches must also clear KW's progress bar.
        assertEquals(View.GONE, f.mBinding.pbKwLoading.getVisibility());
    }

    @Test
    public void blockedKeyLeavesListsEmpty() {
        SearchFragment f = open();
        // "banned love" leaves both lists empty, whereas "love" alone fills them.
        f.searchView.setQuery("banned love", true);
        waitFor(() -> f.mBinding.noMusicVk.getVisibility() == View.VISIBLE && f.mBinding.noMusicKw.getVisibility() == View.VISIBLE);
        assertEquals(0, f.mVKMusiclist.size() + f.mKWMusiclist.size());
    }

    @Test
    public void kwLoadsNextPageAtEndWithoutBlockedRows() {
        SearchFragment f = open();
        f.searchView.setQuery("love", true);
        waitFor(() -> f.mKWMusiclist.size() == 20);
        // scrollToEnd fires several end-of-list events before any answer arrives; the list must
        // still grow by one page only, to 24, with page_KW ending at 3.
        scrollToEnd(f.mBinding.rvKw);
        waitFor(() -> f.mKWMusiclist.size() == 24);
        assertEquals(3, f.page_KW);
        assertNoBlockedRows(f.mKWMusiclist);
        // Past the last page the rows stay.
        scrollToEnd(f.mBinding.rvKw);
        // Once the bar clears, a scroll past the last page must have added nothing.
        waitFor(() -> f.mBinding.pbKwLoading.getVisibility() == View.GONE);
        assertEquals(24, f.mKWMusiclist.size());
    }

    @Test
    public void jamendoModeSearchesAndFollowsNext() {
        // Once set, Jamendo mode swaps the normal pager for the Jamendo one when the screen opens.
        context().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("show_jmd", true).commit();
        SearchFragment f = open();
        assertEquals(View.VISIBLE, f.mBinding.pagerJmd.getVisibility());
        assertEquals(View.GONE, f.mBinding.viewPager.getVisibility());
        f.searchView.setQuery("love", true);
        waitFor(() -> f.mJMDMusiclist.size() == 20);
        // url_jmd holds the next page's address, here at offset 20 after a first page of 20 rows.
        assertTrue(f.url_jmd.endsWith("&offset=20"));
        scrollToEnd(f.mBinding.rvJmd);
        // The second page is the last and names no next page. It holds six matches; Jamendo rows
        // are filtered on the title alone.
        waitFor(() -> f.mJMDMusiclist.size() >= 25 && f.mBinding.pbJmdLoading.getVisibility() == View.GONE);
        assertEquals(25, f.mJMDMusiclist.size());
        // After the last page url_jmd is empty, and a further scroll must neither show the loading
        // bar nor add rows.
        assertEquals("", f.url_jmd);
        assertEquals("Love In Secret", ((BaseMusicItem) f.mJMDMusiclist.get(24)).getTitle());
        scrollToEnd(f.mBinding.rvJmd);
        assertEquals(View.GONE, f.mBinding.pbJmdLoading.getVisibility());
        assertEquals(25, f.mJMDMusiclist.size());
    }

    @Test
    public void rules() {
        assertFalse(N_Constants.isHideSong("A BANNED tune"));
        assertTrue(N_Constants.isHideSong("Love Me"));
        assertFalse(N_Constants.isHideSinger("Hidden Artist"));
        assertTrue(N_Constants.isHideSinger("Banned"));
        assertEquals("ACDC Why", N_Constants.regex("AC/DC: Why?"));
        assertFalse(N_Constants.isShowJmd(context()));
    }
}
