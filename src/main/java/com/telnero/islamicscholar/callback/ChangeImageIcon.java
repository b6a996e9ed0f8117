/*
 * Callback with a single method that asks a listener to change an image icon.
 */
package com.telnero.islamicscholar.callback;

public interface ChangeImageIcon {
    void cahngeImage();
}
