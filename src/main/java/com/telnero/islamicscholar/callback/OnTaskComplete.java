/*
 * Callback with no arguments, called to signal that a task has finished.
 */
package com.telnero.islamicscholar.callback;

public interface OnTaskComplete {
    void onComplete();
}
