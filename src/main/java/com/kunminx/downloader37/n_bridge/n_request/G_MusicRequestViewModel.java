package com.kunminx.downloader37.n_bridge.n_request;

import androidx.lifecycle.ViewModel;

/** The search screen's requests; the screen sends them itself for now. */
public class G_MusicRequestViewModel extends ViewModel {
}
