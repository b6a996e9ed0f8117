/*
 * Shows the details of one book or pamphlet and lets the user choose a language, download, read,
 * cancel or share it. The record, category id and type come from the launching intent. Each
 * spinner selection reloads the record for that language and calls populateBook, which fills the
 * views and then calls checkAvailableity. That method recomputes the shared downloading and
 * isavailable fields and the button icon. A download tap calls startDownload, which rechecks those
 * fields and then offers to cancel, opens the local PDF, or starts a download through the base
 * activity; the share tap runs its own file check.
 */
package com.telnero.islamicscholar.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.callback.OnDownloadComplete;
import com.telnero.islamicscholar.constants.Constants;
import com.telnero.islamicscholar.database.SQLClientHelper;
import com.telnero.islamicscholar.database.SQLServerHelper;
import com.telnero.islamicscholar.model.Bookmodel;
import com.telnero.islamicscholar.utilities.CATEGORYTYPE;
import com.telnero.islamicscholar.utilities.Connectivity;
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
import java.util.List;

public class BookDetail extends BaseDownloadingActivity {
    ImageView book_img;
    TextView book_name, auther_name, publisher_name, pages, description, download_button_text;
    Spinner spinner_language;
    ImageView download_img;
    LinearLayout share_layout, download_layout;
    /**
     * Starts as the intent's record and is replaced by the language-specific record on each
     * spinner selection; every handler reads the current value.
     */
    Bookmodel book;
    List<String> book_language;
    TextView heading;
    LinearLayout back;
    private static final int REQUEST_CODE = 1001;
    Status status;
    /**
     * Download id read from preferences under the book name + id + ".pdf" key, refreshed before
     * each availability decision.
     */
    int downloadKey;
    String language;
    /**
     * Set by checkAvailableity and the share handler; startDownload branches on downloading before
     * isavailable, so a registered download wins even when the file exists.
     */
    boolean downloading, isavailable;
    String filePathBook;
    boolean click = true;
    int cat_Id;
    /**
     * Name of a CATEGORYTYPE constant; it selects pamphlet or book queries and is passed to the
     * download URL lookup.
     */
    String type;
    private SQLServerHelper sqlHelper;
    private SQLClientHelper sqldb;
    ImageView search_img;
    ImageView img_book_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("ScreenCheck", "Currently on: BookDetail");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_detail);
        initalizingDownloader();
        sqlHelper = SQLServerHelper.getInstance(this);
        sqldb = SQLClientHelper.getInstance(this);
        book_img = findViewById(R.id.book_img);
        book_name = findViewById(R.id.book_name);
        auther_name = findViewById(R.id.auther_name);
        publisher_name = findViewById(R.id.publisher_name);
        pages = findViewById(R.id.pages);
        description = findViewById(R.id.description);
        spinner_language = findViewById(R.id.spinner_language);
        download_button_text = findViewById(R.id.download_button_text);
        download_layout = findViewById(R.id.download_layout);
        download_img = findViewById(R.id.download_img);
        share_layout = findViewById(R.id.share_layout);
        heading = findViewById(R.id.heading);
        back = findViewById(R.id.back);
        heading.setText("Book");
        search_img = findViewById(R.id.search_img);
        search_img.setVisibility(View.GONE);
        // The extras bundle and all three keys must be present: the values are cast, unboxed or
        // dereferenced without checks, so a missing one throws here.
        book = (Bookmodel) getIntent().getExtras().getSerializable("book_description_argument");
        cat_Id = (int) getIntent().getExtras().get("category_id");
        type = getIntent().getExtras().get("type").toString();
        img_book_icon = findViewById(R.id.icon);
        // Only the PAMPHLETS type gets the pamphlet icon; any other type string is shown as a
        // book.
        if (type.equals(CATEGORYTYPE.PAMPHLETS.name())) {
            img_book_icon.setImageResource(R.drawable.pamphlet);
        } else {
            img_book_icon.setImageResource(R.drawable.book_icon);
        }
        // Must run after book and type are set, because the spinner's selection callback uses both
        // to load the language-specific record.
        BookLanguages(type);
        listener();
    }

    private void listener() {
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes downloadKey and downloading the same way checkAvailableity does; the
                // share decision below depends only on whether the file is found.
                downloadKey = SharedPreferencesFunctions.getDownloadKey(getApplicationContext(), book.getName() + book.getId() + ".pdf");
                downloading = isMediaDownloading(sqlHelper.getUrlBookDownload(Integer.parseInt(book.getId()), sqlHelper.getLanguageLocale(language), type));
                // Checked again on each tap, so a file removed since is not shared.
                if (Thumbnail.getBookFileAvailable29(getApplicationContext(), book.getNative_name() + ".pdf")) {
                    isavailable = true;
                } else if (Thumbnail.getBookFileAvailable(book.getNative_name() + ".pdf")) {
                    isavailable = true;
                } else {
                    isavailable = false;
                }
                // The ...29 lookup is tried first and the plain lookup second, the same order used
                // when opening the PDF and when a download completes.
                if (isavailable) {
                    if (Thumbnail.getBookFileAvailable29(getApplicationContext(), book.getNative_name() + ".pdf")) {
                        // Disabling the button keeps a quick second tap from opening a second
                        // chooser; the delayed task below re-enables it after 2000 ms whichever
                        // branch ran.
                        share_layout.setEnabled(false);
                        shareMediaContent(Thumbnail.getFilePath29(getApplicationContext(), book.getNative_name() + ".pdf"));

                    } else if (Thumbnail.getBookFileAvailable(book.getNative_name() + ".pdf")) {
                        share_layout.setEnabled(false);
                        shareMediaContent(Thumbnail.getBookPathFileName(book.getNative_name() + ".pdf"));

                    }
                } else {
                    showToast("Download book first.");
                }

                // The no-argument Handler binds to the current thread's looper, the main thread
                // inside a click callback, so the re-enable runs on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        share_layout.setEnabled(true);
                    }
                }, 2000);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        download_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same 2000 ms debounce as the share button, so a double tap can't start two
                // downloads or stack two cancel dialogs.
                download_layout.setEnabled(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    startDownload();

                } else {
                    startDownload();
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        download_layout.setEnabled(true);
                    }
                }, 2000);
            }
        });
    }

    /**
     * The second initialize call passes a config with the database enabled, so PRDownloader keeps
     * request state that allows a download to be resumed.
     */
    private void initalizingDownloader() {
        PRDownloader.initialize(getApplicationContext());
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .build();
        PRDownloader.initialize(getApplicationContext(), config);
    }

    /**
     * File names and the download key come from the parameter, but the URL and the table entry use
     * this.book; populateBook passes this.book, so both refer to the same record.
     */
    public void checkAvailableity(Bookmodel book) {

        downloadKey = SharedPreferencesFunctions.getDownloadKey(getApplicationContext(), book.getName() + book.getId() + ".pdf");
        downloading = isMediaDownloading(sqlHelper.getUrlBookDownload(Integer.parseInt(this.book.getId()), sqlHelper.getLanguageLocale(language), type));

        if (Thumbnail.getBookFileAvailable29(getApplicationContext(), book.getNative_name() + ".pdf")) {
            isavailable = true;
        } else if (Thumbnail.getBookFileAvailable(book.getNative_name() + ".pdf")) {
            isavailable = true;
        } else if (Thumbnail.getBookFileAvailable29(getApplicationContext(), book.getNative_name() + ".pdf") || Thumbnail.getBookFileAvailable(book.getNative_name() + ".pdf")) {
        } else {
            isavailable = false;
        }
        // Order matters: a running download shows the cancel icon, a file on disk shows the read
        // icon, and only when neither holds does the button offer a download.
        if (downloading == true) {
            Picasso.get().load(R.drawable.detailcancel_download).into(download_img);
        } else if (isavailable) {
            Picasso.get().load(R.drawable.readbook_download).into(download_img);
            // Adds the book to the local download table on every refresh where the file is found,
            // so a file already on disk appears in that list.
            sqldb.addDownloadBooks(language, Integer.parseInt(this.book.getId()), this.book.getNative_name(), this.book.getImage(), this.book.getPages(), Constants.TYPE_BOOK, this.book.getNative_name());
        } else {
            // Only this branch sets the label text; the cancel and read branches change only the
            // icon.
            download_button_text.setText("Download");
            Picasso.get().load(R.drawable.detailbook_download).into(download_img);
        }
    }

    /**
     * The spinner lists only the languages the database has for this id in the pamphlet or book
     * table. Setting the adapter makes Android select the first entry, which runs onItemSelected
     * and loads the first record.
     */
    private void BookLanguages(String type) {
        //get available books language from our database
        if (type.equals(CATEGORYTYPE.PAMPHLETS.name())) {
            book_language = sqlHelper.getAvailableLanguageForPamphlet(Integer.parseInt(book.getId()));
        } else {
            book_language = sqlHelper.getAvailableLanguageForBook(Integer.parseInt(book.getId()));
        }
        ArrayAdapter book_adpater = new ArrayAdapter(BookDetail.this, R.layout.dropdown_text, book_language);
        book_adpater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_language.setAdapter(book_adpater);
        spinner_language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stored in a field because the download, cancel and share paths all need it later
                // to look up the locale and URL.
                language = spinner_language.getSelectedItem().toString();
                if (type.equals(CATEGORYTYPE.PAMPHLETS.name())) {
                    getPamphletsData(language);
                } else {
                    getBookdata(language);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void getPamphletsData(String lang) {
        // Looks the record up again by the current id and the chosen locale, passing "bt" as
        // given. If the lookup returns null, populateBook fails on its first getter.
        book = sqlHelper.getPamphletbyId("bt", Integer.parseInt(book.getId()), sqlHelper.getLanguageLocale(lang));
        populateBook(book);
    }

    /**
     * Same as getPamphletsData but reads the book tables; the current id is reused, so switching
     * languages keeps the same title.
     */
    private void getBookdata(String lang) {
        //get book data for Description in detail section
        book = sqlHelper.getBookbyId("bt", Integer.parseInt(book.getId()), sqlHelper.getLanguageLocale(lang));
        populateBook(book);
    }

    /**
     * Picasso shows the placeholder while the cover loads and also when it fails, so the image
     * view is never left empty.
     */
    private void populateBook(Bookmodel book) {
        Picasso.get().load(book.getImage()).placeholder(R.drawable.place_holder_books).error(R.drawable.place_holder_books).into(book_img);
        book_name.setText(book.getName());
        auther_name.setText(book.getAuther());
        publisher_name.setText(book.getPublisher());
        pages.setText(book.getPages());
        description.setText(book.getDescription());
        // Makes the description scroll inside its own TextView instead of stretching the layout.
        description.setMovementMethod(new ScrollingMovementMethod());
        // Keeps the button icon and the shared fields in step with the newly loaded language,
        // because each language has its own download URL.
        checkAvailableity(book);
    }

    private void startDownload() {
        // Recomputes downloading and isavailable right before branching, so the action always
        // reflects the current file and download state.
        checkAvailableity(book);
        if (downloading == true) {

            AlertDialog.Builder builder = new AlertDialog.Builder(BookDetail.this);
            builder.setTitle("Cancel");
            builder.setMessage("Do you want to cancel download?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Removes the entry before cancelling; cancelDownload below deletes the same
                    // entry again and resets the icon.
                    sqldb.deleteBookDownload(Integer.parseInt(book.getId()), language);
                    cancelDownload(sqlHelper.getUrlBookDownload(Integer.parseInt(book.getId()), sqlHelper.getLanguageLocale(language), type));
                    Picasso.get().load(R.drawable.detailbook_download).into(download_img);
                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            builder.create().show();

        } else if (isavailable) {
            if (Thumbnail.getBookFileAvailable29(getApplicationContext(), book.getNative_name() + ".pdf")) {
                // Opens the ...29 location when the file is found there; otherwise it falls back
                // to the plain path, and if neither check passes nothing happens.
                openPDF(Thumbnail.getPath29(getApplicationContext(), book.getNative_name() + ".pdf"));
            } else if (Thumbnail.getBookFileAvailable(book.getNative_name() + ".pdf")) {
                openPDF(Thumbnail.getBookPathFileName(book.getNative_name() + ".pdf"));
            }
        } else {
            // The URL is resolved from the id, the chosen language's locale and the type, so each
            // language downloads its own file.
            downalodBook(sqlHelper.getUrlBookDownload(Integer.parseInt(book.getId()), sqlHelper.getLanguageLocale(language), type), Constants.TYPE_BOOK, ".pdf");
        }
    }

    private boolean deleteMedia(String mediaName) {
        File file = new File(Thumbnail.getBookPathFileName(mediaName));
        if (file.exists()) {
            return file.delete();
        } else
            return false;

    }

    @Override
    public long startDownload(String url, int type, String extension) {

        return 0L;
    }

    /**
     * Shows a toast, drops the local download entry and restores the download icon before letting
     * the base activity cancel the transfer; the base result is returned unchanged.
     */
    @Override
    public int cancelDownload(String url) {
        Toast.makeText(getApplicationContext(), "Downloading cancel", Toast.LENGTH_SHORT).show();
        sqldb.deleteBookDownload(Integer.parseInt(this.book.getId()), language);

        Picasso.get().load(R.drawable.detailbook_download).into(download_img);
        return super.cancelDownload(url);

    }

    @Override
    public long startDownloadbook(String url, String bookName, Context context) {
        return 0L;
    }

    /**
     * Returns -1 without touching the table, preferences or icon when Connectivity reports no
     * internet; otherwise it returns the id from the base activity.
     */
    private long downalodBook(String fileURL, int mediaType, String extension) {
        if (!Connectivity.isInternetOn(BookDetail.this, true))
            return -1;
        long download_Id = super.startDownloadbook(fileURL, book.getNative_name(), getApplicationContext());
        //add book into book download table for ongoing download check
        sqldb.addDownloadBooks(language, Integer.parseInt(this.book.getId()), this.book.getName(), this.book.getImage(), this.book.getPages(), Constants.TYPE_BOOK, this.book.getNative_name());
        Toast.makeText(getApplicationContext(), "Downloading start", Toast.LENGTH_SHORT).show();
        // Stores the new download id under the name + id + extension key, for example name "Book",
        // id "12" and ".pdf" give "Book12.pdf".
        SharedPreferencesFunctions.setDownloadKey(getApplicationContext(), this.book.getName() + this.book.getId() + extension, (int) download_Id);
        Picasso.get().load(R.drawable.detailcancel_download).into(download_img);
        // The callback checks that the file really exists before showing the read icon. It doesn't
        // update downloading or isavailable; the next tap recomputes them through
        // checkAvailableity.
        addOnDownloadCompleteListener(download_Id, mediaType, new OnDownloadComplete() {
            @Override
            public void onDownloadComplete(int downloadType) {
                boolean downloaded;
                if (Thumbnail.getBookFileAvailable29(getApplicationContext(), book.getNative_name() + ".pdf")) {
                    downloaded = Thumbnail.getBookFileAvailable29(getApplicationContext(), book.getNative_name() + ".pdf");
                } else if (Thumbnail.getBookFileAvailable(book.getNative_name() + ".pdf")) {
                    downloaded = Thumbnail.getBookFileAvailable(book.getNative_name() + ".pdf");
                } else {
                    downloaded = false;
                }
                if (downloaded == true) {
                    Toast.makeText(getApplicationContext(), "Downloading Complete", Toast.LENGTH_SHORT).show();
                    Picasso.get().load(R.drawable.readbook_download).into(download_img);
                }
            }
        });


        // Callers get -1 when offline and the base activity's download id otherwise.
        return download_Id;

    }

    //book downloading method
    private void downlaodBook(String url, String dirPath, String fileName) {

        // PRDownloader variant; the returned request id is kept in downloadKey and written to
        // preferences when the transfer starts or resumes.
        downloadKey = PRDownloader.download(url, dirPath, book.getName() + fileName)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        //add book into book download table for ongoing download check
                        sqldb.addDownloadBooks(language, Integer.parseInt(book.getId()), book.getNative_name(), book.getImage(), book.getPages(), Constants.TYPE_BOOK, book.getNative_name());
                        Toast.makeText(getApplicationContext(), "Downloading start", Toast.LENGTH_SHORT).show();
                        SharedPreferencesFunctions.setDownloadKey(getApplicationContext(), book.getName() + book.getId() + fileName, downloadKey);
                        Picasso.get().load(R.drawable.detailcancel_download).into(download_img);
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
                        sqldb.deleteBookDownload(Integer.parseInt(book.getId()), language);
                        Picasso.get().load(R.drawable.detailbook_download).into(download_img);

                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {

                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Toast.makeText(getApplicationContext(), "Downloading Complete", Toast.LENGTH_SHORT).show();

                        downloadKey = SharedPreferencesFunctions.getDownloadKey(getApplicationContext(), book.getName() + book.getId() + ".pdf");
                        downloading = isMediaDownloading(sqlHelper.getUrlBookDownload(Integer.parseInt(book.getId()), sqlHelper.getLanguageLocale(language), type));
                        if (downloading == true) {
                            Picasso.get().load(R.drawable.readbook_download).into(download_img);
                        }
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        Toast.makeText(getApplicationContext(), "Downloading error", Toast.LENGTH_SHORT).show();
                        Picasso.get().load(R.drawable.detailbook_download).into(download_img);
                    }

                });

    }

    /**
     * Opens the file in an external PDF viewer if it exists; otherwise it only shows a toast.
     */
    private void openPDF(String filePath) {
        File pdfFile = new File(filePath);
        if (pdfFile.exists()) //Checking whether file exists or not
        {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // For API levels above M the file is shared through the FileProvider with this
            // authority, which must match a provider declared in the manifest, together with a
            // read grant for the viewer. Older levels pass a plain file URI.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

                Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.telnero.islamicscholar.provider", pdfFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setDataAndType(uri, "application/pdf");
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                } else {
                    intent.setDataAndType(uri, "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            } else {
                Uri uri = Uri.fromFile(pdfFile);
                intent.setDataAndType(uri, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // startActivity throws when no app can handle a PDF; the exception is caught, a toast
            // is shown and the error is logged.
            try {
                startActivity(intent);
            } catch (Exception e) {
                showToast("File Not Started From SdCard ");
                Log.e("error", "" + e);
            }
        } else {
            showToast("File Not Found In SdCard ");
            //IF there is not file in SDcard display message
        }
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }


    /**
     * Sends the PDF to an app the user picks, using the same FileProvider authority as openPDF on
     * API 24 and above and a file URI below that.
     */
    private void shareMediaContent(String filePath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        // The read grant lets the receiving app open the content URI; without it the FileProvider
        // refuses access.
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        File file = new File(filePath);

        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getApplicationContext(), "com.telnero.islamicscholar.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        // Receiving apps are chosen by this type.
        shareIntent.setType("application/pdf");
        // The file is attached as a stream URI rather than as text. The chooser title is built
        // with getPackageName(), so the store address it contains follows the installed package.
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "share from \nhttps://play.google.com/store/apps/details?id=" + getPackageName()));
    }
}
