package com.telnero.islamicscholar.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Same arguments as VolleyRequestJsonObject, but the answer is kept in Volley's cache even when
 * the server sends no caching headers. For CACHE_HIT_MILLIS it is served from the cache alone;
 * after that, until CACHE_EXPIRE_MILLIS, the cached answer is delivered first and the listener is
 * called again with the fresh one.
 */
public class CacheRequestJson extends JsonObjectRequest {

    private static final long CACHE_HIT_MILLIS = 3 * 60 * 1000;
    private static final long CACHE_EXPIRE_MILLIS = 24 * 60 * 60 * 1000;

    private final Map<String, String> headers;
    private final IVolleyResponseHeaders responseHeaders;

    public CacheRequestJson(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener, Map<String, String> headers,
                            IVolleyResponseHeaders responseHeaders) {
        super(jsonRequest == null ? Method.GET : Method.POST, url, jsonRequest, listener, errorListener);
        this.headers = headers;
        this.responseHeaders = responseHeaders;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    /**
     * Runs on a Volley worker thread, for the network answer and for a cached one alike.
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        if (responseHeaders != null) {
            responseHeaders.networkResponse(response);
        }
        try {
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            return Response.success(new JSONObject(json), cacheEntry(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * The server's own cache entry (keeping its ETag and dates for revalidation), with lifetimes
     * no shorter than ours.
     */
    private static Cache.Entry cacheEntry(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        if (entry == null) {
            // The server said "no-cache" or "no-store": build the entry ourselves.
            entry = new Cache.Entry();
            entry.data = response.data;
            entry.responseHeaders = response.headers;
            entry.allResponseHeaders = response.allHeaders;
            entry.serverDate = now;
        }
        entry.softTtl = Math.max(entry.softTtl, now + CACHE_HIT_MILLIS);
        entry.ttl = Math.max(entry.ttl, now + CACHE_EXPIRE_MILLIS);
        return entry;
    }
}
