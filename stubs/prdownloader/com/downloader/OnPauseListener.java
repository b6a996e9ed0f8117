// Stand-in for the PRDownloader library, which no registry here serves; only the members the
// app uses.
package com.downloader;

/** Part of the request's listener set; the stand-in has no pause, so it is never called. */
public interface OnPauseListener {
    void onPause();
}
