/*
 * Declares the operations an audio player offers: starting or toggling playback with completion
 * and icon callbacks, reading playback state, and binding a seek bar and time labels.
 */
package com.telnero.islamicscholar.callback;

import android.net.Uri;
import android.widget.SeekBar;
import android.widget.TextView;

public interface AudioControlInterface
{
    void playAudio(Uri url, OnTaskComplete urlcomplete, ChangeImageIcon changeStates);
    void playPause(String url, OnTaskComplete urlcomplete, ChangeImageIcon changeStates);
    String getPlayingAudioId();
    void stop();
    boolean isPlaying();
    void setSeekBar(SeekBar seekBar);
    void setTimeCompleted(TextView timeCompleted);
    void setTotalTime(TextView totalTime);
    /**
     * Takes a position as a percentage of the track rather than in milliseconds.
     */
    void seekToPercentage(int i);
}
