/*
 * Builds its screen in code: a vertical RecyclerView with one row per file in the app's music
 * folder, reusing the play-item layout to show the file's name and its size in kilobytes. The
 * folder is read once in onCreate, so files saved later show up only when the activity is created
 * again.
 */
package com.kunminx.downloader37.n_util;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.music.downloader.eropu.R;
import com.kunminx.architecture.ui.adapter.SimpleBaseBindingAdapter;
import com.kunminx.downloader37.databinding.AdapterPlayItemBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lists the songs saved in the app's music folder. */
public class N_DownloadedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);

        // listFiles returns null when the directory can't be listed; that case yields an empty
        // list.
        File[] files = N_MusicDownloader.getMusicDir(this).listFiles();
        List<File> list = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
        // An anonymous subclass records its type arguments in its generic superclass, which the
        // base adapter reads by reflection to find AdapterPlayItemBinding.bind.
        SimpleBaseBindingAdapter<File, AdapterPlayItemBinding> adapter = new SimpleBaseBindingAdapter<File, AdapterPlayItemBinding>(this, R.layout.adapter_play_item) {
            @Override
            protected void onSimpleBindItem(AdapterPlayItemBinding binding, File item, RecyclerView.ViewHolder holder) {
                binding.tvTitle.setText(item.getName());
                // Integer division rounds down: a 1,500-byte file shows as 1 KB, and anything
                // under 1,024 bytes shows as 0 KB.
                binding.tvArtist.setText(item.length() / 1024 + " KB");
                binding.ivDownload.setVisibility(View.GONE);
            }
        };
        adapter.setList(list);
        recyclerView.setAdapter(adapter);
    }
}
