/*
 * Declares downloads keyed by URL: start, cancel, query status and register a completion listener
 * against the reference that a start call returns.
 */
package com.telnero.islamicscholar.callback;

import android.content.Context;

import com.telnero.islamicscholar.utilities.MediaDownloadManager;

public interface DownloadManagerInterface
{
    long startDownload(String url, int type, String extension);
    int cancelDownload(String url);
    String getDownloadStatus(String url);
    void addOnDownloadCompleteListener(long downloadReference, int type, OnDownloadComplete onDownloadComplete);
    boolean isMediaDownloading(String url);
    /**
     * The default does not use the implementing object; it forwards to the shared instance from
     * MediaDownloadManager.getDownloadManager(), so an implementation gets it without overriding.
     */
    default long startDownloadbook(String url, String bookName, Context context)
    {
        return MediaDownloadManager.getDownloadManager().startDownloadbook(url, bookName, context);
    }

    long startDownload(String url, String fileName, Context context);
}
