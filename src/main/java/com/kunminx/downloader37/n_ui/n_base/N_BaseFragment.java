/*
 * A base fragment that gives subclasses a short way to reach the NavController of the nav host
 * that holds them.
 */
package com.kunminx.downloader37.n_ui.n_base;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

public class N_BaseFragment extends Fragment {

    protected NavController nav() {
        return NavHostFragment.findNavController(this);
    }
}
