/*
 * Callback for a stream lookup: the chosen stream or an error message.
 */
package com.kunminx.downloader37.n_youtube;

public interface N_GetDesiredStreamListener {

    void onGetDesiredStream(N_StreamMetaData data);

    void onGetDesiredStreamError(String message);
}
