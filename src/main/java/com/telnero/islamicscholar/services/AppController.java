package com.telnero.islamicscholar.services;

import android.app.Application;

import com.android.volley.Request;
import com.telnero.islamicscholar.volley.VolleySingleton;

/**
 * The Application (named in the manifest). Lets code without a Context, such as the book sync,
 * queue Volley requests; they go to the same queue as VolleySingleton's.
 */
public class AppController extends Application {

    private static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Null until the Application's onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }
}
