/*
 * Robolectric tests of the KG, YouTube and Juice searches, whose results come ten rows a page, and
 * of the suggestions shown while typing. Paging is checked from the first page to the last, with
 * repeated scroll events at the end of each list. The tests read the fragment's lists and views
 * directly and wait on them, because results arrive from background work.
 */
package com.kunminx.downloader37;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kunminx.downloader37.n_ui.n_page.SearchFragment;
import com.kunminx.player.bean.base.BaseMusicItem;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

public class TubeSearchTest extends AppTestBase {

    @Test
    public void searchFillsKgYoutubeAndJuiceListsOrShowsTheirEmptyViews() {
        SearchFragment f = open();
        f.searchView.setQuery("love", true);
        // Ten rows each is one page; the other matches load only on scrolling.
        waitFor(() -> f.mKGMusiclist.size() == 10 && f.mYoutubeMusiclist.size() == 10 && f.mJucMusiclist.size() == 10);
        BaseMusicItem kg = (BaseMusicItem) f.mKGMusiclist.get(1);
        assertEquals("Paper Love", kg.getTitle());
        assertEquals("Amber Coast", kg.getArtist().getName());
        assertEquals("song02", kg.getMusicId());
        // KG rows carry type YOUTUBE2 and Juice rows YOUTUBE, whatever their tab names suggest.
        assertEquals(BaseMusicItem.Type.YOUTUBE2, kg.getType());
        assertEquals(BaseMusicItem.Type.YOUTUBE, ((BaseMusicItem) f.mJucMusiclist.get(0)).getType());
        assertEquals(View.GONE, f.mBinding.pbYoutubeLoading.getVisibility());

        f.searchView.setQuery("nothing like this", true);
        waitFor(() -> f.mBinding.noMusicKg.getVisibility() == View.VISIBLE
                && f.mBinding.noMusicYt.getVisibility() == View.VISIBLE
                && f.mBinding.noMusicJuc.getVisibility() == View.VISIBLE);
        assertEquals(0, f.mKGMusiclist.size() + f.mYoutubeMusiclist.size() + f.mJucMusiclist.size());
    }

    @Test
    public void endOfKgYoutubeAndJuiceListsLoadsNextPageUntilTheLast() {
        SearchFragment f = open();
        f.searchView.setQuery("love", true);
        // Views and row lists are paired by index, so one loop checks each source in turn.
        List<RecyclerView> lists = Arrays.asList(f.mBinding.rvKg, f.mBinding.rvYoutube, f.mBinding.rvJuc);
        List<List<?>> rows = Arrays.asList(f.mKGMusiclist, f.mYoutubeMusiclist, f.mJucMusiclist);
        BooleanSupplier loaded = () -> f.mBinding.pbKgLoading.getVisibility() == View.GONE
                && f.mBinding.pbYoutubeLoading.getVisibility() == View.GONE
                && f.mBinding.pbJucLoading.getVisibility() == View.GONE;
        for (int i = 0; i < 3; i++) {
            List<?> list = rows.get(i);
            waitFor(() -> list.size() == 10);
            scrollToEnd(lists.get(i));
            // The wait also needs all three loading bars gone, so a second load set off by the
            // extra scroll events would show as more than 20 rows.
            waitFor(() -> list.size() >= 20 && loaded.getAsBoolean());
            assertEquals(20, list.size());
            scrollToEnd(lists.get(i));
            // The last page holds six matches, two of them blocked.
            waitFor(() -> list.size() == 24);
            // A scroll past the last page must leave the count at 24 once loading ends.
            scrollToEnd(lists.get(i));
            waitFor(loaded);
            assertEquals(24, list.size());
        }
    }

    @Test
    public void typingShowsSuggestionsAndClickingOneSearchesIt() {
        SearchFragment f = open();
        RecyclerView suggestions = f.rvSearchHistory;
        // submit=false only types the text, which fetches suggestions instead of running a search.
        f.searchView.setQuery("river", false);
        waitFor(() -> f.historys.size() == 2);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals(Arrays.asList("Love Is A River", "River Song"), f.historys);

        // Clearing the text hides the suggestions and empties historys with no wait.
        f.searchView.setQuery("", false);
        assertEquals(View.GONE, suggestions.getVisibility());
        assertTrue(f.historys.isEmpty());

        f.searchView.setQuery("river", false);
        waitFor(() -> f.historys.size() == 2);
        // Losing focus also hides the suggestions.
        f.searchView.clearFocus();
        assertEquals(View.GONE, suggestions.getVisibility());

        // "River" in other case gives the same two suggestions; the wait also needs both rows laid
        // out so that child 1 exists.
        f.searchView.setQuery("River", false);
        waitFor(() -> f.historys.size() == 2 && suggestions.getChildCount() == 2);
        // Clicking "River Song" makes it the key, hides the list and searches, so each source
        // returns its single match.
        suggestions.getChildAt(1).performClick();
        assertEquals("River Song", f.searchKey);
        assertEquals(View.GONE, suggestions.getVisibility());
        waitFor(() -> f.mVKMusiclist.size() == 1 && f.mKGMusiclist.size() == 1 && f.mKWMusiclist.size() == 1);
        assertEquals("River Song", ((BaseMusicItem) f.mKGMusiclist.get(0)).getTitle());
    }
}
