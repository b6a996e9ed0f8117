/*
 * Click callback for list rows that passes the view, the row position and an action or parameter
 * string.
 */
package com.telnero.islamicscholar.callback;

import android.view.View;

public interface RecyclerViewClickListener {

    void onClick(View v, int position, String action);

    void onClickwithParam(View v, int position, String param);
}
