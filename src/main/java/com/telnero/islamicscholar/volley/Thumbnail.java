/*
 * Maps media URLs and names to local files for downloaded audio, video, books and thumbnails,
 * tests whether those files exist, and draws or saves bitmaps. File names come from
 * getFilenameFromUrl, so two URLs that share a last segment map to the same file. Thumbnails flow
 * through getThumbnail, which shows a file already in MEDIA_PATH_THUMBS when present and otherwise
 * calls loadThumbnail. loadThumbnail fetches through the shared Volley ImageLoader, and
 * saveThumbnail writes the result so that the next call reads it from disk. The audio, video and
 * book path helpers and getThumbnail create their directories when called, rather than up front.
 */
package com.telnero.islamicscholar.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.callback.onClick;
import com.telnero.islamicscholar.constants.Constants;
import com.telnero.islamicscholar.utilities.Connectivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class Thumbnail {

    private static final String LOG_TAG = Thumbnail.class.getSimpleName();

    /**
     * Keeps only the last path segment of the URL, so "a/b/song.mp3" maps to AUDIO_DATA_PATH +
     * "/song.mp3"; the audio directory is created as a side effect.
     */
    public static String getAudioPath(String songUrl) {
        String fileName = Thumbnail.getFilenameFromUrl(songUrl);
        return getAudioPathFileName(fileName);
    }

    public static String getVideoPath(String videoUrl) {
        String fileName = getFilenameFromUrl(videoUrl);
        return getVideoPathFileName(fileName);
    }

    /**
     * Books are named from a plain name rather than a URL: "Notes" becomes BOOK_DATA_PATH +
     * "/Notes.pdf".
     */
    public static String getBookPath(String name) {
        String fileName = name + ".pdf";
        return getBookPathFileName(fileName);
    }

    /**
     * Unlike the audio, video and book helpers, neither getPath nor getPath29 creates its
     * directory; both only join a directory and the URL's last segment.
     */
    public static String getPath(String url) {
        String fileName = getFilenameFromUrl(url);
        return getMediaPath(fileName);
    }

    public static String getPath29(Context context, String url) {
        String fileName = getFilenameFromUrl(url);
        return getFilePath29(context, fileName);
    }

    /**
     * The mkdirs result is ignored: an existing directory and a failed creation look the same
     * here, and callers still get the joined path.
     */
    private static void createDir(String path) {
        File dir = new File(path);
        dir.mkdirs();
    }

    public static String getAudioPathFileName(String fileName) {
        createDir(Constants.AUDIO_DATA_PATH);
         return Constants.AUDIO_DATA_PATH + "/" + fileName;
    }

    public static String getVideoPathFileName(String fileName) {
        createDir(Constants.VIDEO_DATA_PATH);
        return Constants.VIDEO_DATA_PATH + "/" + fileName;
    }

    public static String getMediaPath(String fileName) {
         return Constants.pathDownloads + "/" + fileName;
    }

    public static String getBookPathFileName(String fileName) {
        createDir(Constants.BOOK_DATA_PATH);
        return Constants.BOOK_DATA_PATH + "/" + fileName;
    }

    /**
     * These three check the fixed data directories and return true only for an existing regular
     * file, so a directory of the same name counts as absent.
     */
    public static boolean getAudioFileAvailable(String songUrl) {
        return getFileAvaialable(songUrl, Constants.AUDIO_DATA_PATH);
    }

    public static boolean getVideoFileAvailable(String videoUrl) {

        return getFileAvaialable(videoUrl, Constants.VIDEO_DATA_PATH);
    }

    public static boolean getBookFileAvailable(String bookUrl) {

        return getFileAvaialable(bookUrl, Constants.BOOK_DATA_PATH);
    }

    /**
     * The Downloads-based checks resolve the app-specific external Downloads directory on each
     * call; getExternalFilesDir returns null when shared storage is unavailable, and the chained
     * call then throws NullPointerException.
     */
    public static boolean getAudioFileAvailableInDownloads(Context context,String url) {
        String path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        return getFileAvaialable29(url, path);
    }

    public static boolean getVideoFileAvailableInDownloads(Context context,String url) {
        String path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        return getFileAvaialable29(url, path);
    }

    public static String getFilePath29(Context context, String fileName) {
        String path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        return path + "/" + fileName;
    }

    /**
     * Takes a ready file name, not a URL, so no path segment is stripped.
     */
    public static boolean getBookFileAvailable29(Context context, String fileName) {
        String path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        return new File(path + "/" + fileName).isFile();
    }

    private static boolean getFileAvaialable29(String audioUrl, String path) {
        String fileName = getFilenameFromUrl(audioUrl);
        File file = new File(path + "/" + fileName);
        return file.isFile();
    }


    public static boolean getFileAvaialable(String audioUrl, String path) {
        String fileName = getFilenameFromUrl(audioUrl);
        File file = new File(path + "/" + fileName);
        return file.isFile();
    }

    public static boolean checkIfDirectoryExist(String path) {
        File file = new File(path);
        return file.exists() && file.isDirectory();
    }

    /**
     * Same check as getBookFileAvailable29, but against a directory the caller passes in.
     */
    public static boolean getBookFileAvailableForAboveMarshmallowVersions(String fileName, String bookPath) {
        File file = new File(bookPath + "/" + fileName);
        return file.isFile();
    }

    /**
     * Only the audio directory is scanned, and bare names rather than full paths are returned; a
     * missing or empty directory gives an empty list rather than null, in whatever order File.list
     * yields.
     */
    public static ArrayList<String> getDownloadsList() {
        ArrayList<String> downloadsList = new ArrayList<>();
        File audioDir = new File(Constants.AUDIO_DATA_PATH);
        if (audioDir.isDirectory()) {
            String[] children = audioDir.list();
            if (children != null && children.length > 0) {
                Collections.addAll(downloadsList, children);
            }
        }
        return downloadsList;
    }

    /**
     * Looks only for "thumb_" plus the URL's last segment, which matches files stored without a
     * channel code; returns null when no such file exists and never downloads.
     */
    public static String getThumbnailPath(Context context, String fileUrl) {
        File thumbsDir = new File(Constants.MEDIA_PATH_THUMBS);
        String fileName = "thumb_" + Thumbnail.getFilenameFromUrl(fileUrl);
        File thumbsFile = new File(thumbsDir, fileName);
        if (thumbsFile.exists()) {
            return thumbsFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * The channel code sits between the prefix and the name, so the same URL cached for two
     * channels gives two files: "pic.jpg" with "c1" becomes "thumb_c1pic.jpg", and with null it
     * becomes "thumb_pic.jpg".
     */
    public static void getThumbnail(final Context context, String fileUrl, final ImageView imageView, String channelCode) {

        File thumbsDir = new File(Constants.MEDIA_PATH_THUMBS);
        if (!thumbsDir.isDirectory()) {
            thumbsDir.mkdirs();
        }

        String fileName = Thumbnail.getFilenameFromUrl(fileUrl);
        if (channelCode == null) {
            fileName = "thumb_" + fileName;
        } else {
            fileName = "thumb_" + channelCode + fileName;
        }
        File thumbsFile = new File(thumbsDir, fileName);

        if (thumbsFile.exists()) {
            // thumbnail already exists, display the local file
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(thumbsFile);
                imageView.setImageDrawable(Drawable.createFromStream(fileInputStream, null));
            } catch (FileNotFoundException e) {
                // fall back to downloading the thumbnail
                loadThumbnail(context, imageView, fileUrl, thumbsFile, null, null);
            } finally {
                // The stream is closed here on both the success and the fallback path; a close
                // failure is only logged because the image is already set.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "Thumbnail Load Stream Closure Exception", e);
                    }
                }
            }
        } else {
            // thumbnail does not exist, download from url
            loadThumbnail(context, imageView, fileUrl, thumbsFile, null, null);
        }

    }

    /**
     * The progress bar and callback belong to this call alone: they are handed to loadThumbnail,
     * so another load neither shows this bar nor fires this callback.
     */
    public static void getThumbnail(final Context context, String fileUrl, final ImageView imageView, String channelCode, final ProgressBar progressBar, final onClick callback) {
        File thumbsDir = new File(Constants.MEDIA_PATH_THUMBS);
        if (!thumbsDir.isDirectory()) {
            thumbsDir.mkdirs();
        }

        // The name here is "thumb_" plus the URL's last segment only, so it is the same file that
        // getThumbnailPath looks for.
        String fileName = "thumb_" + Thumbnail.getFilenameFromUrl(fileUrl);
        File thumbsFile = new File(thumbsDir, fileName);

        if (thumbsFile.exists()) {
            // thumbnail already exists, display the local file
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(thumbsFile);
                imageView.setImageDrawable(Drawable.createFromStream(fileInputStream, null));
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // A cache hit reports completion with the same arguments (0, false) as a fresh
                // download, so callers cannot tell the two apart.
                if (callback != null) {
                    callback.onDownloadComplete(0, false);
                }
            } catch (FileNotFoundException e) {
                // fall back to downloading the thumbnail
                loadThumbnail(context, imageView, fileUrl, thumbsFile, progressBar, callback);
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "Thumbnail Load Stream Closure Exception", e);
                    }
                }
            }
        } else {
            // thumbnail does not exist, download from url
            loadThumbnail(context, imageView, fileUrl, thumbsFile, progressBar, callback);
        }

    }


    private static void loadThumbnail(final Context context, final ImageView imageView, final String fileUrl, final File saveFile, final ProgressBar progressBar, final onClick callback) {
        // Nothing happens when Connectivity reports no connection: the image view keeps its
        // content, the progress bar is not shown and the callback never fires.
        if (Connectivity.isInternetOn(context, false)) {
            ImageLoader imageLoader = VolleySingleton.getInstance(context)
                    .getImageLoader();

            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // ImageLoader delivers both listener methods on the main thread, which is why the
            // views can be touched directly inside them.
            imageLoader.get(fileUrl, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On failure the placeholder drawable is shown and the callback is not called,
                    // so a caller waiting on it hears only of success.
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    Drawable draw = context.getResources().getDrawable(R.drawable.quote);
                    imageView.setImageDrawable(draw);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                    Bitmap bitmap = imageContainer.getBitmap();
                    // When the image is not in its memory cache, ImageLoader first calls
                    // onResponse at once with a null bitmap; skipping null leaves the view and
                    // progress bar as they are until a later call brings the bitmap.
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                        // save bitmap
                        saveThumbnail(context, saveFile, bitmap);
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        if (callback != null) {
                            callback.onDownloadComplete(0, false);
                        }
                    }
                }
            });

        }
    }

    /**
     * Stored as PNG, and the quality value has no effect for PNG. Write failures are logged, and
     * a partial file is deleted, so that the thumbnail is downloaded again next time.
     */
    private static void saveThumbnail(Context context, File file, Bitmap bitmap) {
        FileOutputStream fileOutputStream = null;
        boolean saved = false;
        try {
            fileOutputStream = new FileOutputStream(file);
            // compress returns false when encoding fails, which leaves saved false and gets the
            // file removed below.
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    // A failed close may mean buffered bytes never reached disk, so the file is
                    // treated as not saved.
                    saved = false;
                    Log.e(LOG_TAG, "Thumbnail Save Exception", e);
                }
            }
            if (!saved) {
                file.delete();
            }
            // The whole Volley cache is cleared after every save attempt, whether it succeeded or
            // not, not just the entry for this URL.
            RequestQueue requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
            requestQueue.getCache().clear();
        }
    }

    /**
     * Children are deleted depth first because File.delete fails on a non-empty directory; the
     * first failure stops the walk and returns false, leaving the remaining entries in place.
     */
    public static boolean deleteDirs(String path) {
        File f = new File(path);
        if (f.isDirectory()) {
            for (String child : f.list()) {
                if (!deleteDirs(f + "/" + child)) {
                    return false;
                }
            }
        }
        return f.delete();
    }

    public static String getFilenameFromUrl(String url) {
        if (url == null) {
            throw new NullPointerException("URL Connot be null");
        } else {
            // Takes everything after the last '/': "a/b/clip.mp4" gives "clip.mp4"; with no '/'
            // lastIndexOf is -1, so the whole string is returned, and a trailing '/' gives an
            // empty name.
            return url.substring(url.lastIndexOf('/') + 1, url.length());
        }
    }

    public static String getBookFilenameFromUrl(String url) {
        if (url == null) {
            throw new NullPointerException("URL Connot be null");
        } else {
            // Takes the text after the last '=' and turns only "%20" into spaces:
            // "get?name=My%20Book" gives "My Book", while other escapes stay as they are.
            return url.substring(url.lastIndexOf('=') + 1, url.length()).replace("%20", " ");
        }
    }

    public static String getFilenameWithoutExtension(String url) {
        // "clip.mp4" gives "clip"; a string with no '.' makes lastIndexOf return -1, and substring
        // then throws StringIndexOutOfBoundsException.
        return url.substring(0, url.lastIndexOf('.'));
    }

    public static String getImagePath(Context inContext, Bitmap bitmap, String title) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage stores a copy in the shared image collection under the given title and
        // returns its content URI as a string, or null when the insert fails.
        return MediaStore.Images.Media.insertImage(inContext.getContentResolver(), bitmap, title, null);
    }

    public static Bitmap getBitmapFromView(View view) {
        // The view must already be measured and laid out, because a zero width or height makes
        // createBitmap throw IllegalArgumentException.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable =view.getBackground();
        // A new ARGB_8888 bitmap starts fully transparent, so when there is no background the
        // canvas is filled white to give the view an opaque backdrop.
        if (bgDrawable!=null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    public static Bitmap drawText(String text, AppCompatActivity activity){
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The margin is taken twice: on a 1080-pixel display the bitmap is 1060 wide and text
        // wraps at 1040; when the width is 0, the bitmap is 600 wide and text wraps at 580.
        int width = metrics.widthPixels; if (width != 0) width -= 20;
        else width = 600;
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        // The size is in pixels, so the text is not scaled for screen density.
        textPaint.setTextSize(35);
        textPaint.setFakeBoldText(true);
        StaticLayout mTextLayout = new StaticLayout(text, textPaint,width - 20, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        // The height comes from the laid-out text, so longer text gives a taller bitmap; RGB_565
        // has no alpha, which is why the canvas is filled white before the text is drawn.
        Bitmap bitmap = Bitmap.createBitmap(width, mTextLayout.getHeight(), Bitmap.Config.RGB_565);
        Canvas myCanvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        myCanvas.drawPaint(paint);
        myCanvas.save();
        myCanvas.translate(0, 0);
        mTextLayout.draw(myCanvas);
        myCanvas.restore();
        return bitmap;
    }

}
