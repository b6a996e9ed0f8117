package com.telnero.islamicscholar.utilities;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.telnero.islamicscholar.volley.Thumbnail;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton class of DownloadManager
 */
public class MediaDownloadManager
{

    private static final String LOG_TAG=MediaDownloadManager.class.getSimpleName();
    private static MediaDownloadManager mediaDownloadManager =null;
    private DownloadManager downloadManager =null;
    /**
     * Maps a key from Thumbnail.getFilenameWithoutExtension(url) to the id returned by
     * DownloadManager.enqueue; static, so it outlives any replaced instance.
     */
    private static final Map<String,Long> downloadRefrenceQueue = new ConcurrentHashMap<>();
    private Context mContext;
    private MediaDownloadManager(Context context)
    {
        // Holds the given context for the life of the singleton.
        downloadManager =(DownloadManager)(context).getSystemService(Context.DOWNLOAD_SERVICE);
         mContext = context;
    }

    /**
     * True once initDownloadManager has run at least once; getDownloadManager returns null before
     * that.
     */
    public static boolean isDownloadManagerAvailable()
    {
        if(MediaDownloadManager.mediaDownloadManager==null)
        {
            return false;
        }else
        {
            return true;
        }

    }
    public static void initDownloadManager(Context context)
    {
        // Each call replaces the instance, but the static reference queue keeps its entries.
        MediaDownloadManager.mediaDownloadManager = new MediaDownloadManager(context);
    }
    public static MediaDownloadManager getDownloadManager()
    {
        return MediaDownloadManager.mediaDownloadManager;

    }

    /**
     * Removes the download refrence for the given request id
     * @param refrenceId unique id of Downloadmanager request
     *
     */
    public void removeDownloadRefrence(long refrenceId)
    {
        // Locking the key set only orders callers that also lock it; cancelDownload iterates
        // without this lock.
        synchronized (downloadRefrenceQueue.keySet())
        {
            for(String key:downloadRefrenceQueue.keySet())
            {
                // The stored Long is unboxed for the comparison, so ids compare by value; removal
                // during iteration is allowed by ConcurrentHashMap.
                if(downloadRefrenceQueue.get(key)==refrenceId)
                {
                    downloadRefrenceQueue.remove(key);
                }
            }

        }
    }

    /**
     * Start download request and saves the refrence in a queue
     * @param url url of the resource to be downloaded
     * @return unique refrence id of the download request
     */
    public long startDownloadbook(String url,String bookName, Context context)
    {
        long refrenceId=-1;
        Uri srcUri= Uri.parse(url);

        // The file name is bookName plus ".pdf", e.g. "Tafsir" gives "Tafsir.pdf".
        String path = Thumbnail.getFilePath29(context, bookName+".pdf");
        Uri desUri= Uri.fromFile(new File(path));

        DownloadManager.Request request = new DownloadManager.Request(srcUri);

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);

        request.setVisibleInDownloadsUi(true);

        // This title and destination are set again below; the later setTitle(bookName) is what the
        // request keeps.
        request.setTitle(Thumbnail.getFilenameWithoutExtension(Thumbnail.getFilenameFromUrl(url)));
        request.setDestinationUri(desUri);

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(bookName);
        request.setDestinationUri(desUri);

        refrenceId = downloadManager.enqueue(request);

