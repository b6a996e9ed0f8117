package com.telnero.islamicscholar.callback;

/**
 * Checked-state change for a row, with the id of the view that changed.
 */
public interface onCLick2 {

    void onDownloadComplete(int position, boolean isChecked, int viewID);
}
