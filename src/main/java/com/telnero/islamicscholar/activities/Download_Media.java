/*
 * Shows the user's finished downloads (videos, audio and books) from the local client database in
 * one RecyclerView, with three tabs that choose which list fills it. A single
 * RecyclerViewClickListener serves every adapter: its onClick asks for confirmation and then
 * deletes the database row and the stored file, and its onClickwithParam opens the item. Books
 * open in an external PDF viewer and videos in an external player, both through FileProvider,
 * while audio plays in an in-app dialog with a seek bar. The media and book lists are swapped by
 * each populate call, and tap positions index into whichever list is current. The busy flag is set
 * when an open starts and cleared either at once on an early exit or one second later by a posted
 * Runnable.
 */
package com.telnero.islamicscholar.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.adapter.DownLoadBookAdapter;
import com.telnero.islamicscholar.adapter.DownLoadVideoAdapter;
import com.telnero.islamicscholar.callback.RecyclerViewClickListener;
import com.telnero.islamicscholar.constants.Constants;
import com.telnero.islamicscholar.database.SQLClientHelper;
import com.telnero.islamicscholar.database.SQLServerHelper;
import com.telnero.islamicscholar.model.Bookmodel;
import com.telnero.islamicscholar.model.Media;
import com.telnero.islamicscholar.volley.Thumbnail;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends BaseDownloadingActivity, which supplies isMediaDownloading. The type strings passed by
 * the adapters are "0" for video, "1" for audio and "2" for books.
 */
public class Download_Media extends BaseDownloadingActivity {
    /**
     * Rows of the video or audio tab, whichever was loaded last; the delete and open handlers
     * index it by the tapped position.
     */
    List<Media> media;
    DownLoadVideoAdapter adapter;
    TextView no_text, heading,tvPlayingtitle,tvDuration;
    RecyclerViewClickListener listener;
    RecyclerView list;
    /**
     * Rows of the book tab, loaded by populateBooks and indexed by tapped position in the same
     * way.
     */
    List<Bookmodel> book;
    SQLClientHelper db;
    private SQLServerHelper sqlHelper;

