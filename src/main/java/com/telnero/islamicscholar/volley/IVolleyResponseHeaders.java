/*
 * Callback that receives the raw Volley NetworkResponse of a request.
 */
package com.telnero.islamicscholar.volley;

import com.android.volley.NetworkResponse;

public interface IVolleyResponseHeaders
{
    void networkResponse(NetworkResponse response);

}
