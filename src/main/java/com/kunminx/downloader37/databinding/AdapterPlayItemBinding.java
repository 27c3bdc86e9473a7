/*
 * Holds the four child views of a play-item row, each looked up once by id from the row's root, so
 * adapters can set them without further lookups. Each call to bind wraps the view in a new holder.
 */
package com.kunminx.downloader37.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.music.downloader.eropu.R;

/** Written by hand in place of the data-binding compiler's class for layout/adapter_play_item.xml. */
public class AdapterPlayItemBinding {

    private final View root;
    public final ImageView ivCover;
    public final TextView tvTitle;
    public final TextView tvArtist;
    public final ImageView ivDownload;

    /**
     * A field is null when the given view has no child with that id, since findViewById returns
     * null then.
     */
    private AdapterPlayItemBinding(View root) {
        this.root = root;
        ivCover = root.findViewById(R.id.iv_cover);
        tvTitle = root.findViewById(R.id.tv_title);
        tvArtist = root.findViewById(R.id.tv_artist);
        ivDownload = root.findViewById(R.id.iv_download);
    }

    public static AdapterPlayItemBinding bind(View view) {
        return new AdapterPlayItemBinding(view);
    }

    public View getRoot() {
        return root;
    }
}
