/*
 * Runs one music search against several sources at once and shows each source's results in its own
 * list, with paging on scroll, playback through N_PlayerManager and downloads through an
 * N_MusicDownloader subclass. N_Constants.isShowJmd picks between a single paged list fed by
 * getJMDMusic and a tabbed set of lists fed by getVKMusicList, searchYoutube, kgSearchList,
 * getKWMusicList and getJuiceMusicList. onCreateView must run first, because it builds the
 * adapters that startSearch later clears and notifies; startSearch then resets paging state,
 * empties the result lists and starts the requests for each source. Requests run on OkHttp or
 * background task threads and post their rows to the UI thread, filtered through
 * N_Constants.isHideSong and isHideSinger, into lists that the adapters share by reference. Rows
 * without a playable URL resolve one on tap and store it on the item, then either play the whole
 * list as an album or put the item in currentMusic for download().
 */
package com.kunminx.downloader37.n_ui.n_page;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.free.music.downloader.eropu.R;
import com.github.kiulian.downloader.model.videos.VideoInfo;
import com.github.kiulian.downloader.model.videos.formats.AudioFormat;
import com.kunminx.architecture.ui.adapter.SimpleBaseBindingAdapter;
import com.kunminx.downloader37.N_App;
import com.kunminx.downloader37.N_GetYoutubeListener;
import com.kunminx.downloader37.N_GetYoutubeVideoTask;
import com.kunminx.downloader37.databinding.AdapterPlayItemBinding;
import com.kunminx.downloader37.databinding.FragmentSearchBinding;
import com.kunminx.downloader37.n_bridge.n_request.G_MusicRequestViewModel;
import com.kunminx.downloader37.n_bridge.n_state.G_SearchViewModel;
import com.kunminx.downloader37.n_data.n_bean.N_TestAlbum;
import com.kunminx.downloader37.n_player.N_PlayerManager;
import com.kunminx.downloader37.n_ui.IOnItemClickListener;
import com.kunminx.downloader37.n_ui.SearchHistoryAdapter;
import com.kunminx.downloader37.n_ui.n_base.N_BaseFragment;
import com.kunminx.downloader37.n_ui.n_helper.N_DrawerCoordinateHelper;
import com.kunminx.downloader37.n_util.N_Constants;
import com.kunminx.downloader37.n_util.N_DownloadedActivity;
import com.kunminx.downloader37.n_util.N_Music;
import com.kunminx.downloader37.n_util.N_MusicDownloader;
import com.kunminx.downloader37.n_util.N_ToastUtils;
import com.kunminx.downloader37.n_youtube.M_GetYouTubeVideos;
import com.kunminx.downloader37.n_youtube.N_AsyncTaskParallel;
import com.kunminx.downloader37.n_youtube.N_GetDesiredStreamListener;
import com.kunminx.downloader37.n_youtube.N_GetVideoStreamTask;
import com.kunminx.downloader37.n_youtube.N_NewPipeService;
import com.kunminx.downloader37.n_youtube.N_NewPipeVideoBySearch;
import com.kunminx.downloader37.n_youtube.N_StreamMetaData;
import com.kunminx.downloader37.n_youtube.YoutubeMusicBySearch;
import com.kunminx.player.bean.base.BaseArtistItem;
import com.kunminx.player.bean.base.BaseMusicItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Keeps all search state in public fields that the nested task classes and network callbacks read
 * and write directly, so these fields are the shared state between the UI thread and the request
 * threads. Every write to the result lists in this class happens on the UI thread.
 */
public class SearchFragment extends N_BaseFragment {

    /**
     * Set in onCreateView. Callbacks on request threads reach views through it inside
     * runOnUiThread blocks.
     */
    public FragmentSearchBinding mBinding;
    public G_SearchViewModel mSearchViewModel;
    public G_MusicRequestViewModel mMusicRequestViewModel;
    /**
     * mAdapter shows mKGMusiclist, mYoutubeAdapter shows mYoutubeMusiclist and mKWAdapter shows
     * mKWMusiclist. These three are created only in the tabbed branch of onCreateView, while
     * mvkAdapter is rebuilt by every getVKMusicList call.
     */
    public SimpleBaseBindingAdapter mAdapter, mYoutubeAdapter, mKWAdapter, mvkAdapter;
    /**
     * Shows mJucMusiclist and is created by displayJuice in the tabbed layout.
     */
    public SimpleBaseBindingAdapter mJucAdapter;
    /**
     * Shows mJMDMusiclist and is created by getJMDMusicList in the JMD layout only.
     */
    public SimpleBaseBindingAdapter mjmdAdapter;
    /**
     * Shared progress dialog for stream-URL lookups, opened by showLoading and closed by
     * dismissLoading and the Downloader callbacks. Because it is cancelable, the user can close it
     * while a lookup is still running, and the lookup keeps going in the background.
     */
    public ProgressDialog dialog;

    public int pageNo = 1;
    /**
     * Next page number for the KW request. It starts at 1, startSearch resets it, and
     * getKWMusicList advances it after a page that has rows.
     */
    public int page_KW = 1;

    public SearchView searchView;
    /**
     * The query whose results are on screen. Background tasks and response handlers read this
     * field, not the key they were started with, for the isHideSong check and, in the KW and JMD
     * paths, for the album id.
     */
    public String searchKey = "";

    /**
     * Each list is handed to its adapter with setList, and this class only clears it and appends
     * to it in place, so a change plus notifyDataSetChanged is all the adapter needs. The lists
     * are raw Lists: items go in as BaseMusicItem and come back out as N_TestAlbum.TestMusic in
     * the adapters.
     */
    public List mKGMusiclist = new ArrayList<N_TestAlbum.TestMusic>();
    public List mVKMusiclist = new ArrayList<N_TestAlbum.TestMusic>();
    public List mYoutubeMusiclist = new ArrayList<N_TestAlbum.TestMusic>();
    public List mKWMusiclist = new ArrayList<N_TestAlbum.TestMusic>();
    public List mJMDMusiclist = new ArrayList<N_TestAlbum.TestMusic>();
    public List mJucMusiclist = new ArrayList<N_TestAlbum.TestMusic>();
    /**
     * Read by download() and onRequestPermissionsResult. Each caller sets it just before it calls
     * download().
     */
    public N_TestAlbum.TestMusic currentMusic;
    public int youtubePos = 0;
    public int kwPosition = 0;
    public boolean isKWMore;
    /**
     * The KG and YouTube scroll listeners set this to true when they ask for another page, and
     * startSearch resets it.
     */
    public boolean isLoadMore = false;
    public int page_Juc = 0;
    public RecyclerView rvSearchHistory;
    public SearchHistoryAdapter searchHistoryAdapter;
    /**
     * Backing list of searchHistoryAdapter, which received this same instance, so clearing or
     * refilling it shows up after notifyDataSetChanged. It holds the suggestions GetSuggestions
     * fetched for the current text.
     */
    public ArrayList historys = new ArrayList<String>();

