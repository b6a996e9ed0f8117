package com.telnero.islamicscholar.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * JSON object request that always asks the server: GET when jsonRequest is null, else POST with it
 * as the body. headers, when given, are sent with the request; responseHeaders, when given, gets
 * the raw response.
 */
public class VolleyRequestJsonObject extends JsonObjectRequest {

    private final Map<String, String> headers;
    private final IVolleyResponseHeaders responseHeaders;

    public VolleyRequestJsonObject(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener, Map<String, String> headers,
                                   IVolleyResponseHeaders responseHeaders) {
        // Any non-null jsonRequest, even an empty object, makes this a POST.
        super(jsonRequest == null ? Method.GET : Method.POST, url, jsonRequest, listener, errorListener);
        this.headers = headers;
        this.responseHeaders = responseHeaders;
        // Answers are not kept in Volley's cache; CacheRequestJson, the cached variant, turns it on.
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Given headers replace super's headers; they are not merged with them.
        return headers != null ? headers : super.getHeaders();
    }

    /**
     * Runs on a Volley worker thread, so responseHeaders is called there, before the listener.
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // This runs before the body is parsed, so responseHeaders also sees answers whose body is
        // not valid JSON.
        if (responseHeaders != null) {
            // For CacheRequestJson, Volley parses cache hits through here too, so this also gets
            // the stored headers of a cached answer.
            responseHeaders.networkResponse(response);
        }
        return super.parseNetworkResponse(response);
    }
}
