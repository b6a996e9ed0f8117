package com.telnero.islamicscholar.callback;

/**
 * Checked-state change for a row: the id of the item, its new state and its position.
 */
public interface onCLick2 {

    void onCheckedChanged(int id, boolean isChecked, int position);
}
