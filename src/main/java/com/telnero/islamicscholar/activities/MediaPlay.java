/*
 * Shows one media item passed in the intent, with its thumbnail, title and duration. It plays,
 * shares and downloads that item and lists related items from the same category below it, fetched
 * one page at a time. State lives in shared fields: isvideo and mediaUrl choose between the video
 * and audio form, while isavailable, downloading and downloadKey mirror what is on disk or in
 * progress and drive the download label's text. initializeView, the player_layout toggle and
 * CheckDownload each recompute those fields before acting on them. Audio plays in an in-app
 * MediaPlayer that is prepared on a worker thread, and video is handed to another activity.
 */
package com.telnero.islamicscholar.activities;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.callback.OnDownloadComplete;
import com.telnero.islamicscholar.callback.RecyclerViewClickListener;
import com.telnero.islamicscholar.callback.RecyclerViewEndListener;
import com.telnero.islamicscholar.constants.Constants;
import com.telnero.islamicscholar.database.SQLClientHelper;
import com.telnero.islamicscholar.model.Media;
import com.telnero.islamicscholar.resuseableview.MediaListView;
import com.telnero.islamicscholar.utilities.Common;
import com.telnero.islamicscholar.utilities.Connectivity;
import com.telnero.islamicscholar.utilities.JSON;
import com.telnero.islamicscholar.utilities.Requests;
import com.telnero.islamicscholar.utilities.SharedPreferencesFunctions;
import com.telnero.islamicscholar.volley.Thumbnail;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.downloader.Status;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on BaseDownloadingActivity, whose startDownload, cancelDownload, isMediaDownloading and
 * addOnDownloadCompleteListener carry out the downloads that this screen starts, cancels and
 * watches.
 */
