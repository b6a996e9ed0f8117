/*
 * Wraps two platform calls that need newer API levels, building a NotificationChannel and
 * registering a broadcast receiver with flags on the given activity, with annotations that keep
 * the lint API-level check from failing at the call.
 */
package com.telnero.islamicscholar.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;

public final class ExternalApiModelHelper {

  @TargetApi(Build.VERSION_CODES.O)
  public static NotificationChannel createChannel(
      String channelId, CharSequence name, int importance) {
    return new NotificationChannel(channelId, name, importance);
  }

  @SuppressLint("NewApi")
  public static Intent registerReceiverCompat(
      @NonNull BaseDownloadingActivity context,
      @NonNull BroadcastReceiver mDownloadReceiver,
      @NonNull IntentFilter intentFilter,
      int flag) {
    return context.registerReceiver(mDownloadReceiver, intentFilter, flag);
  }
}
