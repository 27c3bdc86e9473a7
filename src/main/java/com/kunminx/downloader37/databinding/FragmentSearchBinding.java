/*
 * Looks up the search screen's views once by id from its root and wires the back and downloads
 * buttons to a click proxy. Driven by the view model's initTabAndPage flag, it then turns the
 * ViewPager's inflated children into pages of a simple PagerAdapter and ties the tabs to them.
 * setVm joins at once, by posting, when the flag is already true, and otherwise waits for the
 * flag's change callback. joinTabsAndPages reads the tabs' texts before setupWithViewPager
 * rebuilds the tabs from those same texts as page titles.
 */
package com.kunminx.downloader37.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.free.music.downloader.eropu.R;
import com.google.android.material.tabs.TabLayout;
import com.kunminx.downloader37.n_bridge.n_state.G_SearchViewModel;
import com.kunminx.downloader37.n_ui.n_page.SearchFragment;

import java.util.ArrayList;
import java.util.List;

/** Written by hand in place of the data-binding compiler's class for layout/fragment_search.xml. */
public class FragmentSearchBinding {

    private final View root;
    public final SearchView searchView;
    public final RecyclerView rvSearchSuggestion;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;
    /**
     * One result list per search source, each living on its own pager page.
     */
    public final RecyclerView rvVk, rvKg, rvKw, rvYoutube, rvJuc, rvJmd;
    public final ProgressBar pbSearchLoading, pbKgLoading, pbKwLoading, pbYoutubeLoading, pbJucLoading, pbJmdLoading;
    public final TextView noMusicVk, noMusicKg, noMusicKw, noMusicYt, noMusicJuc, noMusicJmd;
    public final ViewGroup pagerYoutube, pagerJmd;

    private FragmentSearchBinding(View root) {
        this.root = root;
        searchView = root.findViewById(R.id.search_view);
        rvSearchSuggestion = root.findViewById(R.id.rv_search_suggestion);
        tabLayout = root.findViewById(R.id.tab_layout);
        viewPager = root.findViewById(R.id.view_pager);
        rvVk = root.findViewById(R.id.rv_vk);
        rvKg = root.findViewById(R.id.rv_kg);
        rvKw = root.findViewById(R.id.rv_kw);
        rvYoutube = root.findViewById(R.id.rv_youtube);
        rvJuc = root.findViewById(R.id.rv_juc);
        rvJmd = root.findViewById(R.id.rv_jmd);
        pbSearchLoading = root.findViewById(R.id.pb_search_loading);
        pbKgLoading = root.findViewById(R.id.pb_kg_loading);
        pbKwLoading = root.findViewById(R.id.pb_kw_loading);
        pbYoutubeLoading = root.findViewById(R.id.pb_youtube_loading);
        pbJucLoading = root.findViewById(R.id.pb_juc_loading);
        pbJmdLoading = root.findViewById(R.id.pb_jmd_loading);
        noMusicVk = root.findViewById(R.id.no_music_vk);
        noMusicKg = root.findViewById(R.id.no_music_kg);
        noMusicKw = root.findViewById(R.id.no_music_kw);
        noMusicYt = root.findViewById(R.id.no_music_yt);
        noMusicJuc = root.findViewById(R.id.no_music_juc);
        noMusicJmd = root.findViewById(R.id.no_music_jmd);
        pagerYoutube = root.findViewById(R.id.pager_youtube);
        pagerJmd = root.findViewById(R.id.pager_jmd);
    }

    public static FragmentSearchBinding bind(View view) {
        return new FragmentSearchBinding(view);
    }

    /**
     * Throws NullPointerException if either button id is missing from the inflated layout, since
     * the lookups are used without a null check.
     */
    public void setClick(SearchFragment.ClickProxy click) {
        root.findViewById(R.id.btn_back).setOnClickListener(v -> click.back());
        root.findViewById(R.id.btn_downloads).setOnClickListener(v -> click.download());
    }

    /**
     * Once vm.initTabAndPage is true, the pager's child views become its pages, titled by the tabs
     * in place then, and the tabs follow the pager.
     */
    public void setVm(G_SearchViewModel vm) {
        if (vm.initTabAndPage.get()) {
            // A view made again for a kept view model: join once the fragment has set it up.
            root.post(this::joinTabsAndPages);
            return;
        }
        // The callback fires on every change of the flag, so it acts only once the value is true,
        // then unregisters itself so that the join happens just once.
        vm.initTabAndPage.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (vm.initTabAndPage.get()) {
                    sender.removeOnPropertyChangedCallback(this);
                    joinTabsAndPages();
                }
            }
        });
    }

    /**
     * Child i of the pager pairs with tab i, so the tab layout must already hold at least as many
     * tabs as the pager has children; otherwise getTabAt returns null and this throws.
     */
    private void joinTabsAndPages() {
        List<View> pages = new ArrayList<>();
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            pages.add(viewPager.getChildAt(i));
            titles.add(tabLayout.getTabAt(i).getText());
        }
        // instantiateItem adds each page back to the pager, and addView would throw if the view
        // still had its old parent, so the children must be removed first.
        viewPager.removeAllViews();
        // A limit equal to the page count keeps every page alive, so no page view, with its list
        // and scroll state, is destroyed when swiping away from it. With six pages the limit is 6,
        // more than the distance between any two pages.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page view itself is the key object that instantiateItem returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Rebuilds the tabs from the adapter's page titles, which are the texts saved above, and
        // keeps tab and page selection in step from then on.
        tabLayout.setupWithViewPager(viewPager);
    }
}
