// Stand-in for the PRDownloader library, which no registry here serves; only the members the
// app uses.
package com.downloader;

/** Called on the main thread as bytes arrive. */
public interface OnProgressListener {
    void onProgress(Progress progress);
}
