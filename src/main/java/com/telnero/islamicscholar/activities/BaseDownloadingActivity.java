/*
 * Base for activities that queue downloads through the shared MediaDownloadManager and get a
 * callback when one finishes. onCreate sets up that manager if needed and registers receivers for
 * the system download-complete broadcast, and onDestroy unregisters them. Callers add a listener
 * per download id with addOnDownloadCompleteListener. When the broadcast arrives, downloadComplete
 * hands the stored type to that listener and clears its entry. The two listener maps are static,
 * so every subclass instance shares them, and the first receiver to handle an id consumes its
 * entry.
 */
package com.telnero.islamicscholar.activities;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telnero.islamicscholar.callback.DownloadManagerInterface;
import com.telnero.islamicscholar.callback.OnDownloadComplete;
import com.telnero.islamicscholar.utilities.MediaDownloadManager;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseDownloadingActivity extends AppCompatActivity implements DownloadManagerInterface {

    private static final String LOG_TAG = "BaseDownloadingActivity";
    /**
     * Keyed by download id. Only the first listener added for an id is kept, and the entry is
     * removed once its completion is delivered.
     */
    private static final Map<Long, OnDownloadComplete> downloadRefrences = new HashMap<>();
    /**
     * Holds the type passed with each listener under the same key. It is added to and removed from
     * together with downloadRefrences, so the two maps stay in step.
     */
    private static final Map<Long, Integer> downloadRefrencesTypes = new HashMap<>();

    BroadcastReceiver downloadReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the fallback when the broadcast carries no id, and such broadcasts are
            // ignored.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (-1 != downloadId) {
                // downloadComplete runs first and queries the manager with checkDownloadRefrence
                // for this id before removeDownloadRefrence is called for it.
                downloadComplete(downloadId);
                MediaDownloadManager.getDownloadManager().removeDownloadRefrence(downloadId);
            }
        }
    };

    BroadcastReceiver onNotificationClick = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is set up only when isDownloadManagerAvailable reports false, so later
        // activities reuse the one that already exists.
        if (!MediaDownloadManager.isDownloadManagerAvailable()) MediaDownloadManager.initDownloadManager(this);
        IntentFilter ifilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        // Download-complete broadcasts come from the system download provider, so the receivers are exported
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(downloadReciever, ifilter, Context.RECEIVER_EXPORTED);
            registerReceiver(onNotificationClick, ifilter, Context.RECEIVER_EXPORTED);
        }
        else {
            registerReceiver(downloadReciever, ifilter);
            registerReceiver(onNotificationClick, ifilter);
        }

    }

    //start download
    @Override
    public long startDownload(String url, String fileName, Context context) {
        return MediaDownloadManager.getDownloadManager().startDownload(url, fileName, context);
    }


    //check download progress state
    @Override
    public String getDownloadStatus(String url) {
        return MediaDownloadManager.getDownloadManager().checkStatusFromUrl(url);
    }

    //check whether downloading in progress for specific url
    @Override
    public boolean isMediaDownloading(String url) {
        // A reference of -1 from the manager means no download is held for this url.
        return (MediaDownloadManager.getDownloadManager().getDownloadRefrenceFromUrl(url) != -1);
    }

    //download completed for specific download id
    void downloadComplete(long downloadId) {
        // The callback fires only when a listener was added for this id and checkDownloadRefrence
        // accepts it; otherwise both maps are left untouched.
        if (downloadRefrences.containsKey(downloadId)) {
            if (MediaDownloadManager.getDownloadManager().checkDownloadRefrence(downloadId)) {
                // Both maps lose the entry as the callback fires, so a repeated broadcast for the
                // same id, or another activity's receiver, finds nothing and cannot call it twice.
                OnDownloadComplete mOnDownloadComplete = downloadRefrences.remove(downloadId);
                mOnDownloadComplete.onDownloadComplete(downloadRefrencesTypes.remove(downloadId));
            }
        }
    }

    //listen to downloadcomplete in callback overrided method
    @Override
    public void addOnDownloadCompleteListener(long downloadId, int type, OnDownloadComplete mOnDownloadComplete) {
        // A second call with an id already present is ignored, and the earlier listener and type
        // stay.
        if (!downloadRefrences.containsKey(downloadId)) {
            downloadRefrences.put(downloadId, mOnDownloadComplete);
            downloadRefrencesTypes.put(downloadId, type);
        }
    }

    //stop or cancel the running download
    @Override
    public int cancelDownload(String url) {
        return MediaDownloadManager.getDownloadManager().cancelDownload(url);
    }

    //get the download id running for specific url
    public long getDownloadRefrenceFromUrl(String url) {
        return MediaDownloadManager.getDownloadManager().getDownloadRefrenceFromUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registrations in onCreate. unregisterReceiver throws for a receiver
        // that was never registered, so onCreate must have run on this instance.
        unregisterReceiver(downloadReciever);
        unregisterReceiver(onNotificationClick);
    }
}
