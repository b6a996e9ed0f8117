package com.telnero.islamicscholar.volley;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.util.Map;

/**
 * Same arguments as VolleyRequestJsonObject, but the answer is kept in Volley's cache even when
 * the server sends no caching headers. For CACHE_HIT_MILLIS it is served from the cache alone;
 * after that, until CACHE_EXPIRE_MILLIS, the cached answer is delivered first and the listener is
 * called again with the fresh one.
 */
public class CacheRequestJson extends VolleyRequestJsonObject {

    /**
     * 3 * 60 * 1000 = 180,000 ms.
     */
    private static final long CACHE_HIT_MILLIS = 3 * 60 * 1000;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms. This is computed in int, which holds at most about 24.8
     * days of milliseconds.
     */
    private static final long CACHE_EXPIRE_MILLIS = 24 * 60 * 60 * 1000;

    public CacheRequestJson(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener, Map<String, String> headers,
                            IVolleyResponseHeaders responseHeaders) {
        super(url, jsonRequest, listener, errorListener, headers, responseHeaders);
        // This must come after super(), whose constructor turns caching off.
        setShouldCache(true);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> parsed = super.parseNetworkResponse(response);
        // Failed parses are returned as they are, with no cache entry, so they are never cached.
        return parsed.isSuccess() ? Response.success(parsed.result, cacheEntry(response)) : parsed;
    }

    /**
     * The server's own cache entry (keeping its ETag and dates for revalidation), with lifetimes
     * no shorter than ours.
     */
    private static Cache.Entry cacheEntry(NetworkResponse response) {
        long now = System.currentTimeMillis();
        // Returns null when the server forbids caching.
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        if (entry == null) {
            // The server said "no-cache" or "no-store": build the entry ourselves.
            entry = new Cache.Entry();
            entry.data = response.data;
            entry.responseHeaders = response.headers;
            entry.allResponseHeaders = response.allHeaders;
            // Lifetimes below are absolute times, so the entry is dated now.
            entry.serverDate = now;
        }
        // A longer server lifetime is kept. Example: max-age=600 gives softTtl now + 600,000 and
        // stays; max-age=0 becomes now + 180,000.
        entry.softTtl = Math.max(entry.softTtl, now + CACHE_HIT_MILLIS);
        entry.ttl = Math.max(entry.ttl, now + CACHE_EXPIRE_MILLIS);
        return entry;
    }
}
