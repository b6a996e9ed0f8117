// Stand-in for the PRDownloader library, which no registry here serves; only the members the
// app uses.
package com.downloader;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry point: download(url, dirPath, fileName).build()...start(listener) fetches url into
 * dirPath/fileName on a background thread and returns its id; getStatus takes that id.
 */
public final class PRDownloader {
    // Every request started in this process, by id.
    private static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();

    private PRDownloader() {
    }

    // The stand-in keeps its downloads in memory for the life of the process: nothing to set up.
    public static void initialize(Context context) {
    }

    /**
     * Both overloads do nothing here, unlike PRDownloader, which applies the config when it sets
     * up its downloader.
     */
    public static void initialize(Context context, PRDownloaderConfig config) {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        return request == null ? Status.UNKNOWN : request.getStatus();
    }

    static void register(DownloadRequest request) {
        requests.put(request.getDownloadId(), request);
    }
}