    DownLoadBookAdapter bookadapter;
    TextView video_tab,audio_tab,book_layout;
    // ignores further item taps while one item is being opened
    boolean busy=false;
    LinearLayout back;
    ImageView search_img;
    /**
     * A new player is created for every audio play and released by the dialog buttons, by
     * completion or by the error path.
     */
    MediaPlayer mp=null;
    private Runnable mRunnable;
    Handler handler;
    AlertDialog.Builder dialogBuilder;
    SeekBar seekBar;
    AlertDialog alertDialog;
    Button btnCancel,btnStop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_layout);
        list = findViewById(R.id.list);
        video_tab = findViewById(R.id.video_tab);
        audio_tab = findViewById(R.id.audio_tab);
        book_layout = findViewById(R.id.book_layout);
        // The video tab starts highlighted because onCreate ends by loading the video list.
        video_tab.setBackgroundResource(R.color.transparenAccent);
        audio_tab.setBackgroundResource(R.color.unselecttransparenAccent);
        book_layout.setBackgroundResource(R.color.unselecttransparenAccent);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        db = SQLClientHelper.getInstance(getApplicationContext());
        sqlHelper = SQLServerHelper.getInstance(this);
        no_text=findViewById(R.id.no_text);
        heading=findViewById(R.id.heading);
        back=findViewById(R.id.back);
        heading.setText("DOWNLOADS");

        search_img=findViewById(R.id.search_img);
        // The search icon is hidden on this screen, so its click handler below is not reachable
        // from the UI while it stays gone.
        search_img.setVisibility(View.GONE);
        search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                heading.setText("Below");
            }
        });

        handler = new Handler();
        // linstener must run before populateVideo, because the adapter is built with the listener
        // field; in the other order the first adapter would get a null listener.
        linstener();


        populateVideo();
    }

    /**
     * Deletes a downloaded file whose full name, extension included, arrives as id, such as
     * "42.mp3" with type "1". Type "0" checks video locations, "1" audio, and any other value book
     * locations; each first tries the downloads location through getFilePath29 and then the older
     * path. Returns true only when a file was found and File.delete succeeded, and false when
     * neither location reports the file. The callers ignore the result.
     */
    private boolean deleteMedia(String id,String type) {
        File file = null;
            if(type.equals("0")){
                if (Thumbnail.getVideoFileAvailableInDownloads(getApplicationContext(),id)) {
                    file = new File(Thumbnail.getFilePath29(getApplicationContext(),id));
                } else if (Thumbnail.getVideoFileAvailable(id)) {
                    file = new File(Thumbnail.getVideoPathFileName(id));
                }

            } else if(type.equals("1")){
                if (Thumbnail.getAudioFileAvailableInDownloads(getApplicationContext(),id)) {
                    file = new File(Thumbnail.getFilePath29(getApplicationContext(),id));
                } else if (Thumbnail.getAudioFileAvailable(id)) {
                    file = new File(Thumbnail.getAudioPathFileName(id));
                }

            } else {
                if (Thumbnail.getBookFileAvailable29(getApplicationContext(),id)) {
                    file = new File(Thumbnail.getFilePath29(getApplicationContext(),id));
                } else if (Thumbnail.getBookFileAvailable(id)) {
                    file = new File(Thumbnail.getBookPathFileName(id));
                }
            }

            if (file != null && file.exists()) {
                return file.delete();
            }

        return false;
    }

    /**
     * Builds the one listener shared by all three adapters, then wires the tab buttons and the
     * back layout.
     */
    private void linstener() {
        listener=new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position, String type) {
                // A tap on an item's delete control only opens a Yes/No dialog; nothing is removed
                // until Yes is pressed.
                final AlertDialog.Builder builder = new AlertDialog.Builder(Download_Media.this);
                builder.setTitle("Delete");
                builder.setMessage("Would you like to delete download?");
                builder.setPositiveButton("Yes",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // For audio and video the database row is removed first, then the
                                // file, and only then the list entry, since the id is read from
                                // the list before removal. After removal the adapter is notified
                                // so positions shift to match.
                                if(type.equals("1")) {
                                    try {
                                        // Integer.parseInt(type) turns "1" into the numeric audio
                                        // type the database expects.
                                        db.deleteDownload(media.get(position).getId(), Integer.parseInt(type));
                                        deleteMedia(media.get(position).getId() + ".mp3",type);
                                        media.remove(position);
                                        if (media.size() != 0) {
                                            no_text.setVisibility(View.GONE);
                                        } else {
                                            no_text.setVisibility(View.VISIBLE);
                                        }
                                        adapter.notifyDataSetChanged();
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }else if(type.equals("0")){
                                    try {
                                        db.deleteDownload(media.get(position).getId(), Integer.parseInt(type));
                                        // The file name for a video is the media id plus ".mp4",
                                        // matching the name playVideo looks for.
                                        deleteMedia(media.get(position).getId() + ".mp4",type);
                                        media.remove(position);
                                        if (media.size() != 0) {
                                            no_text.setVisibility(View.GONE);
                                        } else {
                                            no_text.setVisibility(View.VISIBLE);
                                        }
                                        adapter.notifyDataSetChanged();
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }else {
                                    try {
                                        // Any type other than "0" or "1" is treated as a book.
                                        // Books are keyed by numeric id and language, while their
                                        // file is named by native name plus ".pdf". If the id is
                                        // not numeric, parseInt throws before the database call,
                                        // so neither the row, the file nor the list entry is
                                        // touched.
                                        db.deleteBookDownload(Integer.parseInt(book.get(position).getId()),book.get(position).getLang());
                                        deleteMedia(book.get(position).getNative_name() + ".pdf",type);
                                        book.remove(position);
                                        if (book.size() != 0) {
                                            no_text.setVisibility(View.GONE);
                                        } else {
                                            no_text.setVisibility(View.VISIBLE);
                                        }
                                        bookadapter.notifyDataSetChanged();
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                // No closes the dialog and leaves everything as it was.
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }

            @Override
            public void onClickwithParam(View view, int position, String type) {
                if(type.equals("2")){
                    if (busy == false) {
                        busy = true;


                        // Looks up the download URL under the "BOOK" category, using the locale
                        // resolved from the book's language. An empty string sends the check to
                        // the "PAMPHLETS" category in the else branch below.
                        String url = sqlHelper.getUrlBookDownload(Integer.parseInt(book.get(position).getId()),sqlHelper.getLanguageLocale(book.get(position).getLang()), "BOOK");
                       if(!url.equals("")) {

                           // While that URL is still downloading, the file may be partial, so busy
                           // is cleared at once and the user is asked to wait.
                           if (isMediaDownloading(sqlHelper.getUrlBookDownload(Integer.parseInt(book.get(position).getId()),sqlHelper.getLanguageLocale(book.get(position).getLang()), "BOOK"))) {
                               busy = false;
                               Toast.makeText(getApplicationContext(), "Please wait while downloading", Toast.LENGTH_SHORT).show();

                           } else {



                               // Looks in the downloads location first and then the older book
                               // path, both by native name plus ".pdf". When neither has the file,
                               // busy is cleared at once instead of after openPDF's one-second
                               // delay.
                               if (Thumbnail.getBookFileAvailable29(getApplicationContext(), book.get(position).getNative_name() + ".pdf")) {
                                   openPDF(Thumbnail.getPath29(getApplicationContext(), book.get(position).getNative_name() + ".pdf"));
                               } else  if (Thumbnail.getBookFileAvailable(book.get(position).getNative_name() + ".pdf")) {
                                   openPDF(Thumbnail.getBookPathFileName(book.get(position).getNative_name() + ".pdf"));
                               } else  {
                                   busy = false;
                                   Toast.makeText(getApplicationContext(), "not found", Toast.LENGTH_SHORT).show();
                               }
                           }

                       } else {
                           // Same check as the BOOK branch, but with the URL taken from the
                           // "PAMPHLETS" category; the local file search that follows is the same.
                           if (isMediaDownloading(sqlHelper.getUrlBookDownload(Integer.parseInt(book.get(position).getId()),sqlHelper.getLanguageLocale(book.get(position).getLang()), "PAMPHLETS"))) {
                               busy = false;
                               Toast.makeText(getApplicationContext(), "Please wait while downloading", Toast.LENGTH_SHORT).show();

                           } else {



                               if (Thumbnail.getBookFileAvailable29(getApplicationContext(), book.get(position).getNative_name() + ".pdf")) {
                                   openPDF(Thumbnail.getPath29(getApplicationContext(), book.get(position).getNative_name() + ".pdf"));
                               } else  if (Thumbnail.getBookFileAvailable(book.get(position).getNative_name() + ".pdf")) {
                                   openPDF(Thumbnail.getBookPathFileName(book.get(position).getNative_name() + ".pdf"));
                               } else  {
                                   busy = false;
                                   Toast.makeText(getApplicationContext(), "not found", Toast.LENGTH_SHORT).show();
                               }
                           }
                       }
                    }
                    }

               else if(type.equals("0")) {
                    if (busy == false) {
                        busy = true;
                        // A video whose URL is still being downloaded is not opened; busy is
                        // cleared so the user can tap again later.
                        if (isMediaDownloading(media.get(position).getUrl())) {
                            busy = false;
                            Toast.makeText(getApplicationContext(), "Please wait while downloading", Toast.LENGTH_SHORT).show();

                        } else {
                            playVideo(media.get(position));
                        }
                    }
                }else {
                    if (busy == false) {
                        busy = true;
                        // Audio follows the same rule as video before the in-app player is
                        // started.
                        if (isMediaDownloading(media.get(position).getUrl())) {
                            busy = false;
                            Toast.makeText(getApplicationContext(), "Please wait while downloading", Toast.LENGTH_SHORT).show();

                        } else {
                            plaAudio(media.get(position));
                        }
                    }
                }
            }

        };

        // Each tab clears busy, highlights itself, dims the other two and reloads its list from
        // the database, so switching tabs also releases the tap guard.
        video_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                busy=false;
                video_tab.setBackgroundResource(R.color.transparenAccent);
                audio_tab.setBackgroundResource(R.color.unselecttransparenAccent);
                book_layout.setBackgroundResource(R.color.unselecttransparenAccent);
                populateVideo();
            }
        });

        audio_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                busy=false;
                video_tab.setBackgroundResource(R.color.unselecttransparenAccent);
                audio_tab.setBackgroundResource(R.color.transparenAccent);
                book_layout.setBackgroundResource(R.color.unselecttransparenAccent);
                populateAudio();

            }
        });

        book_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                busy = false;
                video_tab.setBackgroundResource(R.color.unselecttransparenAccent);
                audio_tab.setBackgroundResource(R.color.unselecttransparenAccent);
                book_layout.setBackgroundResource(R.color.transparenAccent);
                populateBooks();

            }
        });

        // The back layout goes through onBackPressed, which also finishes the activity.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    /**
     * Plays an audio file in a non-cancelable dialog with a seek bar. The source is the downloads
     * location first, then the older audio path. If neither has the file, uri stays null and
     * setDataSource or prepare fails. The catch below releases the player and says so.
     */
    private void plaAudio(Media media) {
        mp = new MediaPlayer();
        Uri uri=null;
        try {
            if (Thumbnail.getAudioFileAvailableInDownloads(getApplicationContext(),media.getId() + ".mp3")) {
                uri = Uri.fromFile(new File(Thumbnail.getFilePath29(getApplicationContext(),media.getId() + ".mp3")));
            } else  if (Thumbnail.getAudioFileAvailable(media.getId() + ".mp3")) {
                uri = Uri.fromFile(new File(Thumbnail.getAudioPath(media.getId() + ".mp3")));
            }

            // The stream type is set before setDataSource, because the player accepts it only
            // before preparation.
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(String.valueOf(uri));
            // prepare is synchronous, so getDuration further down already returns the track
            // length.
            mp.prepare();
            mp.start();
            final LayoutInflater inflater = getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.media_player_audio_custom_layout, null);
            final TextView tvPlaying= dialogView.findViewById(R.id.tv_playing);
            final TextView tvDuration= dialogView.findViewById(R.id.tv_duration);
             seekBar= dialogView.findViewById(R.id.seek_bar);
            final Button btnCancel= dialogView.findViewById(R.id.btncancel);
            final Button btnStop= dialogView.findViewById(R.id.btnstop);
            dialogBuilder= new AlertDialog.Builder(Download_Media.this);
            // The builder is used only to create the dialog. The view is attached afterwards, and
            // the dialog is made non-cancelable so that only the two buttons or completion close
            // it.
            alertDialog=dialogBuilder.create();
            alertDialog.setView(dialogView);
            alertDialog.setCancelable(false);
            alertDialog.create();
            alertDialog.show();
            tvPlaying.setText(media.getTitle());
            tvDuration.setText(media.getDuration());

            // The timer fires at once and then every 1000 ms, writing the position into the seek
            // bar. It writes 0 when the player is null or not playing, and it logs an
            // IllegalStateException raised once the player has been released.
            final Timer timer = new Timer();
            // Max and progress are both in milliseconds, so a bar position maps straight to
            // seekTo; for a 180000 ms track, dragging to the middle gives 90000 and seeks to 90 s.
            seekBar.setMax(mp.getDuration());
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    try {
                        int mCurrentPosition =mp==null?0:mp.isPlaying()==true?mp.getCurrentPosition():0;
                        seekBar.setProgress(mCurrentPosition);
                    } catch (IllegalStateException e) {
                        Log.e("EXCEPTION", "PLAYER:"+e.getMessage());
                    }

                }
            },0,1000);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The timer's own setProgress calls also reach this callback with fromUser
                    // false, so the check keeps each tick from seeking the player.
                    if(fromUser){
                        mp.seekTo(progress);
                        seekBar.setProgress(progress);
                    }

                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // Cancel and Stop do the same work: stop and release the player, close the dialog and
            // stop the timer. Both act only while isPlaying is true.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mp.isPlaying()) {
                        mp.stop();
                         mp.release();
                        alertDialog.cancel();
                        timer.cancel();
                    }
                }
            });

            btnStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mp.isPlaying()) {
                        mp.stop();
                        mp.release();
                        alertDialog.dismiss();
                        timer.cancel();
                    }
                }
            });



            // On natural completion the dialog closes, the timer stops and the player is released.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    alertDialog.dismiss();
                    timer.cancel();
                    mp.release();
                }
            });
        } catch (Exception e) {
            // Any failure in setup releases this player and shows a toast; the busy reset below
            // still runs.
            e.printStackTrace();
            mp.release();
            showToast("File Not Started From SdCard ");
        }

        // busy is cleared one second after the attempt, whether playback started or not, which
        // blocks a quick double tap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                busy = false;
            }
        }, 1000);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key finishes the activity directly and reports the event as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }



    /**
     * Looks for "<id>.mp4" in the downloads location and then the older video path. A file found
     * there is handed to an external player through a content URI from FileProvider.
     */
    private void playVideo(Media video) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        File file = null;
        {
            if (Thumbnail.getVideoFileAvailableInDownloads(getApplicationContext(),video.getId() + ".mp4")) {
                file = new File(Thumbnail.getFilePath29(getApplicationContext(),video.getId() + ".mp4"));
            } else if (Thumbnail.getVideoFileAvailable(video.getId() + ".mp4")) {
                file = new File(Thumbnail.getVideoPath(video.getId() +".mp4"));
            }

            // As in openPDF: a toast when neither location has the file or no app can play it.
            if (file != null) {
                Uri videoURI = FileProvider.getUriForFile(getApplicationContext(), "com.telnero.islamicscholar.provider", file);
                intent.setDataAndType(videoURI, "video/*");
                // setFlags replaces all intent flags with the read grant, which lets the receiving
                // app open the content URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showToast("File Not Started From SdCard ");
                }
            } else {
                showToast("File Not Found In SdCard ");
            }
        }
        // As with audio, busy is cleared one second after the attempt.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                busy = false;
            }
        }, 1000);
    }


    /**
     * Reloads downloaded books from the client database and builds a fresh adapter with the shared
     * listener. The empty-list text is shown only when no books come back.
     */
    private void populateBooks() {
        book = db.getDownloadBook(getApplicationContext());
        no_text.setVisibility(View.GONE);
        bookadapter = new DownLoadBookAdapter(getApplicationContext(), book, listener);
        list.setAdapter(bookadapter);
        if (book.size() != 0) {
            no_text.setVisibility(View.GONE);
        } else {
            no_text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads downloads of Constants.TYPE_AUDIO into media, replacing the video rows, so later taps
     * index the audio list.
     */
    private void populateAudio() {
        media = db.getDownloadmedia(getApplicationContext(), Constants.TYPE_AUDIO);
        adapter = new DownLoadVideoAdapter(getApplicationContext(), media, listener);
        list.setAdapter(adapter);
        if (media.size() != 0) {
            no_text.setVisibility(View.GONE);
        } else {
            no_text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads downloads of Constants.TYPE_VIDEO into media; onCreate calls it so the screen opens on
     * this tab.
     */
    private void populateVideo() {
        media = db.getDownloadmedia(getApplicationContext(), Constants.TYPE_VIDEO);
        no_text.setVisibility(View.GONE);
        adapter = new DownLoadVideoAdapter(getApplicationContext(), media, listener);
        list.setAdapter(adapter);
        if (media.size() != 0) {
            no_text.setVisibility(View.GONE);
        } else {
            no_text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens an existing PDF path in an external viewer. On SDK levels above M it uses a
     * FileProvider content URI with a read grant; on M and below it uses a file URI with the
     * "application/pdf" type. Any exception from startActivity is logged and shown as a toast.
     */
    private void openPDF(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // M is level 23, so this branch covers level 24 and up; every such level also passes
            // the N check below.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Uri URI = FileProvider.getUriForFile(getApplicationContext(), "com.telnero.islamicscholar.provider", file);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setData(URI);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.setDataAndType(URI, "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            try {
                startActivity(intent);
            } catch (Exception e) {
                showToast("File Not Started From SdCard ");
                Log.e("error", ""+e);
            }
        } else {
            showToast("File Not Found In SdCard ");
        }


        // busy is cleared one second after the attempt, the same delay the other open paths use.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                busy = false;
            }
        }, 1000);

    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Removes every '-' from the string, so "ab-c-d" becomes "abcd".
     */
    public String removeDash(String line) {
        return line.replaceAll("\\-", "");
    }

    @Override
    public long startDownload(String url, int type, String extension) {
        return 0;
    }

    @Override
    public long startDownloadbook(String url, String bookName, Context context) {
        return 0;
    }
}
