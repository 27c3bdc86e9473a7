package com.kunminx.downloader37.n_bridge.n_state;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

/** The search screen's state. */
public class G_SearchViewModel extends ViewModel {

    /** Turns true once the pages are in place, so that the tabs can be joined with them. */
    public final ObservableBoolean initTabAndPage = new ObservableBoolean();

    /**
     * Starts as null until set; setting it notifies its callbacks.
     */
    public final ObservableField<String> pageAssetPath = new ObservableField<>();
}
