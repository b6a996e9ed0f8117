/*
 * Keeps small app flags and values in one private preferences file named after the package, so
 * every getter and setter here shares the same store. Each setter opens a fresh editor and calls
 * apply(), which updates the in-memory values at once and writes to disk in the background.
 * Getters fall back to defaults when a key was never written: 0 for download keys and "" for the
 * image and LOAD strings.
 */
package com.telnero.islamicscholar.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesFunctions {


    private static final String FIRST_RUN_KEY = "first_run";
    private static final String IMAGE = "image_key";


    /**
     * Using getPackageName() as the file name means all callers reach the same file without
     * passing a name.
     */
    private static SharedPreferences getSharedPreferences(Context mContext) {
        return mContext.getSharedPreferences(
                mContext.getPackageName(),
                Context.MODE_PRIVATE
        );
    }

    public static void updateFirstRun(Context mContext, boolean isFirstRun) {
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putBoolean(FIRST_RUN_KEY, isFirstRun);
        editor.apply();
    }

    /**
     * Here `data` is the preference key itself, not a value; an unknown key returns 0, so callers
     * can't tell "never set" from a stored 0.
     */
    public static int getDownloadKey(Context context, String data)
    {
        SharedPreferences sharedPreferences = getSharedPreferences(context);

      return sharedPreferences.getInt(data, 0);
    }



    /**
     * Pairs with getDownloadKey: a value stored under key is read back by passing the same string
     * as `data` there.
     */
    public static void setDownloadKey(Context context, String key, int data)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(key, data);
        editor.apply();
    }

    public static void setUpdateImage(Context context, String data)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(IMAGE, data);
        editor.apply();
    }
    public static String getUpdateImage(Context context)
    {
        SharedPreferences sharedPreferences = getSharedPreferences(context);

        return sharedPreferences.getString(IMAGE, "");
    }



    /**
     * The "LOAD" key is a literal here and in getLoadFirstTime, so both must change together.
     */
    public static void setLoadFirstTime(Context context, String data)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString("LOAD", data);
        editor.apply();
    }
    public static String getLoadFirstTime(Context context)
    {
        SharedPreferences sharedPreferences = getSharedPreferences(context);

        return sharedPreferences.getString("LOAD", "");
    }

}
