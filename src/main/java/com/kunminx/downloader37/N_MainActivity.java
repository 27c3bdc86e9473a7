package com.kunminx.downloader37;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.free.music.downloader.eropu.R;

/** The launcher: a NavHostFragment whose graph starts at the search screen. */
public class N_MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sets the layout; all navigation is done by the fragments.
        setContentView(R.layout.activity_main);
    }
}
