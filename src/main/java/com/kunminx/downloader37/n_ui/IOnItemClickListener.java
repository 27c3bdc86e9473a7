/*
 * Callback for a row click, passed the string shown in that row.
 */
package com.kunminx.downloader37.n_ui;

public interface IOnItemClickListener {

    void onItemClick(String path);
}
