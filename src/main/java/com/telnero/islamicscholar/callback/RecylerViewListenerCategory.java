/*
 * Click callback for a list row that passes its position, an id and a name.
 */
package com.telnero.islamicscholar.callback;

import android.view.View;

public interface RecylerViewListenerCategory {

    void onClick(View v, int position, int id, String name);

}
