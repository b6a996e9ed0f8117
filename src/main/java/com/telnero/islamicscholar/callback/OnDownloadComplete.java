package com.telnero.islamicscholar.callback;

/**
 * Receives the media id of a finished download.
 */
public interface OnDownloadComplete
{
    void onDownloadComplete(int mediaId);
}
