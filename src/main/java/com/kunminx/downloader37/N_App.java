package com.kunminx.downloader37;

import android.app.Application;

public class N_App extends Application {

    /**
     * Set only in onCreate. Before that getApp returns null and getFreeMusic throws
     * NullPointerException.
     */
    private static N_App sApp;
    private final FreeMusic mFreeMusic = new FreeMusic();

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
    }

    public static N_App getApp() {
        return sApp;
    }

    /** The app's config. */
    public static FreeMusic getFreeMusic() {
        return sApp.mFreeMusic;
    }

    /**
     * Plain mutable fields with defaults; nothing here loads or saves them.
     */
    public static class FreeMusic {
        /** Whether the YouTube page is offered. */
        public boolean tubeDownload = true;
        /** "2" resolves YouTube streams with N_GetYoutubeVideoTask, anything else with N_GetVideoStreamTask. */
        public String tubeEngine = "1";

        public boolean isTubeDownload() {
            return tubeDownload;
        }

        public String getTubeEngine() {
            return tubeEngine;
        }
    }
}
