/*
 * Checks device state before network or storage work: whether a network is connected or
 * connecting, with an optional short vibration when it is not, and whether external storage can be
 * read or written. All methods are static and keep no state.
 */
package com.telnero.islamicscholar.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Vibrator;

public class Connectivity {
    public static boolean isInternetOn(Context context , boolean isvibraet) {

        // get Connectivity Manager object to check connection
        ConnectivityManager connec =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connec.getActiveNetworkInfo();


        // Check for network connections
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {

            return true;

        }else {

            if (isvibraet) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator.hasVibrator()) {
                    // A 125 ms buzz signals there is no connection; vibrating needs the VIBRATE
                    // permission.
                    vibrator.vibrate(125);
                }
            }

            return false;

        }

    }

    public static boolean isSdCardReadable() {
        String state = Environment.getExternalStorageState();

        // A read-only mount counts as readable here but fails isSdCardWritable.
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    public static boolean isSdCardWritable() {
        boolean readable = false, writable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            readable = writable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            readable = true;
        }

        // Both flags are set only in MEDIA_MOUNTED, so this is true in that state alone.
        return (readable && writable);
    }
}
