/*
 * Callback that receives an exception raised by some operation.
 */
package com.telnero.islamicscholar.callback;

public interface OnErrorListener
{
    void onError(Exception exception);
}
