package com.telnero.islamicscholar.callback;

/**
 * Receives the type that a finished download was registered with.
 */
public interface OnDownloadComplete
{
    void onDownloadComplete(int type);
}
