package com.kunminx.downloader37.n_ui.n_helper;

import androidx.lifecycle.LifecycleObserver;

/**
 * Observes the lifecycle of the screens that coordinate with a drawer. This app has no drawer, so
 * there is nothing to coordinate.
 */
public class N_DrawerCoordinateHelper implements LifecycleObserver {

    /**
     * One shared instance. It declares no lifecycle methods, so adding it as an observer has no
     * effect.
     */
    private static final N_DrawerCoordinateHelper sHelper = new N_DrawerCoordinateHelper();

    public static N_DrawerCoordinateHelper getInstance() {
        return sHelper;
    }
}
