// Stand-in for the PRDownloader library, which no registry here serves; only the members the
// app uses.
package com.downloader;

/** Called on the main thread once a cancelled download has stopped and its file is gone. */
public interface OnCancelListener {
    void onCancel();
}
