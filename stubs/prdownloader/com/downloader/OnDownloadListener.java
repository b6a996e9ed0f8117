// Stand-in for the PRDownloader library, which no registry here serves; only the members the
// app uses.
package com.downloader;

/** The outcome of a download, called on the main thread (not called when it is cancelled). */
public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