        // The key comes from the whole url, not bookName, so checkStatusFromUrl and
        // cancelDownload(String) must be given the same url.
        String key = Thumbnail.getFilenameWithoutExtension(url);
        // A second download of the same url overwrites the earlier id, which then can no longer be
        // found by url.
        downloadRefrenceQueue.put(key,refrenceId);
        return refrenceId;
    }
    public long startDownload(String url,String fileName, Context context)
    {
        long refrenceId=-1;
        // fileName is passed to getFilePath29, so it should carry its own extension.
        String path = Thumbnail.getFilePath29(context, fileName);
        Uri srcUri= Uri.parse(url);
        Uri desUri= Uri.fromFile(new File(path));


        DownloadManager.Request request = new DownloadManager.Request(srcUri);

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
         request.setAllowedOverRoaming(false);

         request.setVisibleInDownloadsUi(true);

         request.setTitle(Thumbnail.getFilenameWithoutExtension(Thumbnail.getFilenameFromUrl(url)));
        request.setDestinationUri(desUri);

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);




        refrenceId = downloadManager.enqueue(request);
         // Same key rule as startDownloadbook, so a book and a media file from one url share a
         // single entry.
         String key = Thumbnail.getFilenameWithoutExtension(url);
        downloadRefrenceQueue.put(key,refrenceId);
        return refrenceId;
    }

    /**
     * Gets the status of download request
     * @param refrenceId unique refrence id of download request
     * @return status code string
     */
    public String checkStatus(long refrenceId)
    {
        // Returned when the id is unknown to DownloadManager, e.g. -1 from
        // getDownloadRefrenceFromUrl.
        String status="status_empty";
        DownloadManager.Query q = new DownloadManager.Query();
        q.setFilterById(refrenceId);

        Cursor cursor = downloadManager.query(q);

        // Filtering by one id yields at most one row; only the first is read.
        if (cursor!=null && cursor.moveToFirst())
        {
            status = checkStatus(cursor);
        }

        // Closed on every path, including when no row matched.
        if(cursor!=null)
        {
            cursor.close();
        }
        return status;
    }
    public String checkStatusFromUrl(String url)
    {
        long refrenceId = getDownloadRefrenceFromUrl(url);
        return checkStatus(refrenceId);
    }

    /**
     * Gets the unique refrence id of particular download request
     * @param url url of download request
     * @return unique refrence id, or -1 if none
     */
    public long getDownloadRefrenceFromUrl(String url)
    {
        long refrenceId;
        Log.d("keykeykeykey","getDownloadRefrenceFromUrl url: "+url);

         String hashKey = Thumbnail.getFilenameWithoutExtension(url);
        Log.d("keykeykeykey","getDownloadRefrenceFromUrl: "+hashKey);

        if(downloadRefrenceQueue.containsKey(hashKey))
        {
            // containsKey and get are separate calls, so a concurrent removal between them leaves
            // a null that throws when unboxed.
            refrenceId=downloadRefrenceQueue.get(hashKey);
        }else
        {
            refrenceId=-1;
        }

        return refrenceId;
    }

    /**
     * Cancels the download request
     * @param refrenceId unique refrence id of download request
     * @return number of downloads removed
     */
    public int cancelDownload(long refrenceId)
    {
        // Any local file at Thumbnail.getAudioPath(key) is deleted for each matching key before
        // the system download is removed.
        for(String key:downloadRefrenceQueue.keySet())
        {
            if(downloadRefrenceQueue.get(key)==refrenceId)
            {
                downloadRefrenceQueue.remove(key);

               String path = Thumbnail.getAudioPath(key);
                File file = new File(path);
                if(file.exists())
                {
                    file.delete();
                }
            }
        }
      // The system download is removed even when no key matched the id.
      return downloadManager.remove(refrenceId);

    }

    /**
     * Cancel download request with url
     * @param url url of the resource to be cancelled
     * @return number of downloads removed, or -1 if the url is not in queue
     */
    public int cancelDownload(String url)
    {
        String key = Thumbnail.getFilenameWithoutExtension(url);

        // Keys not placed by a start method give -1, which differs from the 0 DownloadManager
        // returns when nothing was removed.
        if(downloadRefrenceQueue.containsKey(key))
        {
            long refrences = downloadRefrenceQueue.remove(key);


           return downloadManager.remove(refrences);
        }else
        {
            return -1;
        }

    }

    /**
     * Checks if a download request is in queue or not against a given refrence id
     * @param refrenceId unique refrence id of download request
     * @return true if refrenceId is in queue false if not in Queue
     */

    public boolean checkDownloadRefrence(long refrenceId)
    {
        boolean exist=false;
        synchronized (downloadRefrenceQueue.keySet())
        {
            for(String key:downloadRefrenceQueue.keySet())
            {
                if(downloadRefrenceQueue.get(key)==(refrenceId))
                {
                    exist=true;
                    break;
                }
            }

        }
        return exist;
    }
    /**
     * Maps DownloadManager status constants to strings; an unmatched status gives an empty string,
     * unlike "status_empty" from checkStatus(long).
     */
    private String checkStatus(Cursor cursor)
    {
        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
        // The local file's URI is read but its value is not used.
        cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

        String status_code ;
        switch(status)
        {
            case  DownloadManager.STATUS_FAILED :{

                status_code="status_failed";
                break;
            }
            case  DownloadManager.STATUS_PAUSED  :{

                status_code="status_paused";


                break;
            }
            case DownloadManager.STATUS_PENDING:{

                status_code="status_pending";


                break;
            }
            case DownloadManager.STATUS_RUNNING:{
                status_code="status_running";


                break;
            }
            case  DownloadManager.STATUS_SUCCESSFUL:{

                status_code="status_successful";



                break;
            }
            default:{
                status_code="";
                break;

            }
        }

        return status_code;
    }

}