public class MediaPlay extends BaseDownloadingActivity {
    private ProgressBar progressBar;
    /**
     * Related items gathered across all fetched pages, with the shown item filtered out once; the
     * whole list goes to the list view on every update.
     */
    private List<Media> mediaList;
    /**
     * Id of the item in the header, used to drop it from a fetched page and then reset to 0; 0
     * means nothing is filtered.
     */
    int shownMediaId;
    private final static int PAGE_SIZE = 20;
    /**
     * Next page to request, starting at 1; it is advanced when the URL is built, before any
     * response arrives.
     */
    private int page = 1;
    SQLClientHelper db_client;
    String search = "";
    /**
     * Category filter for the related list; onCreate puts the single cat_id from the intent in it.
     */
    List<Integer> selectedCategoriesList = new ArrayList<>();
    private static boolean listLoaderStarted = false;
    private MediaListView mediaListView;
    TextView downlaod;
    /**
     * Download id stored in shared preferences under the item title plus extension, e.g.
     * "Talk.mp4" or "Talk.mp3", and read back whenever the form or item changes.
     */
    int downloadKey;
    /**
     * downloading and isavailable are recomputed together, and for the label an active download
     * takes precedence over a file on disk.
     */
    boolean downloading;
    ProgressDialog progressDialog = null;
    LinearLayout back;
    TextView heading;
    String mediaUrl;
    boolean isavailable;
    Uri audioUri;
    private MediaPlayer mPlayer;
    LinearLayout downalod;
    private Media mediaBean;
    ImageView play_btn;
    TextView duration;
    ProgressBar progress;
    TextView img_overlay;
    /**
     * Media type passed with database records; it follows isvideo when the form is switched.
     */
    int type = Constants.TYPE_VIDEO;
    ImageView img_thumb;
    TextView language_text;
    LinearLayout share_layout;
    ImageView search_img;
    private SeekBar mSeekBar;
    /**
     * True while the video form is active; play, share and download each branch on it.
     */
    public boolean isvideo = true;
    boolean isDeleted;
    Status status;
    LinearLayout player_layout;
    TextView name;
    /**
     * Main-thread handler, created in onCreate, that runs mRunnable to move the seek bar each
     * second.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    RecyclerView related_list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_player);
        db_client = SQLClientHelper.getInstance(MediaPlay.this);
        initalizingDownloader();

        mediaList = new ArrayList<>();
        downlaod = findViewById(R.id.downlaod);
        duration = findViewById(R.id.duration);
        back = findViewById(R.id.back);
        downalod = findViewById(R.id.downalod);
        player_layout = findViewById(R.id.player_layout);
        language_text = findViewById(R.id.language_text);
        img_thumb = findViewById(R.id.img_thumb);
        share_layout = findViewById(R.id.share_layout);
        img_overlay = findViewById(R.id.img_overlay);
        play_btn = findViewById(R.id.play_btn);
        name = findViewById(R.id.name);

        progress = findViewById(R.id.progress);

        // getIntExtra returns 0 when the intent has no cat_id, so category 0 is requested then.
        selectedCategoriesList.add(getIntent().getIntExtra("cat_id", 0));
        // The response is handled later on the main thread, after onCreate returns. This relies on
        // listener() having built mediaListView by then, because updateMediaList uses it.
        createMediaRequest(selectedCategoriesList);

        heading = findViewById(R.id.heading);
        heading.setText("MEDIA");

        // The intent must carry the Media extra; without the extras bundle or the extra, this line
        // or the next fails with a NullPointerException.
        mediaBean = (Media) getIntent().getExtras().getSerializable("media_description_argument");
        // This is set after the request is sent, but the response cannot be handled before
        // onCreate returns, so the filter in onResponse sees this id.
        shownMediaId = mediaBean.getId();
        search_img = findViewById(R.id.search_img);
        search_img.setVisibility(View.GONE);
        mHandler = new Handler();
        mSeekBar = findViewById(R.id.seekbar);

        // If initializeView throws, listener() is skipped and no click handlers or list view are
        // set up.
        try {
            initializeView(mediaBean);
            listener();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    private void initalizingDownloader() {
        PRDownloader.initialize(getApplicationContext());
        // Enabling database for resume support even after the application is killed:
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .build();
        PRDownloader.initialize(getApplicationContext(), config);
    }

    /**
     * Chooses the form from the file type and refreshes the download label. "All" has both forms,
     * so video is chosen first and the toggle is shown, labelled with the form a tap switches to.
     * "Video" hides the toggle. Any other type is treated as audio only and uses getAudioUrl() and
     * the seek bar.
     */
    public void initializeView(Media media) {
        if (media.getFileType().equals("All")) {
            language_text.setText("Audio");
            mSeekBar.setVisibility(View.GONE);
            player_layout.setVisibility(View.VISIBLE);
            isvideo = true;
            mediaUrl = media.getUrl();
            type = Constants.TYPE_VIDEO;
        } else if (media.getFileType().equals("Video")) {
            mediaUrl = media.getUrl();
            isvideo = true;
            player_layout.setVisibility(View.INVISIBLE);
        } else {
            mediaUrl = media.getAudioUrl();
            mSeekBar.setVisibility(View.VISIBLE);
            player_layout.setVisibility(View.INVISIBLE);
            isvideo = false;
            type = Constants.TYPE_AUDIO;
        }
        // Either location counts as available, and the Downloads location is checked first.
        if (isvideo) {
            downloadKey = SharedPreferencesFunctions.getDownloadKey(getApplicationContext(), media.getTitle() + ".mp4");
            downloading = isMediaDownloading(mediaUrl);
            if (Thumbnail.getVideoFileAvailableInDownloads(getApplicationContext(), mediaUrl)) {
                isavailable = true;
            } else if (Thumbnail.getVideoFileAvailable(mediaUrl)) {
                isavailable = true;
            } else {
                isavailable = false;
            }

        } else {
            downloadKey = SharedPreferencesFunctions.getDownloadKey(getApplicationContext(), media.getTitle() + ".mp3");
            downloading = isMediaDownloading(mediaUrl);
            if (Thumbnail.getAudioFileAvailableInDownloads(getApplicationContext(), mediaUrl)) {
                isavailable = true;
            } else if (Thumbnail.getAudioFileAvailable(mediaUrl)) {
                isavailable = true;
            } else {
                isavailable = false;
            }
        }

        // An active download wins, so the label reads Cancel even when a file is also found.
        if (downloading) {
            downlaod.setText("Cancel");
        } else {
            if (isavailable) {
                downlaod.setText("Delete");
                // Each time this runs with the file present, the item is recorded in the database
                // with mediaUrl and the current type.
                db_client.addDownloadMedia(media.getId(), media.getThumbnailUrl(), type, media.getTitle(), media.getDuration(), mediaUrl);
            } else {
                downlaod.setText("Download");
            }
        }
        // banner1 is shown while the thumbnail loads and stays if loading fails.
        Picasso.get().load(media.getThumbnailUrl()).error(R.drawable.banner1).placeholder(R.drawable.banner1).into(img_thumb);
        name.setText(media.getTitle());
        duration.setText(media.getDuration());

    }