    /**
     * Gets both view models scoped to this fragment, attaches the drawer helper to the lifecycle
     * and reads the starting query from the SEARCHKEY argument. With no arguments, getArguments()
     * returns null, the exception is swallowed and searchKey stays empty, so onViewCreated starts
     * no search.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearchViewModel = ViewModelProviders.of(this).get(G_SearchViewModel.class);
        mMusicRequestViewModel = ViewModelProviders.of(this).get(G_MusicRequestViewModel.class);
        getLifecycle().addObserver(N_DrawerCoordinateHelper.getInstance());
        try {
            searchKey = getArguments().getString("SEARCHKEY", "");
        } catch (Exception e) {
        }
    }

    /**
     * Builds the view, the progress dialog and the suggestion list, then sets up one of two
     * layouts. The JMD layout has only the JMD list and its scroll paging. In the tabbed layout
     * the four display methods create the adapters, and each list gets a scroll listener that asks
     * for its next page. The adapters must exist before onViewCreated calls startSearch, which
     * notifies them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search, container, false);
        mBinding = FragmentSearchBinding.bind(root);
        mBinding.setClick(new ClickProxy());
        mBinding.setVm(mSearchViewModel);

        dialog = new ProgressDialog(getContext());
        dialog.setMessage("Loading ...");
        dialog.setCancelable(true);
        rvSearchHistory = root.findViewById(R.id.rv_search_suggestion);
        searchHistoryAdapter = new SearchHistoryAdapter(getContext(), historys);
        // The suggestion list is cleared and refilled while the user types, so it uses the layout
        // manager below, which catches an IndexOutOfBoundsException during layout.
        rvSearchHistory.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getContext()));
        rvSearchHistory.setAdapter(searchHistoryAdapter);

        searchHistoryAdapter.setOnItemClickListener(new IOnItemClickListener() {
            @Override
            public void onItemClick(String path) {
                // Passing true submits the query, and onQueryTextSubmit runs the search.
                searchView.setQuery(path, true);
                if (searchView != null)
                    searchView.clearFocus();
            }
        });
        // startSearch branches on this same flag, and its tabbed branch notifies the adapters
        // created in the else branch here, so both checks must see the same value.
        if (N_Constants.isShowJmd(getContext())) {
            mBinding.pagerJmd.setVisibility(View.VISIBLE);
            mBinding.viewPager.setVisibility(View.GONE);
            mBinding.tabLayout.setVisibility(View.GONE);
            mBinding.rvJmd.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    // This fires when the last item is fully visible. On an empty list,
                    // getItemCount() - 1 is -1, and findLastCompletelyVisibleItemPosition returns
                    // NO_POSITION (-1), so the condition is also true. A scroll event that meets
                    // it starts another request, unless a page is still loading.
                    if (lastVisibleItemPosition == layoutManager.getItemCount() - 1 && mBinding.pbJmdLoading.getVisibility() != View.VISIBLE) {
                        // isJmdMore and jmdpos are only recorded. getJMDMusic pages through
                        // url_jmd and page_jmd and stops on its own once url_jmd is empty.
                        isJmdMore = true;
                        jmdpos = lastVisibleItemPosition;
                        getJMDMusic(searchKey);
                    }
                }
            });
            // Creates only the JMD adapter. The first page is requested by startSearch, or by the
            // scroll listener above when the empty list reports a match.
            getJMDMusicList();
        } else {
            mBinding.pagerJmd.setVisibility(View.GONE);
            mBinding.viewPager.setVisibility(View.VISIBLE);
            mBinding.tabLayout.setVisibility(View.VISIBLE);
            // Each display method builds an adapter over its result list and attaches it, so rows
            // appear as soon as a search fills the list. The VK list gets its adapter later, from
            // getVKMusicList.
            displayYoutube();
            displayKwList();
            displaySearchResult();
            displayJuice();
            mBinding.rvJuc.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    if (lastVisibleItemPosition == layoutManager.getItemCount() - 1) {
                        // The list is paged only after getJuiceMusicList has created
                        // juiceSearch. Each GetJuiceMusic run asks that same object for its
                        // next page.
                        if (juiceSearch != null && mBinding.pbJucLoading.getVisibility() != View.VISIBLE) {
                            mBinding.pbJucLoading.setVisibility(View.VISIBLE);
                            new GetJuiceMusic(juiceSearch).executeInParallel();
                        }
                    }
                }
            });
            mBinding.rvKg.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    if (lastVisibleItemPosition == layoutManager.getItemCount() - 1) {
                        // Paging reuses kgSearch so each run continues from where the
                        // last one stopped. startSearch replaces it with a fresh search object,
                        // which restarts at the first page. A page still loading is not asked for
                        // again.
                        if (kgSearch != null && mBinding.pbKgLoading.getVisibility() != View.VISIBLE) {
                            isLoadMore = true;
                            mBinding.pbKgLoading.setVisibility(View.VISIBLE);
                            youtubePos = lastVisibleItemPosition;
                            new GetKgMusic(kgSearch).executeInParallel();
                        }
                    }
                }
            });
            mBinding.rvYoutube.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    if (lastVisibleItemPosition == layoutManager.getItemCount() - 1) {
                        // Same paging pattern as the list above, but this one is backed by
                        // youtubeSearch and appends to mYoutubeMusiclist.
                        if (youtubeSearch != null && mBinding.pbYoutubeLoading.getVisibility() != View.VISIBLE) {
                            isLoadMore = true;
                            mBinding.pbYoutubeLoading.setVisibility(View.VISIBLE);
                            new GetYoutubeMusic(youtubeSearch).executeInParallel();
                        }
                    }
                }
            });
            mBinding.rvKw.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    if (lastVisibleItemPosition == layoutManager.getItemCount() - 1 && mBinding.pbKwLoading.getVisibility() != View.VISIBLE) {
                        // isKWMore and kwPosition are only recorded here. getKWMusicList pages by
                        // page_KW, which advances only after a successful, unfiltered response, so
                        // no page is asked for while one is loading.
                        isKWMore = true;
                        kwPosition = lastVisibleItemPosition;
                        getKWMusicList();
                    }
                }
            });
        }
        // When tube downloads are off or the device has no ready SIM, the pagerYoutube page is
        // removed from the pager and the tab at index 3 is removed from the tab layout.
        // searchYoutube still runs on each search.
        if (!N_App.getFreeMusic().isTubeDownload() || !hasSim(getContext())) {
            mBinding.viewPager.removeView(mBinding.pagerYoutube);
            mBinding.tabLayout.removeTabAt(3);
        }
        return root;
    }

    /**
     * Reports whether a SIM is ready. ABSENT and UNKNOWN give false and READY gives true. Any
     * other state, for example SIM_STATE_PIN_REQUIRED, falls through the switch and also gives
     * false. If the telephony lookup throws, the result is true.
     */
    public boolean hasSim(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telephonyManager.getSimState();
            switch (simState) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    return false;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    return false;
            }
            return (simState == TelephonyManager.SIM_STATE_READY);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Marks the tab and page state on the view model, sets up the search box and runs the starting
     * search. The query listeners are attached last, after the starting query has been set.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSearchViewModel.initTabAndPage.set(true);
        mSearchViewModel.pageAssetPath.set("summary.html");

        searchView = view.findViewById(R.id.search_view);
        // Expands the search box in place so it shows as an open text field.
        searchView.onActionViewExpanded();
        searchView.setQueryHint("Search Music");
        // No query listener is attached yet, so this submit does not reach onQueryTextSubmit, and
        // the text change does not start a GetSuggestions task. The startSearch call below runs
        // the search instead, and only for a non-empty key.
        searchView.setQuery(searchKey, true);
        if (!searchKey.isEmpty()) {
            if (searchView != null)
                searchView.clearFocus();
            startSearch(searchKey);
        }
        // Leaving the search box empties and hides the suggestion list, so old suggestions do not
        // show when the box gets focus again.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    historys.clear();
                    searchHistoryAdapter.notifyDataSetChanged();
                    if (rvSearchHistory.getVisibility() == View.VISIBLE)
                        rvSearchHistory.setVisibility(View.GONE);
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // A submit, whether typed or from a suggestion tap, empties the suggestions and
            // restarts every source with the new query. Returning false lets SearchView continue
            // with its own submit handling.
            @Override
            public boolean onQueryTextSubmit(String query) {
                historys.clear();
                searchHistoryAdapter.notifyDataSetChanged();
                if (rvSearchHistory.getVisibility() == View.VISIBLE)
                    rvSearchHistory.setVisibility(View.GONE);
                startSearch(query);
                if (searchView != null)
                    searchView.clearFocus();
                return false;
            }

