// Stand-in for java-youtube-downloader (not served by the registries): only the members this app calls, answering from stubs.Catalogue.
package com.github.kiulian.downloader.downloader.response;

public class Response<T> {

    private final T data;
    private final Throwable error;

    public Response(T data, Throwable error) {
        this.data = data;
        this.error = error;
    }

    public boolean ok() {
        return error == null;
    }

    public T data() {
        return data;
    }

    public Throwable error() {
        return error;
    }
}
