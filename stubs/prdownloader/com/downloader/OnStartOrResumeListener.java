// Stand-in for the PRDownloader library, which no registry here serves; only the members the
// app uses.
package com.downloader;

/** Called on the main thread when the download starts running. */
public interface OnStartOrResumeListener {
    void onStartOrResume();
}
