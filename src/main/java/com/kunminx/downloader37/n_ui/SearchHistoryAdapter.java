/*
 * Shows each suggestion string in a reused play-item row with only the title visible, and reports
 * clicks to a listener that can be set after construction. The base adapter keeps the list handed
 * in, so its owner can change it and notify.
 */
package com.kunminx.downloader37.n_ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.free.music.downloader.eropu.R;
import com.kunminx.architecture.ui.adapter.SimpleBaseBindingAdapter;
import com.kunminx.downloader37.databinding.AdapterPlayItemBinding;

import java.util.ArrayList;

/** A row per search suggestion; clicking one passes its text on. */
public class SearchHistoryAdapter extends SimpleBaseBindingAdapter<String, AdapterPlayItemBinding> {

    private IOnItemClickListener mListener;

    public SearchHistoryAdapter(Context context, ArrayList<String> list) {
        super(context, R.layout.adapter_play_item);
        setList(list);
    }

    public void setOnItemClickListener(IOnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSimpleBindItem(AdapterPlayItemBinding binding, String item, RecyclerView.ViewHolder holder) {
        binding.tvTitle.setText(item);
        // Hides the song-only parts of the shared row layout; rows are recycled, so these must be
        // set again on every bind.
        binding.tvArtist.setVisibility(View.GONE);
        binding.ivCover.setVisibility(View.GONE);
        binding.ivDownload.setVisibility(View.GONE);
        // A new click listener on each bind captures this row's item. mListener is read at click
        // time, so a listener set later still takes effect, and while it is null clicks do
        // nothing.
        binding.getRoot().setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(item);
            }
        });
    }
}
