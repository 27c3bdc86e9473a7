package com.kunminx.downloader37.n_bridge.n_request;

import androidx.lifecycle.ViewModel;

/** The search screen's request holder; the screen sends its requests itself. */
public class G_MusicRequestViewModel extends ViewModel {
}
