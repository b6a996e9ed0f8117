/*
 * Callback that passes a row position and a boolean checked flag.
 */
package com.telnero.islamicscholar.callback;

public interface onClick {

    void onDownloadComplete(int position, boolean isChecked);
}
