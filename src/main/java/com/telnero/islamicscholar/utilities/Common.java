/*
 * Static helpers used across the app: connectivity and running-activity checks, timestamps in the
 * "yyyy-MM-dd HH:mm:ss" pattern, image sharing, bitmap download, file deletion, activity
 * launching, toasts, and query URLs for the media library service. The two URL builders start from
 * a fixed path with page number and page size, then add optional search text, encoded as UTF-8,
 * and a comma-joined list of category ids. The only state is the static intent field, which
 * gotoActivity replaces on each call.
 */
package com.telnero.islamicscholar.utilities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Common {

    /**
     * Holds the last Intent built by gotoActivity; each call overwrites it.
     */
    private static Intent intent;

    /**
     * To check if activity is running
     */
    public static boolean isActivityRunning(Context context, Class activityClass) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Each task's base activity class name is compared case-insensitively with the canonical
        // name of activityClass, so only the root activity of a task is checked and an activity
        // higher in a task's stack gives false.
        for (ActivityManager.RunningTaskInfo task : activityManager
                .getRunningTasks(Integer.MAX_VALUE)) {
            if (activityClass.getCanonicalName().equalsIgnoreCase(
                    task.baseActivity.getClassName()))
                return true;
        }

        return false;
    }

    /**
     * To check internet connection is available or not
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null
        // otherwise check if we are connected
        return networkInfo != null && networkInfo.isConnected();
    }


    public static String getDayStamp() {

        // Formats the current time in the device time zone and default locale, with no zone offset
        // in the text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * Parses a time stamp
     *
     * @param currentTimeStamp date text, read as UTC
     * @return milliseconds since epoch
     * @throws ParseException
     */
    public static Long parseTimeStamp(String currentTimeStamp) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // SimpleDateFormat.parse reads from the start of the text and may ignore trailing
        // characters; text whose start does not match the pattern throws ParseException.
        return sdf.parse(currentTimeStamp).getTime();
    }

    /**
     * Formats in the device time zone, so it does not round-trip with parseTimeStamp unless the
     * device runs on UTC. The digits are ASCII whatever the device's locale, as the dates they are
     * compared with.
     */
    public static String getTimeStamp(long l) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return sdf.format(new Date(l));
    }

    /**
     * Share an image
     *
     * @param filePath share file
     * @param name     share name
     * @param isFile   share type
     * @param context  context
     */
    public static void shareImage(String filePath, String name, boolean isFile, Context context) {
        Uri uri = null;
        Intent imageIntent;

        // From Android N on, a file path becomes a content URI from the FileProvider with this
        // authority, since file URIs cannot be handed to other apps there; older versions send a
        // file URI, and when isFile is false filePath is parsed as a URI as it stands.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isFile) {
            File imageFile = new File(filePath);
            uri = FileProvider.getUriForFile(context, "com.telnero.islamicscholar.provider", imageFile);
        } else if (isFile) {
            uri = Uri.parse("file://" + filePath);
        } else {
            uri = Uri.parse(filePath);
        }


        if (uri != null) {
            imageIntent = new Intent(Intent.ACTION_SEND);
            imageIntent.putExtra(Intent.EXTRA_STREAM, uri);
            imageIntent.setType("image/*");
            // Lets the receiving app read the content URI; name serves as both the extra text and
            // the chooser title.
            imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageIntent.putExtra(Intent.EXTRA_TEXT, name);
            context.startActivity(Intent.createChooser(imageIntent, name));

        }


    }

    /**
     * Delete downloaded file
     *
     * @param file_path file
     * @return status
     */

    public static boolean deleteDownloadedFile(String file_path) {
        // Gives false for a null or empty path or a file that does not exist, otherwise the result
        // of File.delete.
        if (file_path != null && !file_path.isEmpty()) {
            File file = new File(file_path);
            if (file.exists()) return file.delete();
        }
        return false;
    }

    /**
     * get bitmap from url
     *
     * @param url url
     * @return bitmap
     */
    public static Bitmap getBitmapfromUrl(String url) {
        // Does blocking network I/O, so it has to run off the main thread; a bad URL, a connection
        // or HTTP failure, or a stream BitmapFactory cannot decode all give null.
        try {
            URL url1 = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // try-with-resources closes the stream before the finally block disconnects.
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

    /**
     * Goto another activity
     *
     * @param context       context
     * @param cls_activiity cls_activiity
     */
    public static void gotoActivity(Context context, Class<?> cls_activiity) {

        // Passes an empty Bundle, so the started activity gets no extras.
        gotoActivity(context, cls_activiity, new Bundle());
    }

    public static void gotoActivity(Context context, Class<?> cls_activiity, Bundle bundle) {

        intent = new Intent(context, cls_activiity);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as a service or the
        // application, start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Example: page 2, size 10, lang "en", search "a b" and filters [3, 5] append
     * ?pn=2&ps=10&lang=en&search=a+b&catids=3,5 to the base path.
     */
    public static String getMediaDataURl(int requestPageNumber,int pageLimit,String urduOrEnglishLanguage,String search ,List<Integer>selectedFilter,String dev_id) {

        String mUrl = "https://www.scholarapp.example/medialibraryservice/appcategory/6" + "?" + "pn"
                + "=" + requestPageNumber + "&" + "ps" + "=" + pageLimit;
        if (urduOrEnglishLanguage != null) {
            mUrl += "&" + "lang" + "=" + urduOrEnglishLanguage;
        }
        // Only null, "" and a single space are skipped; other blank text, such as two spaces, is
        // encoded and sent.
        if (search != null && !search.equals("") && !search.equals(" ")) {

            String urlEncoded = null;
            try {
                urlEncoded = URLEncoder.encode(search, "UTF-8");
                mUrl += "&" + "search" + "=" + urlEncoded;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (selectedFilter != null && !selectedFilter.isEmpty()) {
            mUrl += "&" + "catids" + "=";
            for (Integer filterType : selectedFilter) {
                mUrl += filterType + ",";
            }
            // Cuts the trailing comma left by the loop, so [3, 5] ends as "3,5".
            mUrl = mUrl.substring(0, mUrl.length() - 1);
        }
        return mUrl;
    }

    /**
     * Builds a URL the same way as getMediaDataURl, but on the allmedia path, with stype=cat
     * always present and no language parameter.
     */
    public static String getSearchcomplete(int requestPageNumber,int pageLimit,String search ,List<Integer>selectedFilter,String dev_id) {

        String mUrl = "https://www.scholarapp.example/medialibraryservice/allmedia/mobile/app/6"+ "?"+ "pn"+ "="
                + requestPageNumber + "&" + "ps" + "=" + pageLimit+ "&" +"stype=cat";

        if (search != null && !search.equals("") && !search.equals(" ")) {

            String urlEncoded = null;
            try {
                urlEncoded = URLEncoder.encode(search, "UTF-8");
                mUrl += "&" + "search" + "=" + urlEncoded;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (selectedFilter != null && !selectedFilter.isEmpty()) {
            mUrl += "&" + "catids" + "=";
            for (Integer filterType : selectedFilter) {
                mUrl += filterType + ",";
            }
            mUrl = mUrl.substring(0, mUrl.length() - 1);
        }
        return mUrl;
    }

    public static boolean isTablet(Context context) {
        TelephonyManager manager = ((TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE));
        if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {     // no telephony radio: treated as a tablet
            return true;
        }

        return false;
    }



    /**
     * Gives the same text as getDayStamp: the current time in the device zone and default locale.
     */
    public static String getDateTime() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(calendar.getTime());
    }

    public static void toast(String message, Context context) {
        // Toast.makeText needs a thread with a Looper, usually the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

    }
}
