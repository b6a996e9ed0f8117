/*
 * Wraps the two ways of firing a JSON GET-style fetch through the app-wide Volley queue. Each call
 * builds one request object for the url with a null body and two trailing nulls, then hands it to
 * VolleySingleton, which routes the parsed JSONObject to listener or a failure to errorListener.
 */
package com.telnero.islamicscholar.utilities;

import android.content.Context;

import com.android.volley.Response;
import com.telnero.islamicscholar.volley.CacheRequestJson;
import com.telnero.islamicscholar.volley.VolleyRequestJsonObject;
import com.telnero.islamicscholar.volley.VolleySingleton;

import org.json.JSONObject;

public class Requests
{
    public static void createDataFetchRequest(Context context, String url, Response.Listener<JSONObject>listener, Response.ErrorListener errorListener)
    {
         VolleyRequestJsonObject requestJsonObject=new VolleyRequestJsonObject(url,null,listener,errorListener,null,null);
         VolleySingleton.getInstance(context).addToRequestQueue(requestJsonObject );
    }

    public static void createCacheDataFetchRequest(Context context, String url, Response.Listener<JSONObject>listener, Response.ErrorListener errorListener)
    {
        // Same wiring as createDataFetchRequest, only the request class differs, so switching
        // between cached and uncached fetching is just a choice of method.
        CacheRequestJson cacheRequestJson=new CacheRequestJson(url,null,listener,errorListener,null,null);
        VolleySingleton.getInstance(context).addToRequestQueue(cacheRequestJson );
    }

}