            // Each non-empty change starts its own GetSuggestions task. The tasks run in parallel
            // and each one overwrites historys when it finishes, so the list shows whichever
            // answer finishes last. Clearing the box hides the list.
            @Override
            public boolean onQueryTextChange(String newText) {
                if (rvSearchHistory.getVisibility() == View.GONE)
                    rvSearchHistory.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(newText)) {
                    new GetSuggestions(newText).executeInParallel();
                } else {
                    historys.clear();
                    searchHistoryAdapter.notifyDataSetChanged();
                    if (rvSearchHistory.getVisibility() == View.VISIBLE)
                        rvSearchHistory.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    /**
     * Swallows the IndexOutOfBoundsException RecyclerView may throw when the data changes during layout.
     */
    public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {

        public RecyclerViewNoBugLinearLayoutManager(Context context) {
            super(context);
        }

        /**
         * The exception is printed and this layout pass ends early. The list is laid out again on
         * the next layout request.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Starts a fresh search for key. All paging state is reset first, and page_jmd goes back to 0
     * so getJMDMusic rebuilds its URL from the new key. In the tabbed layout the five lists are
     * emptied before the requests start, so the first page from each source is appended to an
     * empty list. searchYoutube, kgSearchList and getJuiceMusicList replace their search objects,
     * so pages still loading for the old query fail the identity checks in the task classes.
     */
    public final void startSearch(String key) {
        isLoadMore = false;
        isKWMore = false;
        this.searchKey = key;
        pageNo = 1;
        page_KW = 1;
        page_jmd = 0;
        if (N_Constants.isShowJmd(getContext())) {
            mJMDMusiclist.clear();
            getJMDMusic(key);
        } else {
            mKGMusiclist.clear();
            mVKMusiclist.clear();
            mYoutubeMusiclist.clear();
            mKWMusiclist.clear();
            mJucMusiclist.clear();

            // Notifying right after clearing stops the lists from laying out positions that no
            // longer exist. mvkAdapter is skipped here because getVKMusicList replaces it.
            mAdapter.notifyDataSetChanged();
            mJucAdapter.notifyDataSetChanged();
            mYoutubeAdapter.notifyDataSetChanged();
            mKWAdapter.notifyDataSetChanged();

            // Each of these calls touches only its own list and its own loading and empty views,
            // so they can run in any order.
            getVKMusicList(key);
            searchYoutube(key);
            getKWMusicList();
            kgSearchList(key);
            getJuiceMusicList();
        }
    }

    /**
     * Closes the dialog when it exists and is showing, and otherwise does nothing. Any exception
     * from dismiss is swallowed, so callers on every path can call this without checks.
     */
    public final void dismissLoading() {
        try {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {

        }
    }

    public final void showLoading() {
        try {
            // The dialog normally comes from onCreateView. If it is null it is rebuilt here with
            // the same message and cancel setting. An exception from show is swallowed, and the
            // caller's lookup carries on without a dialog.
            if (dialog == null) {
                dialog = new ProgressDialog(getContext());
                dialog.setMessage("Loading ...");
                dialog.setCancelable(true);
            }
            dialog.show();
        } catch (Exception e) {
        }

    }

    /**
     * Starts a download of currentMusic, so callers must first set it with a URL. It closes the
     * dialog before the download starts. It is called from the UI thread and, in the KW download
     * path, directly from an OkHttp callback thread.
     */
    private void download() {
        dismissLoading();
        Downloader downloader = new Downloader();
        downloader.setContext(getContext()).setDownloadUrl(currentMusic.getUrl()).setTitle(currentMusic.getTitle()).download();

    }

    /**
     * Handles the answer to the permission request with code 1949. On a grant it starts the same
     * download as download() for currentMusic, which must still hold the item chosen before the
     * request. An empty grantResults array goes to the toast branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1949) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Downloader downloader = new Downloader();
                downloader.setContext(getContext()).setDownloadUrl(currentMusic.getUrl()).setTitle(currentMusic.getTitle()).download();


            } else {
                N_ToastUtils.show("For download music,please give us storage permission");
            }
        }
    }

    /**
     * Creates a new adapter over mVKMusiclist and fetches one page of results for key. This source
     * has no paging: each call parses one HTML page, appends its rows, and attaches the adapter to
     * rvVk only when the response arrives. Rows carry a direct URL, so play and download need no
     * lookup; a row whose URL is missing shows a toast instead.
     */
    public void getVKMusicList(String key) {
        mvkAdapter = new SimpleBaseBindingAdapter<N_TestAlbum.TestMusic, AdapterPlayItemBinding>(getContext(), R.layout.adapter_play_item) {
            @Override
            protected void onSimpleBindItem(AdapterPlayItemBinding binding, N_TestAlbum.TestMusic item, RecyclerView.ViewHolder holder) {
                binding.tvTitle.setText(item.getTitle());
                binding.tvArtist.setText(item.getArtist().getName());
                binding.ivDownload.setOnClickListener(v -> {
                    if (item.getUrl() == null || item.getUrl().isEmpty()) {
                        N_ToastUtils.show("Song does not exist");
                        return;
                    }
                    N_Constants.showDownload();
                    currentMusic = item;
                    download();
                });
                // A tap loads the whole VK list as an album whose id is key followed by "VK". It
                // plays the tapped row by adapter position, which matches the list index because
                // the adapter holds mVKMusiclist itself.
                binding.getRoot().setOnClickListener(v -> {
                    N_Constants.showAd();
                    N_ToastUtils.show("Loading song");

                    if (item.getUrl() == null || item.getUrl().isEmpty()) {
                        N_ToastUtils.show("Song does not exist");
                        return;
                    }
                    N_TestAlbum album = new N_TestAlbum();
                    album.setMusics(mVKMusiclist);
                    album.setAlbumMid(key + "VK");
                    N_PlayerManager.getInstance().loadAlbum(album);
                    N_PlayerManager.getInstance().playAudio(holder.getAdapterPosition());

                });
            }
        };
        // The key is encoded into the path. The results are scraped from "ul.playlist li" in the
        // returned HTML.
        String url = "https://rilds.com/song/3204837631-" + Uri.encode(key) + "/";

        Request request = new Request.Builder()
                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/131.0.0.0 Safari/537.36 Edg/131.0.0.0")
                .url(url)
                .build();
        // pbSearchLoading is the VK list's spinner; no other source in this class uses it.
        mBinding.pbSearchLoading.setVisibility(View.VISIBLE);
        mBinding.noMusicVk.setVisibility(View.GONE);
        N_Constants.getOkhttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBinding.pbSearchLoading.setVisibility(View.GONE);
                            mBinding.noMusicVk.setVisibility(View.VISIBLE);
                            N_ToastUtils.show("Please try again");
                        }
                    });
                } catch (Exception e1) {
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed on the OkHttp thread. Only building items and
                // changing views move to the UI thread.
                org.jsoup.nodes.Document doc = Jsoup.parse(response.body().string());
                Elements elements = doc.select("ul.playlist li");


                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBinding.pbSearchLoading.setVisibility(View.GONE);
                            mBinding.noMusicVk.setVisibility(View.GONE);
                            // When isHideSong(searchKey) is true the rows are parsed. When it is
                            // false, the list is emptied and the empty view is shown without
                            // reading any row.
                            if (N_Constants.isHideSong(searchKey)) {
                                for (int i = 0; i < elements.size(); i++) {


                                    Element element = elements.get(i);
                                    BaseMusicItem item = new N_TestAlbum.TestMusic();
                                    BaseArtistItem artistItem = new N_TestAlbum.TestArtist();
                                    // jsoup gives an empty string for a missing attribute or text.
                                    // An entry without a play button therefore becomes a row with
                                    // an empty URL, and the click handlers answer it with "Song
                                    // does not exist".
                                    String url = element.select("div.playlist-btn a.playlist-play").attr("data-url");
                                    String title = element.select("div.playlist-name span.playlist-name-title a em").text();
                                    String name = element.select("div.playlist-name span.playlist-name-artist a").text();
                                    artistItem.setName(name);
                                    item.setType(BaseMusicItem.Type.VK);
                                    item.setArtist(artistItem);
                                    item.setUrl(url);
                                    item.setTitle(title);
                                    // A row is kept only when its title and its artist both pass
                                    // the N_Constants checks. A page where every row fails leaves
                                    // the list empty, and the empty view shows below.
                                    if (N_Constants.isHideSong(title) && N_Constants.isHideSinger(name))
                                        mVKMusiclist.add(item);

                                }
                                if (mVKMusiclist.isEmpty())
                                    mBinding.noMusicVk.setVisibility(View.VISIBLE);
                            } else {
                                mVKMusiclist.clear();
                                mBinding.noMusicVk.setVisibility(View.VISIBLE);
                            }
                            // setList receives the same mVKMusiclist instance each time, and
                            // setAdapter puts in the adapter built at the start of this call.
                            mvkAdapter.setList(mVKMusiclist);
                            mBinding.rvVk.setAdapter(mvkAdapter);
                            mvkAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {

                    // If the first post throws, for example because getActivity() returns null
                    // after the fragment detached, this second post hits the same problem and its
                    // exception is swallowed.
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mBinding.pbSearchLoading.setVisibility(View.GONE);
                                mBinding.noMusicVk.setVisibility(View.VISIBLE);
                                N_ToastUtils.show("Please try again");
                            }
                        });
                    } catch (Exception e1) {
                    }
                }
            }
        });
    }

    /**
     * Builds the adapter for mJucMusiclist. Items arrive from GetJuiceMusic with a musicId but no
     * URL, so the first tap resolves one: engine value "2" uses N_GetYoutubeVideoTask and any
     * other value uses getDesiredStream. The resolved URL is stored on the item, so a later tap on
     * the same row takes the else branch and skips the lookup.
     */
    public final void displayJuice() {
        mJucAdapter = new SimpleBaseBindingAdapter<N_TestAlbum.TestMusic, AdapterPlayItemBinding>(getContext(), R.layout.adapter_play_item) {
            @Override
            protected void onSimpleBindItem(AdapterPlayItemBinding binding, N_TestAlbum.TestMusic item, RecyclerView.ViewHolder holder) {
                binding.tvTitle.setText(item.getTitle());
                binding.tvArtist.setText(item.getArtist().getName());
                Glide.with(binding.ivCover.getContext()).load(item.getCoverImg()).into(binding.ivCover);
                binding.ivDownload.setOnClickListener(v -> {
                    N_Constants.showDownload();
                    if (item.getUrl() == null || "".equals(item.getUrl())) {

                        showLoading();
                        if (N_App.getFreeMusic().getTubeEngine().equals("2")) {
                            new N_GetYoutubeVideoTask(item.getMusicId(), new N_GetYoutubeListener() {
                                @Override
                                public void onGet(VideoInfo info) {

                                    try {
                                        dismissLoading();
                                        // Takes the URL of the first audio format or, when there
                                        // is none, the URL of bestVideoWithAudioFormat. With three
                                        // audio formats, the first format's URL is used. Any
                                        // exception here lands in the catch and shows "No data".
                                        List<AudioFormat> list = info.audioFormats();
                                        String url = "";
                                        if (list.isEmpty())
                                            url = info.bestVideoWithAudioFormat().url();
                                        else
                                            url = list.get(0).url();
                                        item.setUrl(url);
                                        currentMusic = item;
                                        download();
                                    } catch (Exception e) {
                                        N_ToastUtils.show("No data");
                                    }


                                }

                                @Override
                                public void onError(String errorMessage) {

                                    N_ToastUtils.show("Please try again");
                                    dismissLoading();
                                }
                            }).executeInParallel();

                        } else {
                            // The download path asks for audio only by passing true. The play path
                            // below passes false.
                            getDesiredStream(item.getMusicId(), new N_GetDesiredStreamListener() {
                                @Override
                                public void onGetDesiredStream(N_StreamMetaData data) {
                                    item.setUrl(data.getUri().toString());
                                    currentMusic = item;
                                    download();
                                }

                                @Override
                                public void onGetDesiredStreamError(String message) {
                                    N_ToastUtils.show("Please try again");
                                    dismissLoading();
                                }
                            }, true);
                        }


                    } else {
                        // The URL is already known from an earlier lookup, so the download starts
                        // at once.
                        dismissLoading();
                        currentMusic = item;
                        download();
                    }

                });
                binding.getRoot().setOnClickListener(v -> {
                    N_Constants.showAd();
                    if (item.getUrl() == null || "".equals(item.getUrl())) {
                        showLoading();
                        if (N_App.getFreeMusic().getTubeEngine().equals("2")) {
                            new N_GetYoutubeVideoTask(item.getMusicId(), new N_GetYoutubeListener() {
                                @Override
                                public void onGet(VideoInfo info) {
                                    dismissLoading();
                                    try {
                                        List<AudioFormat> list = info.audioFormats();
                                        String url = "";
                                        if (list.isEmpty())
                                            url = info.bestVideoWithAudioFormat().url();
                                        else
                                            url = list.get(0).url();
                                        item.setUrl(url);
                                        // The whole Juc list is loaded as one album with id
                                        // "YOUTUBE", and playback starts at the item's index in
                                        // that list at the moment the lookup finishes.
                                        N_TestAlbum album = new N_TestAlbum();
                                        BaseArtistItem artistItem = new N_TestAlbum.TestArtist();
                                        album.setMusics(mJucMusiclist);
                                        album.setAlbumMid("YOUTUBE");
                                        artistItem.setName("");
                                        album.setArtist(artistItem);
                                        item.setArtist(artistItem);
                                        N_PlayerManager.getInstance().loadAlbum(album);
                                        // The index is the song's place in the list now. It is
                                        // -1 when a new search dropped the song while the stream
                                        // was being resolved. Playback is skipped then, because
                                        // the index would be invalid.
                                        if (mJucMusiclist.indexOf(item) != -1)
                                            N_PlayerManager.getInstance().playAudio(mJucMusiclist.indexOf(item));
                                        else
                                            N_ToastUtils.show("Play failed");
                                    } catch (Exception e) {
                                        N_ToastUtils.show("No data");
                                    }
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    N_ToastUtils.show("Please try again");
                                    dismissLoading();
                                }
                            }).executeInParallel();

                        } else {
                            // With any other engine the stream comes from N_GetVideoStreamTask.
                            // The dialog closes before the album loads, and the same index check
                            // guards playAudio.
                            getDesiredStream(item.getMusicId(), new N_GetDesiredStreamListener() {
                                @Override
                                public void onGetDesiredStream(N_StreamMetaData data) {
                                    dismissLoading();
                                    item.setUrl(data.getUri().toString());
                                    N_TestAlbum album = new N_TestAlbum();
                                    BaseArtistItem artistItem = new N_TestAlbum.TestArtist();
                                    album.setMusics(mJucMusiclist);
                                    album.setAlbumMid("YOUTUBE");
                                    artistItem.setName("");
                                    album.setArtist(artistItem);
                                    item.setArtist(artistItem);
                                    N_PlayerManager.getInstance().loadAlbum(album);
                                    if (mJucMusiclist.indexOf(item) != -1)
                                        N_PlayerManager.getInstance().playAudio(mJucMusiclist.indexOf(item));
                                    else
                                        N_ToastUtils.show("Play failed");
                                }

                                @Override
                                public void onGetDesiredStreamError(String message) {
                                    N_ToastUtils.show("Please try again");
                                    dismissLoading();
                                }
                            }, false);
                        }
                    } else {
                        // Known URL: no lookup is made. The adapter position works as the list
                        // index because the adapter holds mJucMusiclist itself.
                        dismissLoading();
                        N_TestAlbum album = new N_TestAlbum();
                        album.setMusics(mJucMusiclist);
                        album.setAlbumMid("YOUTUBE");
                        N_PlayerManager.getInstance().loadAlbum(album);
                        N_PlayerManager.getInstance().playAudio(holder.getAdapterPosition());
                    }
                });
            }
        };
        // The adapter keeps this list instance, which startSearch clears and GetJuiceMusic appends
        // to.
        mJucAdapter.setList(mJucMusiclist);
        mBinding.rvJuc.setAdapter(mJucAdapter);
    }

    /**
     * The search object whose pages belong in mJucMusiclist. GetJuiceMusic compares its own search
     * with this field before adding rows, so replacing it drops any page still loading for an
     * older query. The scroll listener asks for more pages only once this is non-null.
     */
    public M_GetYouTubeVideos juiceSearch;


    /**
     * Starts a new Juc search for searchKey. The new object is stored in juiceSearch before its
     * first GetJuiceMusic task starts, so that task's page passes the identity check. If init
     * throws IOException, no task starts and the empty view shows.
     */
    public final void getJuiceMusicList() {
        mBinding.pbJucLoading.setVisibility(View.VISIBLE);
        mBinding.noMusicJuc.setVisibility(View.GONE);
        try {
            juiceSearch = new YoutubeMusicBySearch();
            juiceSearch.init();
            if (null != searchKey)
                juiceSearch.setQuery(searchKey);
            new GetJuiceMusic(juiceSearch).executeInParallel();
        } catch (IOException e) {
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBinding.pbJucLoading.setVisibility(View.GONE);
                        mBinding.noMusicJuc.setVisibility(View.VISIBLE);

                    }
                });
            } catch (Exception ee) {
            }

        }
    }

    /**
     * Builds the adapter for mYoutubeMusiclist with the same resolve-then-act steps as
     * displayJuice. Engine "2" resolves through N_GetYoutubeVideoTask and other engines use
     * getDesiredStream; downloads ask for audio only, and taps load the whole list as an album
     * with id "YOUTUBE".
     */
    public final void displayYoutube() {
        mYoutubeAdapter = new SimpleBaseBindingAdapter<N_TestAlbum.TestMusic, AdapterPlayItemBinding>(getContext(), R.layout.adapter_play_item) {
            @Override
            protected void onSimpleBindItem(AdapterPlayItemBinding binding, N_TestAlbum.TestMusic item, RecyclerView.ViewHolder holder) {
                binding.tvTitle.setText(item.getTitle());
                binding.tvArtist.setText(item.getArtist().getName());
                Glide.with(binding.ivCover.getContext()).load(item.getCoverImg()).into(binding.ivCover);
                binding.ivDownload.setOnClickListener(v -> {
                    N_Constants.showDownload();
                    if (item.getUrl() == null || "".equals(item.getUrl())) {


                        showLoading();
                        if (N_App.getFreeMusic().getTubeEngine().equals("2")) {
                            new N_GetYoutubeVideoTask(item.getMusicId(), new N_GetYoutubeListener() {
                                @Override
                                public void onGet(VideoInfo info) {

                                    try {
                                        dismissLoading();
                                        List<AudioFormat> list = info.audioFormats();
                                        String url = "";
                                        if (list.isEmpty())
                                            url = info.bestVideoWithAudioFormat().url();
                                        else
                                            url = list.get(0).url();
                                        item.setUrl(url);
                                        currentMusic = item;
                                        download();
                                    } catch (Exception e) {
                                        N_ToastUtils.show("Please try again");
                                    }


                                }

                                @Override
                                public void onError(String errorMessage) {
                                    N_ToastUtils.show("Please try again");
                                    dismissLoading();
                                }
                            }).executeInParallel();

                        } else {
                            getDesiredStream(item.getMusicId(), new N_GetDesiredStreamListener() {
                                @Override
                                public void onGetDesiredStream(N_StreamMetaData data) {
                                    dismissLoading();
                                    item.setUrl(data.getUri().toString());
                                    currentMusic = item;
                                    download();
                                }

                                @Override
                                public void onGetDesiredStreamError(String message) {
                                    N_ToastUtils.show("Please try again");
                                    dismissLoading();
                                }
                            }, true);
                        }
                    } else {
                        // A URL stored by an earlier lookup lets the download start without
                        // another request.
                        currentMusic = item;
                        download();
                    }

                });
                binding.getRoot().setOnClickListener(v -> {
                    N_Constants.showAd();
                    if (item.getUrl() == null || "".equals(item.getUrl())) {

                        showLoading();
                        if (N_App.getFreeMusic().getTubeEngine().equals("2")) {
                            new N_GetYoutubeVideoTask(item.getMusicId(), new N_GetYoutubeListener() {
                                @Override
                                public void onGet(VideoInfo info) {

                                    try {
                                        dismissLoading();


                                        List<AudioFormat> list = info.audioFormats();
                                        String url = "";
                                        if (list.isEmpty())
                                            url = info.bestVideoWithAudioFormat().url();
                                        else
                                            url = list.get(0).url();

                                        item.setUrl(url);
                                        N_TestAlbum album = new N_TestAlbum();
                                        BaseArtistItem artistItem = new N_TestAlbum.TestArtist();
                                        album.setMusics(mYoutubeMusiclist);
                                        album.setAlbumMid("YOUTUBE");
                                        artistItem.setName("");
                                        album.setArtist(artistItem);
                                        item.setArtist(artistItem);
                                        N_PlayerManager.getInstance().loadAlbum(album);
                                        // The index is looked up after the stream resolves, so
                                        // rows added in the meantime do not shift the target. A
                                        // song that a new search removed is not played.
                                        if (mYoutubeMusiclist.indexOf(item) != -1)
                                            N_PlayerManager.getInstance().playAudio(mYoutubeMusiclist.indexOf(item));
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    N_ToastUtils.show("Please try again");
                                    dismissLoading();
                                }
                            }).executeInParallel();

                        } else {
                            getDesiredStream(item.getMusicId(), new N_GetDesiredStreamListener() {
                                @Override
                                public void onGetDesiredStream(N_StreamMetaData data) {

                                    item.setUrl(data.getUri().toString());
                                    N_TestAlbum album = new N_TestAlbum();
                                    BaseArtistItem artistItem = new N_TestAlbum.TestArtist();
                                    album.setMusics(mYoutubeMusiclist);
                                    album.setAlbumMid("YOUTUBE");
                                    artistItem.setName("");
                                    album.setArtist(artistItem);
                                    item.setArtist(artistItem);
                                    N_PlayerManager.getInstance().loadAlbum(album);
                                    if (mYoutubeMusiclist.indexOf(item) != -1)
                                        N_PlayerManager.getInstance().playAudio(mYoutubeMusiclist.indexOf(item));
                                    else
                                        N_ToastUtils.show("Play failed");
                                    dismissLoading();
                                }

                                @Override
                                public void onGetDesiredStreamError(String message) {
                                    N_ToastUtils.show("Please try again");
                                    dismissLoading();
                                }
                            }, false);
                        }


                    } else {
                        // Known URL: the adapter position is used as the list index, since the
                        // adapter holds mYoutubeMusiclist itself.
                        N_TestAlbum album = new N_TestAlbum();
                        album.setMusics(mYoutubeMusiclist);
                        album.setAlbumMid("YOUTUBE");
                        N_PlayerManager.getInstance().loadAlbum(album);
                        N_PlayerManager.getInstance().playAudio(holder.getAdapterPosition());
                    }
                });
            }
        };
        mYoutubeAdapter.setList(mYoutubeMusiclist);
        mBinding.rvYoutube.setAdapter(mYoutubeAdapter);
    }

    /**
     * youtubeSearch and kgSearch are separate N_NewPipeVideoBySearch objects for the same query,
     * and each keeps its own paging position. GetYoutubeMusic and GetKgMusic drop their page when
     * their object is no longer the one stored here.
     */
    public M_GetYouTubeVideos youtubeSearch;
    public M_GetYouTubeVideos kgSearch;

    /**
     * Works like getJuiceMusicList but for mYoutubeMusiclist, using an N_NewPipeVideoBySearch. The
     * parameter hides the searchKey field; when startSearch calls this, the two hold the same
     * value.
     */
    public final void searchYoutube(String searchKey) {
        mBinding.pbYoutubeLoading.setVisibility(View.VISIBLE);
        mBinding.noMusicYt.setVisibility(View.GONE);
        try {
            youtubeSearch = new N_NewPipeVideoBySearch();
            youtubeSearch.init();
            if (null != searchKey)
                youtubeSearch.setQuery(searchKey);
            new GetYoutubeMusic(youtubeSearch).executeInParallel();
        } catch (IOException e) {
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBinding.pbYoutubeLoading.setVisibility(View.GONE);
                        mBinding.noMusicYt.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception ee) {
            }

        }
    }

    /**
     * Resolves a stream for a video id on a parallel task and reports the result to listener.
     * audioOnly is passed unchanged to N_GetVideoStreamTask.
     */
    public void getDesiredStream(String id, N_GetDesiredStreamListener listener, boolean audioOnly) {
        new N_GetVideoStreamTask(id, listener, audioOnly).executeInParallel();
    }

    /**
     * Builds the adapter for mKGMusiclist. Unlike the Juc and YouTube lists, it resolves URLs
     * through N_GetYoutubeVideoTask whatever the engine setting. The resolved URL is stored on the
     * item, so later taps skip the lookup.
     */
    public final void displaySearchResult() {
        mAdapter = new SimpleBaseBindingAdapter<N_TestAlbum.TestMusic, AdapterPlayItemBinding>(getContext(), R.layout.adapter_play_item) {
            @Override
            protected void onSimpleBindItem(AdapterPlayItemBinding binding, N_TestAlbum.TestMusic item, RecyclerView.ViewHolder holder) {
                binding.tvTitle.setText(item.getTitle());
                binding.tvArtist.setText(item.getArtist().getName());
                Glide.with(binding.ivCover.getContext()).load(item.getCoverImg()).into(binding.ivCover);
                binding.ivDownload.setOnClickListener(v -> {
                    N_Constants.showDownload();
                    if (item.getUrl() == null || "".equals(item.getUrl())) {

                        showLoading();
                        // Uses the same format choice as the other lists: the first audio format's
                        // URL, or the best video-with-audio URL when there are no audio formats.
                        new N_GetYoutubeVideoTask(item.getMusicId(), new N_GetYoutubeListener() {
                            @Override
                            public void onGet(VideoInfo info) {

                                try {
                                    dismissLoading();
                                    List<AudioFormat> list = info.audioFormats();
                                    String url = "";
                                    if (list.isEmpty())
                                        url = info.bestVideoWithAudioFormat().url();
                                    else
                                        url = list.get(0).url();

                                    item.setUrl(url);
                                    currentMusic = item;
                                    download();
                                } catch (Exception e) {
                                    N_ToastUtils.show("Please try again");
                                }

                            }

                            @Override
                            public void onError(String errorMessage) {
                                N_ToastUtils.show("Please try again");
                                dismissLoading();
                            }
                        }).executeInParallel();
                    } else {

                        currentMusic = item;
                        download();
                    }
                });
                // A tap resolves the URL if needed, loads mKGMusiclist as the album and plays the
                // item at its index when the lookup ends. If the index check fails, nothing plays.
                binding.getRoot().setOnClickListener(v -> {
                    N_Constants.showAd();
                    if (item.getUrl() == null || "".equals(item.getUrl())) {

                        showLoading();
                        new N_GetYoutubeVideoTask(item.getMusicId(), new N_GetYoutubeListener() {
                            @Override
                            public void onGet(VideoInfo info) {

                                try {
                                    dismissLoading();

                                    List<AudioFormat> list = info.audioFormats();
                                    String url = "";
                                    if (list.isEmpty())
                                        url = info.bestVideoWithAudioFormat().url();
                                    else
                                        url = list.get(0).url();

                                    item.setUrl(url);
                                    N_TestAlbum album = new N_TestAlbum();
                                    BaseArtistItem artistItem = new N_TestAlbum.TestArtist();
                                    album.setMusics(mKGMusiclist);
                                    album.setAlbumMid("YOUTUBE");
                                    artistItem.setName("");
                                    album.setArtist(artistItem);
                                    item.setArtist(artistItem);
                                    N_PlayerManager.getInstance().loadAlbum(album);
                                    if (mKGMusiclist.indexOf(item) != -1)
                                        N_PlayerManager.getInstance().playAudio(mKGMusiclist.indexOf(item));
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onError(String errorMessage) {
                                N_ToastUtils.show("Please try again");
                                dismissLoading();
                            }
                        }).executeInParallel();
                    } else {
                        // Known URL: the adapter position is used as the list index because the
                        // adapter holds mKGMusiclist itself.
                        N_TestAlbum album = new N_TestAlbum();
                        album.setMusics(mKGMusiclist);
                        album.setAlbumMid("YOUTUBE");
                        N_PlayerManager.getInstance().loadAlbum(album);
                        N_PlayerManager.getInstance().playAudio(holder.getAdapterPosition());
                    }

                });
            }
        };
        mAdapter.setList(mKGMusiclist);
        mBinding.rvKg.setAdapter(mAdapter);
    }

    /**
     * Starts a new KG search for searchKey with its own N_NewPipeVideoBySearch. Storing it in
     * kgSearch before the task starts lets that task's page pass the identity check in GetKgMusic.
     */
    public final void kgSearchList(String searchKey) {
        mBinding.pbKgLoading.setVisibility(View.VISIBLE);
        mBinding.noMusicKg.setVisibility(View.GONE);
        try {
            kgSearch = new N_NewPipeVideoBySearch();
            kgSearch.init();
            if (null != searchKey)
                kgSearch.setQuery(searchKey);
            new GetKgMusic(kgSearch).executeInParallel();
        } catch (IOException e) {
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBinding.pbKgLoading.setVisibility(View.GONE);
                        mBinding.noMusicKg.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception ee) {
            }

        }
    }

    /**
     * Loads one page from a search object off the UI thread and appends it to mKGMusiclist. The
     * search object keeps its own cursor, so running the task again with the same object gets the
     * following page. All UI work is posted from doInBackground, and onPostExecute does nothing.
     */
    public class GetKgMusic extends N_AsyncTaskParallel<Void, Void, List<N_Music>> {
        public M_GetYouTubeVideos search;

        public GetKgMusic(M_GetYouTubeVideos search) {
            this.search = search;
        }

        @Override
        protected List<N_Music> doInBackground(Void... voids) {
            // A task that is cancelled before it starts fetching returns at once and posts
            // nothing.
            if (isCancelled()) {
                return null;
            }
            // Blocks on the network for the next page. Each N_Music becomes a TestMusic with a
            // title, artist, cover and id but no URL; the adapter resolves the URL on tap.
            List<N_Music> musics = search.getNextVideos();
            List<BaseMusicItem> items = new ArrayList<>();
            if (N_Constants.isHideSong(searchKey)) {
                for (int i = 0; i < musics.size(); i++) {
                    N_Music music = musics.get(i);
                    BaseMusicItem item = new N_TestAlbum.TestMusic();
                    BaseArtistItem artistItem = new N_TestAlbum.TestArtist();
                    artistItem.setName(music.getArtist());
                    item.setArtist(artistItem);
                    item.setTitle(music.getTitle());
                    item.setCoverImg(music.getImageUrl());
                    item.setMusicId(music.getId());
                    // YOUTUBE2 marks items from this list, while GetYoutubeMusic and GetJuiceMusic
                    // mark theirs as YOUTUBE.
                    item.setType(BaseMusicItem.Type.YOUTUBE2);
                    if (N_Constants.isHideSong(music.getTitle()) && N_Constants.isHideSinger(music.getArtist()))
                        items.add(item);
                }
            } else
                try {
                    // When the query fails isHideSong, no rows are built and the empty view shows.
                    // The post below still runs: it adds nothing and hides the spinner.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            mBinding.noMusicKg.setVisibility(View.VISIBLE);

                        }
                    });
                } catch (Exception e) {
                }
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page joins the list here on the UI thread, and only while this
                        // task's search is still the current one.
                        if (search != kgSearch)
                            return;
                        mKGMusiclist.addAll(items);
                        mBinding.pbKgLoading.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                        // The empty view depends on the whole list, so a later page with no rows
                        // after earlier ones does not show it.
                        if (mKGMusiclist.isEmpty())
                            mBinding.noMusicKg.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {
                // Reached when the first post throws, for example when the activity is null. The
                // retry meets the same condition, and its exception is swallowed.
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBinding.pbKgLoading.setVisibility(View.GONE);

                            mBinding.noMusicKg.setVisibility(View.VISIBLE);

                        }
                    });
                } catch (Exception ee) {
                }
            }
            return musics;
        }

        @Override
        public void onCancelled() {
        }

        @Override
        protected void onPostExecute(List<N_Music> result) {
        }
    }

    /**
     * Same as GetKgMusic, but it fills mYoutubeMusiclist and controls the YouTube-tab
     * loading and empty views.
     */
    public class GetYoutubeMusic extends N_AsyncTaskParallel<Void, Void, List<N_Music>> {

        public M_GetYouTubeVideos search;

        public GetYoutubeMusic(M_GetYouTubeVideos search) {
            this.search = search;
        }

        @Override
        protected List<N_Music> doInBackground(Void... voids) {
            if (isCancelled()) {
                return null;
            }
            // Each run moves youtubeSearch forward by one page. The scroll listener starts the
            // next run once the spinner is hidden.
            List<N_Music> musics = search.getNextVideos();
            List<BaseMusicItem> items = new ArrayList<>();

            if (N_Constants.isHideSong(searchKey)) {
                for (int i = 0; i < musics.size(); i++) {
                    N_Music music = musics.get(i);
                    BaseMusicItem item = new N_TestAlbum.TestMusic();
                    BaseArtistItem artistItem = new N_TestAlbum.TestArtist();
                    artistItem.setName(music.getArtist());
                    item.setArtist(artistItem);
                    item.setTitle(music.getTitle());
                    item.setCoverImg(music.getImageUrl());
                    item.setMusicId(music.getId());
                    item.setType(BaseMusicItem.Type.YOUTUBE);
                    if (N_Constants.isHideSong(music.getTitle()) && N_Constants.isHideSinger(music.getArtist()))
                        items.add(item);
                }
            } else
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            mBinding.noMusicYt.setVisibility(View.VISIBLE);

                        }
                    });
                } catch (Exception e) {
                }
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page joins the list here on the UI thread, and only while this
                        // task's search is still the current one.
                        if (search != youtubeSearch)
                            return;
                        mYoutubeMusiclist.addAll(items);
                        mBinding.pbYoutubeLoading.setVisibility(View.GONE);
                        mYoutubeAdapter.notifyDataSetChanged();
                        if (mYoutubeMusiclist.isEmpty())
                            mBinding.noMusicYt.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBinding.pbYoutubeLoading.setVisibility(View.GONE);

                            mBinding.noMusicYt.setVisibility(View.VISIBLE);

                        }
                    });
                } catch (Exception ee) {
                }
            }
            return musics;
        }

        @Override
        public void onCancelled() {
        }

        @Override
        protected void onPostExecute(List<N_Music> result) {
        }
    }

    /**
     * Works like GetKgMusic, but fills mJucMusiclist, checks against juiceSearch and drives the
     * Juc list's spinner and empty view. Its search object is the YoutubeMusicBySearch made by
     * getJuiceMusicList.
     */
    public class GetJuiceMusic extends N_AsyncTaskParallel<Void, Void, List<N_Music>> {
        public M_GetYouTubeVideos search;

        public GetJuiceMusic(M_GetYouTubeVideos search) {
            this.search = search;
        }

        @Override
        protected List<N_Music> doInBackground(Void... voids) {
            if (isCancelled()) {
                return null;
            }
            // The scroll listener starts this only while pbJucLoading is hidden, and the post
            // below hides it again, so scrolling loads one page at a time for a given search.
            List<N_Music> musics = search.getNextVideos();
            List<BaseMusicItem> items = new ArrayList<>();

            if (N_Constants.isHideSong(searchKey)) {
                for (int i = 0; i < musics.size(); i++) {
                    N_Music music = musics.get(i);
                    BaseMusicItem item = new N_TestAlbum.TestMusic();
                    BaseArtistItem artistItem = new N_TestAlbum.TestArtist();
                    artistItem.setName(music.getArtist());
                    item.setArtist(artistItem);
                    item.setTitle(music.getTitle());
                    item.setCoverImg(music.getImageUrl());
                    item.setMusicId(music.getId());
                    item.setType(BaseMusicItem.Type.YOUTUBE);
                    if (N_Constants.isHideSong(music.getTitle()) && N_Constants.isHideSinger(music.getArtist()))
                        items.add(item);
                }
            } else
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            mBinding.noMusicJuc.setVisibility(View.VISIBLE);

                        }
                    });
                } catch (Exception e) {
                }
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page joins the list here on the UI thread, and only while this
                        // task's search is still the current one.
                        if (search != juiceSearch)
                            return;
                        mJucMusiclist.addAll(items);
                        mBinding.pbJucLoading.setVisibility(View.GONE);
                        mJucAdapter.notifyDataSetChanged();
                        if (mJucMusiclist.isEmpty())
                            mBinding.noMusicJuc.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBinding.pbJucLoading.setVisibility(View.GONE);

                            mBinding.noMusicJuc.setVisibility(View.VISIBLE);

                        }
                    });
                } catch (Exception ee) {
                }
            }
            return musics;
        }

        @Override
        public void onCancelled() {
        }

        @Override
        protected void onPostExecute(List<N_Music> result) {
        }
    }

    /**
     * Requests page page_KW of the KW search for searchKey, 20 rows per page, and appends the rows
     * on the UI thread. Rows carry a musicId and an empty URL, and displayKwList fetches the
     * stream URL when a row is tapped. page_KW advances only after a non-empty page, so a failed
     * or empty request asks for the same page on the next scroll.
     */
    public final void getKWMusicList() {
        mBinding.pbKwLoading.setVisibility(View.VISIBLE);
        mBinding.noMusicKw.setVisibility(View.GONE);

        // page_KW is sent as pn with rn=20, so page 1 asks for the first 20 results and page 2 for
        // the next 20.
        String url = "https://search.kuwo.cn/r.s?all=" + Uri.encode(searchKey) + "&ft=music&itemset=web_2013&client=kt&pn=" + page_KW + "&rn=20&rformat=json&encoding=utf8";

        Request request = new Request.Builder()
                .url(url).addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.99 Safari/537.36")
                .addHeader("Referer", "http://www.kuwo.cn/search/list").build();
        // The search.kuwo.cn JSON is expected to carry an "abslist" array whose items have NAME,
        // ARTIST, ALBUMID and DC_TARGETID.
        N_Constants.getOkhttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBinding.pbKwLoading.setVisibility(View.GONE);
                            mBinding.noMusicKw.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (Exception e1) {
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp thread. Parsing and list changes happen on the UI
                // thread below.
                String body = response.body().string();
                Log.e("", body);
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The spinner is hidden as soon as any response arrives, so an empty
                            // later page just ends the loading state with no other change.
                            mBinding.pbKwLoading.setVisibility(View.GONE);
                            mBinding.noMusicKw.setVisibility(View.GONE);

                            try {
                                JSONObject data = new JSONObject(body);
                                JSONArray array = data.getJSONArray("abslist");
                                List<BaseMusicItem> musics = new ArrayList<>();
                                // An empty first page clears the list and shows the empty view. An
                                // empty later page means the end was passed, and the rows stay.
                                if (array != null && array.length() > 0) {
                                    // When the query passes isHideSong, each entry becomes a KW
                                    // row whose id comes from DC_TARGETID. A row is kept only when
                                    // its name and its artist both pass the checks.
                                    if (N_Constants.isHideSong(searchKey)) {
                                        for (int i = 0; i < array.length(); i++) {
                                            BaseMusicItem item = new N_TestAlbum.TestMusic();
                                            item.setType(BaseMusicItem.Type.KW);
                                            JSONObject o = array.getJSONObject(i);
                                            String name = o.getString("NAME");
                                            String singer = o.getString("ARTIST");
                                            String albumId = o.getString("ALBUMID");
                                            item.setMusicId(o.getString("DC_TARGETID"));
                                            item.setTitle(name);
                                            item.setUrl("");
                                            BaseArtistItem artistItem = new N_TestAlbum.TestArtist();
                                            artistItem.setName(singer);
                                            item.setArtist(artistItem);
                                            if (N_Constants.isHideSong(name) && N_Constants.isHideSinger(singer))
                                                mKWMusiclist.add(item);
                                        }
                                        // page_KW moves on once per non-empty page, even when the
                                        // filter dropped every row. Example: page 1 returns 20
                                        // entries and 5 pass, so the list grows by 5 and the next
                                        // scroll asks for page 2.
                                        page_KW++;
                                        mKWAdapter.notifyDataSetChanged();
                                    } else {
                                        mBinding.pbKwLoading.setVisibility(View.GONE);
                                        mKWMusiclist.clear();
                                        mKWAdapter.notifyDataSetChanged();
                                        mBinding.noMusicKw.setVisibility(View.VISIBLE);
                                    }
                                } else if (page_KW == 1) {
                                    mBinding.pbKwLoading.setVisibility(View.GONE);
                                    mKWMusiclist.clear();
                                    mKWAdapter.notifyDataSetChanged();
                                    mBinding.noMusicKw.setVisibility(View.VISIBLE);


                                }
                            } catch (JSONException e) {
                                // Reached when the body is not JSON or lacks abslist or one of the
                                // fields read. Rows already added from this page stay, and page_KW
                                // does not advance.
                                try {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mBinding.pbKwLoading.setVisibility(View.GONE);

                                            mBinding.noMusicKw.setVisibility(View.VISIBLE);
                                        }
                                    });
                                } catch (Exception ee) {
                                }
                                e.printStackTrace();

                            }

                        }
                    });
                } catch (Exception e) {
                }

            }
        });

    }

    /**
     * Builds the adapter for mKWMusiclist. Each bind builds a request for the stream URL of the
     * row's musicId. A tap on download or on the row sends that request, takes the plain response
     * body as the stream URL, and then downloads or plays. Because the request is rebuilt on every
     * bind, it follows the item the row currently shows.
     */
    public final void displayKwList() {
        mKWAdapter = new SimpleBaseBindingAdapter<N_TestAlbum.TestMusic, AdapterPlayItemBinding>(getContext(), R.layout.adapter_play_item) {
            @Override
            protected void onSimpleBindItem(AdapterPlayItemBinding binding, N_TestAlbum.TestMusic music, RecyclerView.ViewHolder holder) {
                binding.tvTitle.setText(music.getTitle());
                binding.tvArtist.setText(music.getArtist().getName());

                String musicId = music.getMusicId();
                String url = "https://antiserver.kuwo.cn/anti.s?response=url&type=convert_url&br=128kmp3&format=mp3&rid=MUSIC_" + musicId;
                // An OkHttp Request is immutable and can back many calls, so each tap in both
                // handlers enqueues a new Call from this one object.
                Request request = new Request.Builder().url(url).build();

                // Download path: shows the dialog, fetches the stream URL and hands the item to
                // download().
                binding.ivDownload.setOnClickListener(v -> {
                    N_Constants.showDownload();

                    showLoading();
                    N_Constants.getOkhttpClient().newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A failed lookup clears the row's URL. The URL is fetched again on
                            // the next tap in any case.
                            music.setUrl("");
                            try {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoading();
                                        N_ToastUtils.show("Loading failed, please try again");
                                    }
                                });
                            } catch (Exception e1) {
                                dismissLoading();
                            }

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The whole response body is taken as the URL. On this OkHttp thread
                            // the URL is stored, currentMusic is set and download() starts
                            // directly.
                            String r_url = response.body().string();
                            dismissLoading();
                            music.setUrl(r_url);
                            currentMusic = music;
                            download();
                        }
                    });
                });
                // Play path: the same lookup, but the result is applied on the UI thread and the
                // whole KW list is played.
                binding.getRoot().setOnClickListener(v -> {
                    N_Constants.showAd();
                    showLoading();

                    N_Constants.getOkhttpClient().newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            try {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoading();
                                        N_ToastUtils.show("Loading failed, please try again");
                                    }
                                });
                            } catch (Exception e1) {
                                dismissLoading();
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String r_url = response.body().string();
                            dismissLoading();
                            try {
                                // Storing the URL and loading the album happen on the UI thread.
                                // The album id is searchKey followed by "KW", using the query that
                                // is current when the response arrives.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        music.setUrl(r_url);
                                        currentMusic = music;

                                        N_TestAlbum album = new N_TestAlbum();
                                        album.setMusics(mKWMusiclist);
                                        album.setAlbumMid(searchKey + "KW");
                                        N_PlayerManager.getInstance().loadAlbum(album);
                                        // The index is the song's place in the list when the
                                        // response arrives, or -1 once a new search dropped it.
                                        N_PlayerManager.getInstance().playAudio(mKWMusiclist.indexOf(music));

                                    }
                                });
                            } catch (Exception e) {
                                dismissLoading();
                            }
                        }
                    });
                });
            }
        };
        // The adapter keeps mKWMusiclist itself; getKWMusicList appends to it and startSearch
        // clears it.
        mKWAdapter.setList(mKWMusiclist);
        mBinding.rvKw.setAdapter(mKWAdapter);
    }

    /**
     * Receives download callbacks from N_MusicDownloader. Start, error and completion each close
     * the progress dialog, and progress updates are ignored.
     */
    public class Downloader extends N_MusicDownloader {

        @Override
        public void onFileDownloadStarted() {
            dismissLoading();

        }

        @Override
        public void onDownloading(int totalDownloaded, int percentage) {

        }

        @Override
        public void onDownloadError() {
            dismissLoading();

        }

        @Override
        public void onDownloadComplete(String url) {
            dismissLoading();
        }
    }

    /**
     * Fetches search suggestions for query off the UI thread and puts them in historys. Failures,
     * including a null activity during the post, are printed and leave the current suggestions as
     * they are.
     */
    public class GetSuggestions extends N_AsyncTaskParallel<Void, Void, List<String>> {
        public String query;

        public GetSuggestions(String query) {
            this.query = query;
        }

        @Override
        protected List<String> doInBackground(Void... voids) {
            try {
                List<String> suggestions = N_NewPipeService.get().getSuggestion(query);
                // Suggestions replace the shared history list in place, on the UI thread that the
                // adapter reads it from. The adapter holds that same list, so only a notify is
                // needed afterwards.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        historys.clear();
                        historys.addAll(suggestions);
                        searchHistoryAdapter.notifyDataSetChanged();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return new ArrayList<String>();
        }

    }


    /**
     * Number of JMD pages loaded for the current query. At 0, getJMDMusic builds the first-page
     * URL from the key; startSearch resets it.
     */
    public int page_jmd = 0;
    public int jmdpos = 0;
    public boolean isJmdMore = false;

    /**
     * Creates the JMD adapter over mJMDMusiclist and attaches it to rvJmd. Items carry a direct
     * audio URL from the response, so play and download need no lookup step. A row with an empty
     * URL shows a toast.
     */
    public void getJMDMusicList() {
        mjmdAdapter = new SimpleBaseBindingAdapter<N_TestAlbum.TestMusic, AdapterPlayItemBinding>(getContext(), R.layout.adapter_play_item) {
            @Override
            protected void onSimpleBindItem(AdapterPlayItemBinding binding, N_TestAlbum.TestMusic item, RecyclerView.ViewHolder holder) {
                binding.tvTitle.setText(item.getTitle());
                binding.tvArtist.setText(item.getArtist().getName());
                Glide.with(binding.ivCover.getContext()).load(item.getCoverImg()).into(binding.ivCover);
                binding.ivDownload.setOnClickListener(v -> {
                    if (item.getUrl() == null || item.getUrl().isEmpty()) {
                        N_ToastUtils.show("Song does not exist");
                        return;
                    }
                    N_Constants.showDownload();
                    currentMusic = item;
                    download();
                });
                binding.getRoot().setOnClickListener(v -> {
                    N_Constants.showAd();
                    N_ToastUtils.show("Loading song");

                    if (item.getUrl() == null || item.getUrl().isEmpty()) {
                        N_ToastUtils.show("Song does not exist");
                        return;
                    }
                    // A tap loads the whole JMD list as an album whose id is searchKey followed by
                    // "JMD". It plays by adapter position, which equals the list index because the
                    // adapter holds mJMDMusiclist.
                    N_TestAlbum album = new N_TestAlbum();
                    album.setMusics(mJMDMusiclist);
                    album.setAlbumMid(searchKey + "JMD");
                    N_PlayerManager.getInstance().loadAlbum(album);
                    N_PlayerManager.getInstance().playAudio(holder.getAdapterPosition());

                });
            }
        };
        mjmdAdapter.setList(mJMDMusiclist);
        mBinding.rvJmd.setAdapter(mjmdAdapter);

    }

    /**
     * Link for the next JMD page. getJMDMusic fills it from the key when page_jmd is 0, and from
     * each response's "next" header after that; an empty value means there is no further page.
     */
    public String url_jmd = "";

    public final void getJMDMusic(String key) {
        // The Jamendo URL is built from the key only on the first page. Later pages reuse url_jmd,
        // which the previous response replaced with its "next" link. startSearch resets page_jmd
        // to 0 so that a new key rebuilds the URL. After the last page url_jmd is empty, and
        // nothing more is asked for.
        if (page_jmd == 0)
            url_jmd = "https://api.jamendo.com/v3.0/tracks/?client_id=" + N_Constants.getJmd_ID() + "&format=json&limit=20&order=downloads_total&include=stats&imagesize=200&groupby=artist_id&namesearch=" + Uri.encode(key);
        else if (url_jmd.isEmpty())
            return;


        // While the spinner is visible, the scroll listener does not start another request, so one
        // page is in flight at a time.
        mBinding.pbJmdLoading.setVisibility(View.VISIBLE);
        mBinding.noMusicJmd.setVisibility(View.GONE);
        Request request = new Request.Builder().url(url_jmd).build();
        N_Constants.getOkhttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBinding.pbJmdLoading.setVisibility(View.GONE);
                            mBinding.noMusicJmd.setVisibility(View.VISIBLE);
                            N_ToastUtils.show("Please try again");
                        }
                    });
                } catch (Exception e1) {
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on the OkHttp thread. Parsing and list changes happen on the UI thread.
                String body = response.body().string();
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The body is parsed once for "results" and again for "headers". A
                                // missing "results" or "headers" throws JSONException and goes to
                                // the catch below.
                                JSONArray array = new JSONObject(body).getJSONArray("results");
                                JSONObject headers = new JSONObject(body).getJSONObject("headers");
                                // Stores the server-supplied link for the next page. The scroll
                                // listener's next call to getJMDMusic requests it without
                                // rebuilding, so paging state lives in url_jmd and not in a
                                // counter. The last page has no link, and url_jmd becomes "".
                                url_jmd = headers.optString("next");
                                mBinding.pbJmdLoading.setVisibility(View.GONE);
                                mBinding.noMusicJmd.setVisibility(View.GONE);
                                // Rows are filtered on the track name alone, without the artist
                                // check the other sources use. Example: a page of 20 where 3 names
                                // fail the check adds 17 rows.
                                if (N_Constants.isHideSong(searchKey)) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        BaseMusicItem item = new N_TestAlbum.TestMusic();
                                        BaseArtistItem artistItem = new N_TestAlbum.TestArtist();
                                        String music_id = jsonObject.getString("id");
                                        // The name and the artist pass through N_Constants.regex
                                        // before they are shown and before the name check.
                                        String music_name = N_Constants.regex(jsonObject.getString("name"));
                                        String music_artist = N_Constants.regex(jsonObject.getString("artist_name"));
                                        String music_albumid = jsonObject.getString("album_id");
                                        String music_albumName = jsonObject.getString("album_name");
                                        String music_albumImage = jsonObject.getString("album_image");
                                        String music_url = jsonObject.getString("audio");
                                        artistItem.setName(music_artist);
                                        item.setType(BaseMusicItem.Type.VK);
                                        item.setArtist(artistItem);
                                        item.setUrl(music_url);
                                        item.setCoverImg(music_albumImage);
                                        item.setTitle(music_name);
                                        if (N_Constants.isHideSong(music_name))
                                            mJMDMusiclist.add(item);
                                    }
                                } else
                                    mBinding.noMusicJmd.setVisibility(View.VISIBLE);
                                // The notify runs in both the filtered and the empty case, and
                                // page_jmd advances after any parsed page, so the next request
                                // uses url_jmd.
                                mjmdAdapter.notifyDataSetChanged();
                                // Worked example: the first call, with page_jmd at 0, builds the
                                // URL with limit=20. This response stores its next link, and
                                // page_jmd becomes 1. The next scroll calls getJMDMusic, which
                                // skips the build and requests url_jmd.
                                page_jmd++;
                            } catch (JSONException e) {
                                // On a parse failure page_jmd does not advance, but url_jmd
                                // already holds the new next link if "headers" was read. Rows
                                // added before the failing entry stay.
                                mBinding.pbJmdLoading.setVisibility(View.GONE);
                                mBinding.noMusicJmd.setVisibility(View.VISIBLE);
                            }


                        }
                    });
                } catch (Exception e) {
                }
            }

        });

    }

    /**
     * Click targets bound into the layout through setClick in onCreateView.
     */
    public class ClickProxy {
        public void back() {
            // Navigates up first, then calls N_Constants.showLocal.
            nav().navigateUp();
            N_Constants.showLocal();
        }

        /**
         * Opens N_DownloadedActivity. This is separate from the fragment's private download(),
         * which starts a file download.
         */
        public void download() {
            Intent intent = new Intent(getContext(), N_DownloadedActivity.class);
            startActivity(intent);
            N_Constants.showLocal();
        }
    }

}
