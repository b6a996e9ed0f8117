/*
 * Holds the shared values for the app: service and image base addresses, storage folders, file
 * extensions, media type codes, download status keys, notification topics and scheduling values.
 * The fields of an interface are implicitly static and final, so the paths that call Environment
 * are computed once, when the interface is first initialized. Many request strings end with an
 * open query parameter so that callers can append a value.
 */
package com.telnero.islamicscholar.constants;

import android.os.Environment;

public interface Constants
{
    String DOMAIN = "https://www.telnero.net/";
    String APPLICTION_PATH_MEDIA = DOMAIN + "medialibraryservice/";
    /**
     * These two media paths embed 6 as a literal, which is the same value as APPLICATION_WEB_ID.
     */
    String MEDIA_APPLICATION_PATH = DOMAIN + "medialibraryservice/appcategory/6";
    String SEARCH_COMPLETE = DOMAIN + "medialibraryservice/";
    String MEDIA_APPLICATION_PATH_CAT = DOMAIN + "medialibraryservice/category/app/6";
    String MEDIA_APPLICATION_PATH_FEATURED = DOMAIN + "medialibraryservice/category/app/6?featured=1";

    /**
     * This resolves the public Downloads directory once, when the class is initialized, and keeps
     * it as a string.
     */
    String pathDownloads = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));

    String SD_CARD = Environment.getExternalStorageDirectory().getPath();
    String APP_FOLDER = "RohaniElaj";
    String MEDIA_FOLDER_MAP3 = "Audio";
    String MEDIA_FOLDER_MAP4 = "Video";
    String MEDIA_FOLDER_PDF = "Pdf";
    String MEDIA_FOLDER_THUMBNAILS = "Thumbnailsmuftiqasim";
    String THUMBNAIL_FOLDER = "mediathumbs";

    String SD_CARD_FOLDER = "Mufti Qasim";
    /**
     * The media paths are built as SD_CARD, then SD_CARD_FOLDER, then a subfolder; audio files,
     * for example, go to the external storage root followed by Mufti Qasim/Audio.
     */
    String AUDIO_DATA_PATH = SD_CARD + "/"+SD_CARD_FOLDER+"/" + MEDIA_FOLDER_MAP3;
    String VIDEO_DATA_PATH = SD_CARD + "/"+SD_CARD_FOLDER+"/" + MEDIA_FOLDER_MAP4;
    /**
     * Book files use the literal PDF subfolder under the same root.
     */
    String BOOK_DATA_PATH = SD_CARD + "/"+SD_CARD_FOLDER+"/PDF";
    String MEDIA_PATH_THUMBS = SD_CARD + "/"+SD_CARD_FOLDER+"/" + THUMBNAIL_FOLDER;


    String BOOK_EXT = ".pdf";
    String PDF = ".pdf";
    String MP3 = ".mp3";
    String MP4 = ".mp4";
    String THUMBNAIL_NAME = "thumb_";
    int APPLICATION_WEB_ID = 6;
    String ID = "id";
    String PARENT_ID = "parent_id";
    String INDEX = "index";

    String REDIRECT_FRAGMENT = "fragment";

    String prefix = "wspamphletslibrary/allbooks?sync_datatime=";
    /**
     * This ends with sync_datatime=, so a caller has to append a sync timestamp before sending the
     * request.
     */
    String PAMPHLETS_PREFIX = DOMAIN + prefix;

    String STAGE_URL = "https://stage.example/";
    String URL_TEST = "https://test-stage.example/";
    String URL_PREFEX = "bookservice/";
    String URL_SERVICE_BOOK = "allbooks?app_id=9&sync_datatime=";
    String URL_POSTFIX = "&category=";


    /**
     * This joins DOMAIN, URL_PREFEX and URL_SERVICE_BOOK into a book request for app id 9 that
     * ends awaiting a sync_datatime value; URL_POSTFIX can then add a category.
     */
    String NEW_URL_CATEGORYWISE_BOOK_DATA = DOMAIN + URL_PREFEX + URL_SERVICE_BOOK;
    String NEW_URL_SERVICE_BOOK = "books/app/9?sync_datatime=";
    String IMG_URL = "https://data2.telnero.net/mobile/static/images/apps/64/app/";
    String PROGRAM_IMG_URL = "https://data2.telnero.net/mobile/static/images/apps/64/app/featured/";


    /**
     * A 24-hour date-time pattern, for example 2-digit hours from 00 to 23.
     */
    String PATTERN_DATE_TIME_24 = "yyyy-MM-dd HH:mm:ss";


    /**
     * These are the file_type codes stored in the downloads table; SQLClientHelper compares
     * against TYPE_VIDEO and queries books with the literal 2, which equals TYPE_BOOK.
     */
    int TYPE_VIDEO = 0;
    int TYPE_AUDIO = 1;
    int TYPE_BOOK = 2;
    int REQUEST_PERMISSION_CODE = 1;
    int REQUEST_PERMISSION_CODE_test = 2;

    String DOWNLOAD_URL_PAMPHLET = "https://data2.telnero.net/Data/Pamphlets/Download/";
    String DOWNLOAD_URL_BOOK = "https://data2.telnero.net/Data/Books/Download/";

    String BOOK_DESCRIPTION_ARGUMENT = "book_description_argument";

    String MEDIA_DESCRIPTION_ARGUMENT = "media_description_argument";
    String SEARCH_MEDIA_DESCRIPTION_ARGUMENT = "search_media_description_argument";
    String BOOK_KEY_CATEGORY_ID = "category_id";
    /**
     * Status keys are plain strings, separate from any numeric status codes, and are meant to be
     * compared by value.
     */
    String STATUS_SUCCESSFUL = "status_successful";
    String STATUS_PENDING = "status_pending";
    String STATUS_RUNNING = "status_running";
    String STATUS_PAUSED = "status_paused";
    String STATUS_FAILED = "status_failed";
    String STATUS_EMPTY = "status_empty";
    String SD_CARD_NOT_AVAILABLE = "sd_card_not_available";
    String MEDIA_NOT_AVAILABLE = "media_not_available";
    String MEDIA_AVAILABLE = "media_available";
    String FIREBASE_NOTIFICATION_TOPIC = "muftiqasim";

    String FIREBASE_NOTIFICATION_MEDIA_TOPIC = "muftiqasim_media";
    String FIREBASE_NOTIFICATION_MEDIA_TOPIC_T = "muftiqasim_media_test";

    String PUSH_NOTIFICATION_PERMISSION = "push_notification_permission";

    int JOB_ID = 111;


    String post = "&catId=";
    String URL = "https://www.telnero.net/";

    /**
     * 1000 * 60 * 15 gives 900000 milliseconds, or fifteen minutes; it is computed in int
     * arithmetic and then widened to long, which is well within range.
     */
    long MIN_PERIOD_MILLIS = 1000 * 60 * 15;
}
