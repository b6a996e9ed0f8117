/*
 * Callback that asks a listener to move to the given page number.
 */
package com.telnero.islamicscholar.callback;

public interface PdfPageGotoCallback {
    void changePage(int pagenumber);
}
