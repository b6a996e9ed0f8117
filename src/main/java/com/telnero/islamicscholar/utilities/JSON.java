/*
 * Turns JSON from the media library service into Media and CategoryMedia models, and pulls the
 * known arrays and the status out of a response object. Callers first get an array with
 * getMediaJSONArray or getCategoriesJSONArray, then pass it to the matching list method, which
 * calls a single-object parser for each element. A missing required key throws JSONException and
 * aborts the whole list, while a null or empty array gives an empty list.
 */
package com.telnero.islamicscholar.utilities;

import com.telnero.islamicscholar.model.CategoryMedia;
import com.telnero.islamicscholar.model.Media;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  class JSON {

    // JSON strings

    private static final String JSON_COUNT = "countMedia";
    private static final String JSON_KEY_MEDIA_AUDIO_URL = "audioUrl";
    /**
     * Key of the media array returned by getMediaJSONArray.
     */
    private static final String JSON_KEY_MEDIA_DATA_ARRAY = "appListMediaResponses";
    private static final String JSON_KEY_MEDIA_URL = "mediaUrl";
    /**
     * Key of the category array returned by getCategoriesJSONArray.
     */
    private static final String JSON_KEY_MEDIA_CATEGORIES_ARRAY = "categoryResponses";
    private static final String JSON_KEY_MEDIA_IMGES_ARRAY = "appCategories";
    private static final String JSON_KEY_IMAGES = "categoryImages";
    /**
     * Holds the same key text as JSON_KEY_IMAGES.
     */
    private static final String JSON_KEY_SPIRITUAL_DATA_ARRAY = "categoryImages";
    private static final String JSON_KEY_MEDIA_PROGRAMM_ARRAY = "programResponses";
    private static final String JSON_KEY_ID = "id";
    private static final String JSON_PARENT_ID = "parentId";
    private static final String JSON_NEWS_URL = "url";
    private static final String JSON_NEWS_TITLE = "title";
    private static final String JSON_GALLERY_TITLE = "title";
    private static final String JSON_IMAGES_URL = "imageUrl";
    private static final String JSON_KEY_SHORT_URL = "shortUrl";

    private static final String THUMBNAIL_URL = "thumbnailUrl";
    private static final String JSON_KEY_THUMBNAIL_URL = "thumbnailUrl";

    private static final String JSON_KEY_NAME_NORMAL = "normalName";
    private static final String JSON_KEY_NAME_IN_NATIVE = "nameInNative";
    private static final String JSON_KEY_NAME_IN_ROMAN = "nameInRoman";
    private static final String JSON_KEY_CATEGORY = "mediaType";
    private static final String JSON_KEY_TYPE = "type";
    private static final String JSON_KEY_MEDIA_FILESIZE = "fileSize";
    private static final String JSON_KEY_MEDIA_DESCRIPTION = "mediaDetail";
    private static final String JSON_KEY_YOUTUBE_URL = "youtubeUrl";
    private static final String JSON_KEY_MEDIA_CREATED_ON = "createdOn";
    private static final String JSON_KEY_DURATION = "duration";
    private static final String JSON_KEY_MEDIA_CAT_NAME = "mediaType";
    private static final String PROGRAM_NAME_ROMAN = "pronameInRoman";

    private static final String ISENABLE = "enabled";



    private static final String JSON_KEY_DESCRIPTION = "description";

    private static final String JSON_KEY_FILE_TYPE = "fileType";
    private static final String JSON_KEY_CREATED_DATE = "createdDate";
    private static final String JSON_KEY_LANGUAGE = "language";
    private static final String JSON_KEY_NAME_NATIVE = "nativeName";
    private static final String JSON_KEY_STATUS = "status";
    private static final String JSON_KEY_PAGES = "totalPages";
    private static final String JSON_KEY_BOOK_DATA_ARRAY = "books";
    private static final String JSON_KEY_JILD_NO = "bookJildNo";
    private static final String JSON_KEY_BOOK_ID = "bookId";
    private static final String JSON_KEY_READING_TYPE = "readingType";
    private static final String JSON_KEY_FEATURED = "featured";
    /**
     * Media Bean Object from JSONObject
     *
     * @param jsonObject jsonObject
     * @return Media;
     * @throws JSONException JSONException
     */
    public static Media getMediaBeanFromJSONObject(JSONObject jsonObject) throws JSONException {
        // getInt, getString and getBoolean throw JSONException when a key is absent, so id,
        // nameInNative, nameInRoman, shortUrl, thumbnailUrl, mediaType, duration, fileType,
        // youtubeUrl, mediaDetail, fileSize and featured are all required.
        int id = jsonObject.getInt(JSON_KEY_ID);
        String mediaTitleNat = jsonObject.getString(JSON_KEY_NAME_IN_NATIVE);
        String mediaTitle = jsonObject.getString(JSON_KEY_NAME_IN_ROMAN);
        String mediaShortUrl = jsonObject.getString(JSON_KEY_SHORT_URL);
        String mediaThumbUrl = jsonObject.getString(THUMBNAIL_URL);
        String mediaCat = jsonObject.getString(JSON_KEY_MEDIA_CAT_NAME);
        String mediaduration = jsonObject.getString(JSON_KEY_DURATION);
        String mediafiletype = jsonObject.getString(JSON_KEY_FILE_TYPE);
        String mediayoutubeurl = jsonObject.getString(JSON_KEY_YOUTUBE_URL);
        // mediaUrl and audioUrl are optional; when the key is absent, the field holds the text
        // "null" rather than a Java null.
        String mediaUrl ="null";
        if (jsonObject.has(JSON_KEY_MEDIA_URL)) {
            mediaUrl = jsonObject.getString(JSON_KEY_MEDIA_URL);

        }
        String mediaAudioUrl = "null";
        if (jsonObject.has(JSON_KEY_MEDIA_AUDIO_URL)) {
            mediaAudioUrl = jsonObject.getString(JSON_KEY_MEDIA_AUDIO_URL);

        }
        String mediaDetails = jsonObject.getString(JSON_KEY_MEDIA_DESCRIPTION);
        String mediafilesize = jsonObject.getString(JSON_KEY_MEDIA_FILESIZE);
        boolean featured = jsonObject.getBoolean("featured");
        String mprogname =null;
        // In Android's org.json, getString returns a JSON null as the text "null", which is why
        // that text is tested here. Example: pronameInRoman null and mediaType "Audio" give the
        // name "Audio".
        if (jsonObject.has("pronameInRoman")&&!jsonObject.getString("pronameInRoman").equals("null")) {
            mprogname = jsonObject.getString("pronameInRoman");
        }else {
            mprogname=mediaCat;

        }

        // The arguments are positional: id, roman title, thumbnail URL, program or type name,
        // duration, file type, media URL, audio URL, detail, file size and YouTube URL, in the
        // order the Media constructor takes them.
        return new Media(id, mediaTitle, mediaThumbUrl, mprogname, mediaduration, mediafiletype, mediaUrl, mediaAudioUrl, mediaDetails, mediafilesize, mediayoutubeurl);
    }

    /**
     * MediaBeanList from JSONArray
     *
     * @param jsonArrayMedia jsonObject
     * @return mediaArrayList;
     * @throws JSONException JSONException
     */
    public static List<Media> getMediaBeanListFromJSONArray(JSONArray jsonArrayMedia) throws JSONException {
        List<Media> mediaBeanList = new ArrayList<Media>();
        // A single bad element throws, and no partial list is returned.
        if (jsonArrayMedia != null && jsonArrayMedia.length() > 0) {
            for (int index = 0; index < jsonArrayMedia.length(); index++) {
                mediaBeanList.add(getMediaBeanFromJSONObject(jsonArrayMedia.getJSONObject(index)));
            }
        }
        return mediaBeanList;
    }


    /**
     * type find from JSONObject
     *
     * @param jsonObject jsonObject
     * @return notificationtype;
     * @throws JSONException JSONException
     */
    public static String getJSONNotificationType(JSONObject jsonObject) throws JSONException {
        // Throws JSONException when the object has no type key.
        return jsonObject.getString("type");

    }

    /**
     * Category Media Bean Object from JSONObject
     *
     * @param jsonObject jsonObject
     * @return CategoryMedia;
     * @throws JSONException JSONException
     */
    public static CategoryMedia getCategoryMediaBeanFromJSONObject(JSONObject jsonObject) throws JSONException {

        // getInt also accepts numbers sent as numeric strings, such as "5", and truncates a
        // fractional number to an int.
        int cat_id = jsonObject.getInt(JSON_KEY_ID);
        String cat_name = jsonObject.getString(JSON_KEY_CATEGORY);
        int parent_id = jsonObject.getInt(JSON_PARENT_ID);
        int countMedia = jsonObject.getInt(JSON_COUNT);
        return new CategoryMedia(cat_id, cat_name, parent_id, countMedia);
    }

    /**
     * Category MediaBeanList from JSONArray
     *
     * @param jsonArrayMediaCategory jsonObject
     * @return mediaArrayList;
     * @throws JSONException JSONException
     */
    public static List<CategoryMedia> getCategoryMediaBeanListFromJSONArray(JSONArray jsonArrayMediaCategory) throws JSONException {
        List<CategoryMedia> categoryMediaBeanList = new ArrayList<CategoryMedia>();
        if (jsonArrayMediaCategory != null && jsonArrayMediaCategory.length() > 0) {
            JSONObject jsonObject = null;
            for (int index = 0; index < jsonArrayMediaCategory.length(); index++) {
                jsonObject = jsonArrayMediaCategory.getJSONObject(index);
                jsonObject.getString(JSON_PARENT_ID);
                categoryMediaBeanList.add(getCategoryMediaBeanFromJSONObject(jsonObject));
            }
        }
        return categoryMediaBeanList;
    }

    /**
     * Category MediaBeanList from JSONArray
     *
     * @param jsonArrayMediaCategory jsonObject
     * @return mediaArrayList;
     * @throws JSONException JSONException
     */
    public static List<CategoryMedia> getprogramMediaBeanListFromJSONArray(JSONArray jsonArrayMediaCategory) throws JSONException {
        // Walks the array the same way as getCategoryMediaBeanListFromJSONArray(JSONArray),
        // parsing each element as a CategoryMedia.
        List<CategoryMedia> categoryMediaBeanList = new ArrayList<CategoryMedia>();
        if (jsonArrayMediaCategory != null && jsonArrayMediaCategory.length() > 0) {
            JSONObject jsonObject = null;
            for (int index = 0; index < jsonArrayMediaCategory.length(); index++) {
                jsonObject = jsonArrayMediaCategory.getJSONObject(index);
                Integer.parseInt(jsonObject.getString(JSON_PARENT_ID));
                categoryMediaBeanList.add(getCategoryMediaBeanFromJSONObject(jsonObject));
            }
        }
        return categoryMediaBeanList;
    }



    /**
     * Category MediaBeanList from JSONArray, only entries with the given parent id
     *
     * @param jsonArrayMedia jsonObject
     * @return mediaArrayList;
     * @throws JSONException JSONException
     */
    public static List<CategoryMedia> getCategoryMediaBeanListFromJSONArray(JSONArray jsonArrayMedia, String subCategoryId) throws JSONException {
        List<CategoryMedia> catMediaBeanList = new ArrayList<CategoryMedia>();
        if (jsonArrayMedia != null && jsonArrayMedia.length() > 0) {
            JSONObject jsonObject = null;
            for (int index = 0; index < jsonArrayMedia.length(); index++) {
                jsonObject = jsonArrayMedia.getJSONObject(index);
                // parentId is compared as text, so subCategoryId must match it exactly: "5"
                // matches parentId 5 but "05" does not, and a null subCategoryId matches nothing.
                if (jsonObject.getString(JSON_PARENT_ID).equals(subCategoryId)) {
                    catMediaBeanList.add(getCategoryMediaBeanFromJSONObject(jsonObject));
                }
            }
        }
        return catMediaBeanList;
    }


    /**
     * Get JSON object media with array
     *
     * @param jsonObject jsonObject
     * @return JSON ArrayMedia;
     * @throws JSONException JSONException
     */
    public static JSONArray getMediaJSONArray(JSONObject jsonObject) throws JSONException {
        // Throws JSONException when the key is missing or its value is not an array.
        return jsonObject.getJSONArray(JSON_KEY_MEDIA_DATA_ARRAY);
    }

    /**
     * Get JSON object media category with array
     *
     * @param jsonObject jsonObject
     * @return JSON ArrayMediaCat;
     * @throws JSONException JSONException
     */
    public static JSONArray getCategoriesJSONArray(JSONObject jsonObject) throws JSONException {
        // Throws JSONException when the key is missing or its value is not an array.
        return jsonObject.getJSONArray(JSON_KEY_MEDIA_CATEGORIES_ARRAY);
    }

    /**
     * Get JSON object status
     *
     * @param jsonObject jsonObject
     * @return status number
     * @throws JSONException JSONException
     */
    public static int getJSONResponseStatus(JSONObject jsonObject) throws JSONException {
        // The status may be a number or a numeric string; any other value throws JSONException.
        return jsonObject.getInt(JSON_KEY_STATUS);
    }

}
