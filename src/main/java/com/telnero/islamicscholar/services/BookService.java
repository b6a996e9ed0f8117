/*
 * Runs as a scheduled job that, when the device is online, downloads the book list for the sync
 * date stored in the local database and writes it back there. onStartJob keeps the JobParameters
 * and gets the database helper and a Gson. requestForBookLibrary then queues a Volley request
 * through AppController, and a successful response goes as a string to the BookInDatabase
 * AsyncTask, which parses and stores it off the main thread. The job ends through jobFinished with
 * the kept params, either in the error listener or after the task closes the database, so these
 * fields must be set before the request is queued.
 */
package com.telnero.islamicscholar.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telnero.islamicscholar.database.SQLServerHelper;
import com.telnero.islamicscholar.model.Book;
import com.telnero.islamicscholar.model.BookletsResponse;
import com.telnero.islamicscholar.utilities.Common;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class BookService extends JobService {


    private final String TAG = BookService.class.getName();
    private Gson gson;

    private SQLServerHelper db;
    /**
     * Kept because jobFinished is called later, from the Volley error listener and from
     * BookInDatabase, after onStartJob has returned.
     */
    private JobParameters params;

    @Override
    public boolean onStartJob(JobParameters params) {
        this.params = params;

        // Fetched on every job start; BookInDatabase.onPostExecute closes it once all rows are
        // written.
        db = SQLServerHelper.getInstance(BookService.this);
        gson = new Gson();

        try {
            if (Common.isOnline(this)) {
                requestForBookLibrary();
                // The Volley request and the AsyncTask go on after this returns; jobFinished tells
                // the scheduler when they are done.
                return true;
            }
        } catch (Exception e) {

            // Failures in the connectivity check or in building and queuing the request are only
            // logged, and the method then returns false.
            Log.e(TAG, e.getMessage());
        }
        return false;
    }

    private void requestForBookLibrary() {
        System.out.println("requestForBookLibrary");

        // The sync date stored in the database goes into the query string; the same value is read
        // again for the log line below.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://www.scholarapp.example/bookservice/allbooks?app_id=9&sync_datatime=" +
                db.getSyncDateAllBooks(),
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "Project MasterResponse: " + response.toString());
                new BookInDatabase().execute( response.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e(TAG, "Project Error: " + error.getMessage());
                // Passing false means the scheduler is not asked to reschedule after a failed
                // fetch.
                jobFinished(params, false);
            }
        });
        Log.d("url", "https://www.scholarapp.example/bookservice/allbooks?app_id=9&sync_datatime=" +
                db.getSyncDateAllBooks());
        requestParamToVolley(jsonObjectRequest);

    }

    private void requestParamToVolley(JsonObjectRequest jsonObjectRequest) {
        // Each attempt gets a 50000 ms timeout; retry() logs and rethrows, so Volley gives up and
        // the error listener ends the job.
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                Log.e(TAG, "TIME OUT ERROR: " + error.getMessage());
                throw error;
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // If the system stops the job early, false means it is not rescheduled; the queued request
        // and the running task are not cancelled here.
        return false;
    }

    /**
     * Converts the response with Gson and stores every book, then every category linked to that
     * book's book_id.
     */
    private class BookInDatabase extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            try {

                // params here is the doInBackground varargs, which shadows the service's
                // JobParameters field; params[0] is the response JSON passed to execute.
                BookletsResponse bookletsResponse = gson.fromJson(params[0], BookletsResponse.class);
                List<Book> books=bookletsResponse.getBooks();

                if (books!=null)
                {
                    for (int i = 0; i <books.size(); i++) {
                        // The book row is written before its category links, which carry the same
                        // getBookId().
                        db.bookRespons(books.get(i),0);

                        // A book without a category list is stored without category links.
                        if (books.get(i).getCatagories() != null) {
                            for (int j = 0; j < books.get(i).getCatagories().size(); j++) {
                                db.bookCategoryRespons(books.get(i).getCatagories().get(j), books.get(i).getBookId());
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // A parse or database failure stops the loop at that book, and onPostExecute still
                // runs and ends the job.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Log.d(TAG,"complete response");

            // onPostExecute runs on the main thread only after doInBackground returns, so the
            // database is closed after the last insert.
            db.closeDB();
            jobFinished(params, false);
        }
    }

}
