/*
 * Callback with no arguments, called when a list's end is reached.
 */
package com.telnero.islamicscholar.callback;

public interface RecyclerViewEndListener {
    void onEndReached();
}