    /**
     * Requests the next page of related items for the given categories. page++ sends the current
     * page and then advances it: the first call asks for page 1 and leaves page at 2. Since this
     * happens before the response, a failed page is not requested again and the next call asks for
     * the page after it.
     */
    private void createMediaRequest(List<Integer> cat_id) {
        // Static, so every instance of this activity shares it; only updateMediaList clears it, so
        // a failed or non-OK response leaves it true.
        listLoaderStarted = true;
        Requests.createDataFetchRequest(
                getApplicationContext(),
                Common.getMediaDataURl(page++, PAGE_SIZE, null, search, cat_id, ""),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int responseCode = JSON.getJSONResponseStatus(response);
                            List<Media> list = new ArrayList<>();
                            // Any other status adds nothing, and the progress view stays visible
                            // because updateMediaList is not called.
                            if (HttpsURLConnection.HTTP_OK == responseCode) {
                                List<Media> tempList = JSON.getMediaBeanListFromJSONArray(
                                        JSON.getMediaJSONArray(response));
                                for (int i = 0; i < tempList.size(); i++) {
                                    // Items whose URL is the text "null" are left out; getUrl()
                                    // must not return a null reference here or equals would throw.
                                    if (!tempList.get(i).getUrl().equals("null")) {
                                        list.add(tempList.get(i));
                                    }
                                }
                                // Removes the item currently shown from the related list, at most
                                // once. After a match shownMediaId is set to 0, so later pages keep
                                // any copy of it.
                                if (shownMediaId != 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getId() == shownMediaId) {
                                            list.remove(i);
                                            shownMediaId = 0;
                                            break;
                                        }
                                    }
                                }
                                mediaList.addAll(list);
                                updateMediaList();
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are only logged; the list and the progress view are left
                        // as they are.
                        Log.e("HSN", "", error);
                    }
                }
        );
    }

    /**
     * Passes the full accumulated list, not just the newest page, then clears the loading flag and
     * hides the progress view.
     */
    private void updateMediaList() {
        mediaListView.updateList(mediaList);
        listLoaderStarted = false;
        progress.setVisibility(View.GONE);
    }

    private void listener() {
        // Disabled on tap to block a second share. Every branch below ends in shareLink or
        // shareFile, and both re-enable it 300 ms after asking for the chooser.
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_layout.setEnabled(false);
                if (isavailable) {
                    String mediaPath = null;
                    String type = null;
                    // Here the helper's location is tried before Downloads. The MIME type follows
                    // where the file was found: a wildcard type for the helper location and an
                    // exact type for Downloads.
                    if (!isvideo) {
                        if (Thumbnail.getAudioFileAvailable(mediaBean.getAudioUrl())) {
                            mediaPath = Thumbnail.getAudioPath(mediaBean.getAudioUrl());
                            type = "audio/*";
                        } else if (Thumbnail.getAudioFileAvailableInDownloads(getApplicationContext(), mediaBean.getAudioUrl())) {
                            mediaPath = Thumbnail.getPath29(getApplicationContext(), mediaBean.getAudioUrl());
                            type = "audio/mp3";
                        }
                    } else {
                        if (Thumbnail.getVideoFileAvailable(mediaBean.getUrl())) {
                            mediaPath = Thumbnail.getVideoPath(mediaBean.getUrl());
                            type = "video/*";
                        } else if (Thumbnail.getVideoFileAvailableInDownloads(getApplicationContext(), mediaBean.getUrl())) {
                            mediaPath = Thumbnail.getPath29(getApplicationContext(), mediaBean.getUrl());
                            type = "video/mp4";
                        }
                    }
                    // If neither lookup finds the file, the link is shared as for media not
                    // downloaded.
                    if (mediaPath != null) {
                        shareFile(mediaPath, mediaBean.getTitle(), true, type);
                    } else {
                        shareLink(isvideo ? mediaBean.getUrl() : mediaBean.getAudioUrl(), mediaBean.getTitle());
                    }
                } else {
                    // Without a local copy, the web URL of the active form is shared as text.
                    if (isvideo) {
                        shareLink(mediaBean.getUrl(), mediaBean.getTitle());
                    } else {
                        shareLink(mediaBean.getAudioUrl(), mediaBean.getTitle());
                    }
                }
            }
        });
        // Switches the same item between its video and audio forms and recomputes the download
        // state for the new form. The label names the form the next tap switches to, so it reads
        // Video while audio is active.
        player_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play icon is reset in both directions.
                Picasso.get().load(R.drawable.play).into(play_btn);
                if (isvideo) {
                    // Switching to audio does not create a player; the first tap on play builds
                    // one.
                    mediaUrl = mediaBean.getAudioUrl();
                    type = Constants.TYPE_AUDIO;
                    isvideo = false;
                    language_text.setText("Video");
                    mSeekBar.setVisibility(View.VISIBLE);
                    downloadKey = SharedPreferencesFunctions.getDownloadKey(getApplicationContext(), mediaBean.getTitle() + ".mp3");
                    downloading = isMediaDownloading(mediaBean.getAudioUrl());
                    if (Thumbnail.getAudioFileAvailable(mediaBean.getAudioUrl())) {
                        isavailable = true;
                    } else if (Thumbnail.getAudioFileAvailableInDownloads(getApplicationContext(), mediaBean.getAudioUrl())) {
                        isavailable = true;
                    } else {
                        isavailable = false;
                    }
                    if (downloading) {
                        downlaod.setText("Cancel");
                    } else {
                        if (isavailable) {
                            downlaod.setText("Delete");
                            db_client.addDownloadMedia(mediaBean.getId(), mediaBean.getThumbnailUrl(), Constants.TYPE_AUDIO, mediaBean.getTitle(), mediaBean.getDuration(), mediaUrl);
                        } else {
                            downlaod.setText("Download");
                        }
                    }
                } else {
                    mediaUrl = mediaBean.getUrl();
                    // Switching to video releases any audio player and stops the seek timer. The
                    // empty catch absorbs the NullPointerException when no player exists.
                    try {
                        mPlayer.release();
                        // Cleared so that a later audio tap builds a new player instead of
                        // toggling a released one.
                        mPlayer = null;
                        mHandler.removeCallbacks(mRunnable);
                    } catch (Exception e) {
                    }
                    type = Constants.TYPE_VIDEO;
                    isvideo = true;
                    language_text.setText("Audio");
                    mSeekBar.setVisibility(View.GONE);
                    downloadKey = SharedPreferencesFunctions.getDownloadKey(getApplicationContext(), mediaBean.getTitle() + ".mp4");
                    downloading = isMediaDownloading(mediaBean.getUrl());
                    if (Thumbnail.getVideoFileAvailable(mediaBean.getUrl())) {
                        isavailable = true;
                    } else if (Thumbnail.getVideoFileAvailableInDownloads(getApplicationContext(), mediaBean.getUrl())) {
                        isavailable = true;
                    } else {
                        isavailable = false;
                    }
                    if (downloading) {
                        downlaod.setText("Cancel");
                    } else {
                        if (isavailable) {
                            downlaod.setText("Delete");
                            db_client.addDownloadMedia(mediaBean.getId(), mediaBean.getThumbnailUrl(), Constants.TYPE_VIDEO, mediaBean.getTitle(), mediaBean.getDuration(), mediaUrl);
                        } else {
                            downlaod.setText("Download");
                        }
                    }
                }

            }
        });
        // For video, a YouTube URL takes precedence and opens WebViewYTActivity. Otherwise a local
        // copy plays through playVideo, or the remote URL goes to any app that views video/mp4.
        // For audio, an existing player switches between pause and play and swaps the icon;
        // without one, a new player is built and prepared.
        play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isvideo) {
                    if (mediaBean.getYoutubeUrl() != null && !mediaBean.getYoutubeUrl().isEmpty()) {
                        Log.d("downloaddssfdg", "onBindViewHolder: working ");
                        Intent intent = new Intent(MediaPlay.this, WebViewYTActivity.class);
                        intent.putExtra("cat_id", downloadKey);
                        intent.putExtra("name", mediaBean.getTitle());
                        intent.putExtra("id", mediaBean.getId());
                        intent.putExtra("media_description_argument", mediaBean);
                        startActivity(intent);
                    } else if (isavailable) {
                        playVideo(isavailable);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(mediaBean.getUrl()), "video/mp4");
                        startActivity(intent);
                    }
                } else {
                    if (mPlayer != null) {
                        if (mPlayer.isPlaying()) {
                            mPlayer.pause();

                            Picasso.get().load(R.drawable.play).into(play_btn);
                        } else {
                            mPlayer.start();
                            Picasso.get().load(R.drawable.pause).into(play_btn);
                        }
                    } else {

                        // This dialog is dismissed in onPrepared, or with the player when there is no
                        // internet or preparation fails.
                        progressDialog = ProgressDialog.show(MediaPlay.this, "Loading", "Please Wait!");
                        // The player object is created on the UI thread, while setDataSource and
                        // prepare run in PlayAudioThread.
                        mPlayer = new MediaPlayer();
                        if (isavailable) {
                            File file = null;
                            String audioPath = null;
                            // The local audio is found by the item id plus ".mp3", e.g. id 42
                            // gives "42.mp3", and Downloads is checked first.
                            if (Thumbnail.getAudioFileAvailableInDownloads(getApplicationContext(), mediaBean.getId() + ".mp3")) {
                                audioPath = Thumbnail.getFilePath29(getApplicationContext(), mediaBean.getId() + ".mp3");
                                file = new File(audioPath);
                            } else if (Thumbnail.getAudioFileAvailable(mediaBean.getId() + ".mp3")) {
                                audioPath = Thumbnail.getAudioPath(mediaBean.getId() + ".mp3");
                                file = new File(audioPath);
                            }

                            audioUri = Uri.fromFile(file);
                            PlayAudioThread(audioUri);
                        } else {
                            audioUri = Uri.parse(mediaBean.getAudioUrl());
                            // Streaming needs a connection. Without one, the dialog and player are
                            // dropped at once so the next tap starts over.
                            if (Connectivity.isInternetOn(MediaPlay.this, false)) {
                                PlayAudioThread(audioUri);
                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet Available.", Toast.LENGTH_SHORT).show();
                                dropPlayer();
                            }
                        }

                        // mPlayer is null here when dropPlayer ran just above, so the listener is
                        // attached only to a live player.
                        if (mPlayer != null) {
                            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    Picasso.get().load(R.drawable.play).into(play_btn);
                                }
                            });
                        }
                    }
                    // Set again on every audio tap, replacing the earlier listener.
                    mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                            if (mPlayer != null && fromUser) {
                                // The bar counts seconds while the player seeks in milliseconds,
                                // so progress 90 seeks to 90000 ms. Only user drags seek, because
                                // the timer's setProgress calls arrive with fromUser false.
                                mPlayer.seekTo(progress * 1000);
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });

                }
            }
        });
        downalod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    CheckDownload();
                } else {
                    CheckDownload();
                }
            }
        });

        // Goes through onBackPressed, so the player release and the MainActivity check apply here
        // too.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Shows the tapped related item in the header and moves it to the end of the list. Adding
        // before removing keeps position valid: [A, B, C] tapped at 0 becomes [A, B, C, A], then
        // [B, C, A]. The item shown before is not put into the list.
        final RecyclerViewClickListener listener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, final int position, String action) {
                mediaBean = mediaList.get(position);
                initializeView(mediaBean);
                mediaList.add(mediaBean);
                mediaList.remove(position);
                mediaListView.updateList(mediaList);
            }

            @Override
            public void onClickwithParam(View view, int position, String param) {

            }
        };


        // Reaching the end of the list requests the next page with the same category filter; page
        // was already advanced by the previous call.
        final RecyclerViewEndListener endListener = new RecyclerViewEndListener() {
            @Override
            public void onEndReached() {
                createMediaRequest(selectedCategoriesList);
            }
        };
        progressBar = new ProgressBar(this);
        mediaListView = new MediaListView(this, mediaList, listener, endListener, progressBar);
        mediaListView.initializeView("download");
    }

    /**
     * Shares plain text made of the title, two line breaks and the URL, and uses the title for the
     * chooser.
     */
    private void shareLink(String url, String title) {
        Intent share = new Intent(Intent.ACTION_SEND);
        // Add data to the intent, the receiving app will decide
        // what to do with it.
        share.putExtra(Intent.EXTRA_TEXT, title + "\n\n" + url);
        share.setType("text/*");
        share.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(Intent.createChooser(share, title));
        // A new main-thread handler re-enables the share button 300 ms after the chooser is
        // requested.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                share_layout.setEnabled(true);
            }
        }, 300);
    }

    public void shareFile(String url, String title, boolean isAsset, String type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        Uri imageUri = isAsset
                ? Uri.parse("file://" + url)
                : Uri.parse(url);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.putExtra(Intent.EXTRA_TEXT, title);
        share.setType(type);
        share.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, title));
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                share_layout.setEnabled(true);
            }
        }, 300);
    }

    /**
     * Calls setDataSource and the blocking prepare on a new thread, so the UI thread is not held
     * while the audio is opened. An IOException from either step goes to audioFailed, and a failed
     * setDataSource returns before prepare is tried. The audioUri parameter hides the field of the
     * same name.
     */
    private void PlayAudioThread(final Uri audioUri) {
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    Log.e("MEDIA", audioUri.toString());
                    mPlayer.setDataSource(getApplicationContext(), audioUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    audioFailed();
                    return;
                }
                try {
                    mPlayer.prepare();
                    mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {

                            progressDialog.dismiss();
                            if (mPlayer != null) {

                                if (mPlayer.isPlaying()) {
                                    mPlayer.pause();
                                } else {
                                    mPlayer.start();
                                    Picasso.get().load(R.drawable.pause).into(play_btn);
                                    initializeSeekBar();
                                }

                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    audioFailed();
                }
            }
        });
        mThread.start();
    }

    /** Closes the loading dialog and drops the player, so that the next tap builds a new one. */
    private void dropPlayer() {
        // Both progressDialog and mPlayer must be non-null here.
        progressDialog.dismiss();
        mPlayer.release();
        mPlayer = null;
    }

    /** From the worker thread: the audio could not be opened. */
    private void audioFailed() {
        // Runs on the UI thread because the dialog, the player field and the toast are touched
        // from the worker thread.
        runOnUiThread(() -> {
            dropPlayer();
            toastMessage("Audio not available!");
        });
    }

    /**
     * Releases the player. If no running task has MainActivity as its base activity, it starts
     * MainActivity, so leaving this screen lands there instead of leaving the app.
     */
    @Override
    public void onBackPressed() {
        releasePlayer();
        if (!isActivityRunning(MediaPlay.this, MainActivity.class)) {
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
        }
        super.onBackPressed();
        supportFinishAfterTransition();
    }

    /**
     * Leaving by any other way than back releases the player and stops the seek-bar timer too.
     */
    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    /** The catch covers a player that was never created, when mPlayer is null. */
    private void releasePlayer() {
        try {
            mPlayer.release();
            mHandler.removeCallbacks(mRunnable);
        } catch (Exception e) {
        }
    }

    /**
     * Goes through the running tasks, where Integer.MAX_VALUE puts no limit on how many are
     * returned. Returns true at the first task whose base activity matches the class, comparing
     * the canonical class name with the task's class name and ignoring case. Only base activities
     * are compared, so an activity higher in a task's stack does not count.
     */
    public static boolean isActivityRunning(Context context, Class activityClass) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (activityClass.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName()))
                return true;
        }

        return false;
    }


    /**
     * When a viewer resolves, the file is opened through its FileProvider URI; when none does, a
     * toast says so. getUriForFile needs a non-null file and the
     * "com.telnero.islamicscholar.provider" authority declared in the manifest.
     */
    private void playVideo(boolean isAvailable) {

        if (isAvailable) {
            Intent mediaPlay = new Intent();
            mediaPlay.setAction(Intent.ACTION_VIEW);
            String path = null;
            File videoFile = null;
            // The local copy is found by the item id plus ".mp4", e.g. "42.mp4", and Downloads is
            // checked first.
            if (Thumbnail.getVideoFileAvailableInDownloads(getApplicationContext(), mediaBean.getId() + ".mp4")) {
                path = Thumbnail.getFilePath29(getApplicationContext(), mediaBean.getId() + ".mp4");
                videoFile = new File(path);
            } else if (Thumbnail.getVideoFileAvailable(mediaBean.getId() + ".mp4")) {
                path = Thumbnail.getVideoPath(mediaBean.getId() + ".mp4");
                videoFile = new File(path);
            }
            mediaPlay.setDataAndType(FileProvider.getUriForFile(getApplicationContext(),"com.telnero.islamicscholar.provider",videoFile), "video/*");
            // setFlags replaces any earlier flags, leaving only the read grant the viewer needs to
            // open the content URI.
            mediaPlay.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (mediaPlay.resolveActivity(getPackageManager()) != null) {
                startActivity(mediaPlay);
            } else {
                toastMessage("File Not Started From SdCard ");
            }
        } else {
            // Without a local copy, the remote video URL is handed to any app that views
            // video/mp4.
            Intent videoIntent = new Intent(Intent.ACTION_VIEW);
            videoIntent.setDataAndType(Uri.parse(mediaBean.getUrl()), "video/mp4");
            startActivity(videoIntent);
        }
    }

    /**
     * Recomputes the download state for the active form, then takes one action. An active download
     * offers to cancel, an existing file offers to delete, and otherwise a download starts with
     * ".mp4" or ".mp3". The dialogs act only on Yes.
     */
    private void CheckDownload() {
        if (isvideo) {
            mediaUrl = mediaBean.getUrl();
            downloadKey = SharedPreferencesFunctions.getDownloadKey(getApplicationContext(), mediaBean.getTitle() + ".mp4");
            downloading = isMediaDownloading(mediaBean.getUrl());
            if (Thumbnail.getVideoFileAvailableInDownloads(getApplicationContext(), mediaUrl)) {
                isavailable = true;
            } else if (Thumbnail.getVideoFileAvailable(mediaUrl)) {
                isavailable = true;
            } else {
                isavailable = false;
            }

        } else {
            mediaUrl = mediaBean.getAudioUrl();
            downloadKey = SharedPreferencesFunctions.getDownloadKey(getApplicationContext(), mediaBean.getTitle() + ".mp3");
            downloading = isMediaDownloading(mediaBean.getAudioUrl());
            if (Thumbnail.getAudioFileAvailableInDownloads(getApplicationContext(), mediaUrl)) {
                isavailable = true;
            } else if (Thumbnail.getAudioFileAvailable(mediaUrl)) {
                isavailable = true;
            } else {
                isavailable = false;
            }
        }

        if (downloading) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Cancel");
            builder.setMessage("Do you want to  cancel download?");
            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MediaPlay.this.isavailable = false;
                            cancelDownload(mediaUrl);
                        }
                    });

            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            if (isavailable) {
                if (isvideo) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Delete");
                    builder.setMessage("Do you want to  delete download?");
                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The database record is removed first; the label goes back to
                                    // Download only when deleteMedia reports that a file existed.
                                    db_client.deleteDownload(mediaBean.getId(), type);
                                    String mediaFileName = Thumbnail.getFilenameFromUrl(mediaUrl);
                                    isDeleted = deleteMedia(mediaFileName);
                                    if (MediaPlay.this.isDeleted) {
                                        downlaod.setText("Download");
                                    }
                                }
                            });

                    builder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Delete");
                    builder.setMessage("Do you want to delete download?");
                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    db_client.deleteDownload(mediaBean.getId(), type);
                                    // mediaUrl was set to the audio URL above, so this names the
                                    // same file that mediaUrl would.
                                    String mediaFileName = Thumbnail.getFilenameFromUrl(mediaBean.getAudioUrl());
                                    isDeleted = deleteMedia(mediaFileName);
                                    if (MediaPlay.this.isDeleted) {
                                        downlaod.setText("Download");
                                    }
                                }
                            });

                    builder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            } else {
                if (isvideo) {
                    Log.d("tag", "CheckDownload: " + mediaBean.getUrl());
                    startDownload(mediaBean.getUrl(), Constants.TYPE_VIDEO, ".mp4");
                } else {
                    startDownload(mediaBean.getAudioUrl(), Constants.TYPE_AUDIO, ".mp3");
                }
            }
        }
    }

    /**
     * Removes the database record and resets the label, then lets the base class cancel the
     * download for that URL and returns its result unchanged.
     */
    @Override
    public int cancelDownload(String downloadUrl) {
        db_client.deleteDownload(mediaBean.getId(), type);
        downlaod.setText("Download");
        return super.cancelDownload(downloadUrl);
    }

    /**
     * Downloads only when a connection is present, and otherwise returns -1 with the label
     * unchanged. The file name comes from the URL and the item is recorded in the database. The id
     * from the base class is cast to int and stored under the title plus extension, e.g.
     * "Talk.mp3".
     */
    @Override
    public long startDownload(String downloadUrl, int mediaType, String extension) {
        if (Connectivity.isInternetOn(this, true)) {
            String fileName = Thumbnail.getFilenameFromUrl(downloadUrl);
            Log.d("startdownload", "startDownload: " + downloadUrl);
            long downloadId = super.startDownload(downloadUrl, fileName, getApplicationContext());
            db_client.addDownloadMedia(mediaBean.getId(), mediaBean.getThumbnailUrl(), mediaType, mediaBean.getTitle(), mediaBean.getDuration(), downloadUrl);
            Toast.makeText(getApplicationContext(), "Downloading start", Toast.LENGTH_SHORT).show();
            SharedPreferencesFunctions.setDownloadKey(getApplicationContext(), mediaBean.getTitle() + extension, (int) downloadId);
            downlaod.setText("Cancel");
            // On completion the file is looked for by the value of isvideo at that moment: in
            // Downloads on Android M and later, or in the helper's location below M. Only a file
            // that is found turns the label to Delete.
            addOnDownloadCompleteListener(downloadId, mediaType, new OnDownloadComplete() {
                @Override
                public void onDownloadComplete(int downloadType) {
                    boolean isAlreadyDownloaded = false;
                    if (!isvideo) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            isAlreadyDownloaded = Thumbnail.getAudioFileAvailableInDownloads(getApplicationContext(), downloadUrl);
                        } else {
                            isAlreadyDownloaded = Thumbnail.getAudioFileAvailable(downloadUrl);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            isAlreadyDownloaded = Thumbnail.getVideoFileAvailableInDownloads(getApplicationContext(), downloadUrl);
                        } else {
                            isAlreadyDownloaded = Thumbnail.getVideoFileAvailable(downloadUrl);
                        }
                    }
                    if (isvideo) {
                        downloadKey = SharedPreferencesFunctions.getDownloadKey(getApplicationContext(), mediaBean.getTitle() + ".mp4");
                    } else {
                        downloadKey = SharedPreferencesFunctions.getDownloadKey(getApplicationContext(), mediaBean.getTitle() + ".mp3");
                    }
                    if (isAlreadyDownloaded) {
                        Toast.makeText(getApplicationContext(), "Downloading Complete", Toast.LENGTH_SHORT).show();
                        downlaod.setText("Delete");
                    }
                }
            });

            return downloadId;
        }
        return -1;
    }

    private void downlaodMedia(String url, String dirPath, String extension) {
        downloadKey = PRDownloader.download(url, dirPath, mediaBean.getTitle() + extension)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        db_client.addDownloadMedia(mediaBean.getId(), mediaBean.getThumbnailUrl(), type, mediaBean.getTitle(), mediaBean.getDuration(), mediaUrl);
                        Toast.makeText(getApplicationContext(), "Downloading start", Toast.LENGTH_SHORT).show();
                        SharedPreferencesFunctions.setDownloadKey(getApplicationContext(), mediaBean.getTitle() + extension, downloadKey);
                        downlaod.setText("Cancel");
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                        Toast.makeText(getApplicationContext(), "Downloading pause", Toast.LENGTH_SHORT).show();
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        Toast.makeText(getApplicationContext(), "Downloading cancel", Toast.LENGTH_SHORT).show();
                        db_client.deleteDownload(mediaBean.getId(), type);
                        downlaod.setText("Download");
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        Toast.makeText(getApplicationContext(), "" + progress, Toast.LENGTH_SHORT).show();
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Toast.makeText(getApplicationContext(), "Downloading Complete", Toast.LENGTH_SHORT).show();
                        if (isvideo) {
                            downloadKey = SharedPreferencesFunctions.getDownloadKey(getApplicationContext(), mediaBean.getTitle() + ".mp4");
                        } else {
                            downloadKey = SharedPreferencesFunctions.getDownloadKey(getApplicationContext(), mediaBean.getTitle() + ".mp3");
                        }
                        status = PRDownloader.getStatus(downloadKey);
                        if (status.equals(Status.COMPLETED)) {
                            downlaod.setText("Delete");
                        }
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        Toast.makeText(getApplicationContext(), "Downloading error", Toast.LENGTH_SHORT).show();
                        downlaod.setText("Download");
                    }
                });
    }

    /**
     * Returns true only if a file existed. The result of delete() is ignored. The helper's video or
     * audio location is looked in first, and when no copy is there it falls back to the download
     * path for fileName.
     */
    private boolean deleteMedia(String fileName) {
        File file = null;
        if (isvideo) {
            // mediaUrl, not fileName, decides whether the helper's location holds the file.
            if (Thumbnail.getVideoFileAvailable(mediaUrl)) {
                file = new File(Thumbnail.getVideoPath(mediaUrl));
            } else {
                file = new File(Thumbnail.getFilePath29(getApplicationContext(), fileName));
            }
        } else {
            if (Thumbnail.getAudioFileAvailable(mediaUrl)) {
                file = new File(Thumbnail.getAudioPath(mediaUrl));
            } else {
                file = new File(Thumbnail.getFilePath29(getApplicationContext(), fileName));
            }
        }
        if (file.exists()) {
            file.delete();
            return true;
        }
        return false;
    }

    private void toastMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }


    // Method to initialize the seek bar
    protected void initializeSeekBar() {
        // The player must already be prepared for getDuration. The bar runs in whole seconds, and
        // integer division drops the remainder, so 185900 ms gives a max of 185.
        mSeekBar.setMax(mPlayer.getDuration() / 1000);
        mRunnable = new Runnable() {
            @Override
            public void run() {

                if (mPlayer != null) {
                    int mCurrentPosition = mPlayer.getCurrentPosition() / 1000; // In seconds
                    mSeekBar.setProgress(mCurrentPosition);
                }
                // The runnable reposts itself every 1000 ms, even while mPlayer is null, until
                // releasePlayer or the switch to video removes it.
                mHandler.postDelayed(mRunnable, 1000);
            }
        };
        mHandler.postDelayed(mRunnable, 1000);
    }

    /**
     * Removes every hyphen, which the escaped pattern matches literally, so "a-b-c" becomes "abc".
     */
    public String removeDash(String title) {
        return title.replaceAll("\\-", "");
    }

    public void initializeDownloadbutton() {

    }

    @Override
    public long startDownloadbook(String url, String bookName, Context context) {
        return 0;
    }

    public void initializelistener() {

    }

    public void resetView() {

    }
}
