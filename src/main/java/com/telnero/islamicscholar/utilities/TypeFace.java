/*
 * Loads the app's two font files from the assets "fonts/" folder and caches each Typeface by file
 * name, so later lookups reuse one instance. initializeFontCache warms the cache for both fonts on
 * a background thread, and get serves cached or freshly loaded fonts to any caller.
 */
package com.telnero.islamicscholar.utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;
import java.util.Map;

public class TypeFace {

    private static final String LOG_TAG = TypeFace.class.getSimpleName();

    public static final String normal = "RRegular.ttf";
    public static final String bold = "RSemiBold.ttf";

    private static Map<String, Typeface> fontCache = new Hashtable<>();
    private static boolean typeFaceError = false;

    /**
     * Once preloading has set typeFaceError, every call returns null without trying the cache or
     * assets, so callers must handle a null Typeface.
     */
    public static Typeface get(Context c, String name) {
        if(typeFaceError)
            return null;
        Typeface tf = fontCache.get(name);
        if(tf == null) {
            try {
                tf = Typeface.createFromAsset(c.getAssets(), "fonts/" + name);
            }
            catch (Exception e) {
                Log.e(LOG_TAG,"",e);
            }
            fontCache.put(name, tf);
        }
        return tf;
    }

    public static void initializeFontCache(final Context mContext){

        // If loading either font throws on this thread, the exception is logged and typeFaceError
        // is set, turning off font lookups for the rest of the process.
        Thread loadFontsThread = new Thread(new Runnable() {
            @Override
            public void run() {
            try
            {
                get(mContext, normal);
                get(mContext, bold);
            }
            catch (Exception e)
            {
                Log.e(LOG_TAG,"",e);
                typeFaceError = true;
            }
            }
        });
        loadFontsThread.start();

    }


}
