/*
 * Checks under Robolectric that the app schedules the book sync job, that one run of that job
 * stores the expected books per category, and that a timed-out sync gives up. Host.boot runs
 * before each test. The sync test seeds the SQLServerHelper singleton before it starts the
 * service.
 */
package com.telnero.islamicscholar.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.google.gson.Gson;
import com.telnero.islamicscholar.Host;
import com.telnero.islamicscholar.constants.Constants;
import com.telnero.islamicscholar.database.SQLServerHelper;
import com.telnero.islamicscholar.model.Book;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class BookServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void boot() {
        Host.boot();
    }

    @Test
    public void theAppSchedulesThePeriodicSyncNeedingANetwork() {
        // If no job with that id is pending, getPendingJob returns null and the next line fails
        // with a NullPointerException rather than an assertion message.
        JobInfo job = context.getSystemService(JobScheduler.class).getPendingJob(Constants.JOB_ID);
        assertEquals(BookService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
        assertEquals(Constants.MIN_PERIOD_MILLIS, job.getIntervalMillis());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
    }

    @Test
    public void syncStoresTheBooksChangedSinceTheLastSyncWithTheirCategories() {
        // The last sync stored a book changed 30 days ago.
        SQLServerHelper db = SQLServerHelper.getInstance(context);
        // The L makes the multiplication long: 30 * 86,400,000 = 2,592,000,000, which is more than
        // an int can hold.
        long monthAgo = System.currentTimeMillis() - 30 * 86_400_000L;
        db.bookRespons(new Gson().fromJson("{id: 9, bookId: 109, language: ur, writerId: 1, isEnabled: 1, modifiedDate: " + monthAgo + "}", Book.class), 0);

        // The scheduler runs the job; its write task runs where it is started.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The executor override above must come before this line, so the job's task runs on the
        // thread that starts it.
        BookService service = Robolectric.buildService(BookService.class).create().get();
        // By the JobService contract, true means the work goes on after onStartJob returns, so the
        // test waits for jobFinished on the next line.
        assertTrue(service.onStartJob(null));
        Host.waitFor("the job to finish", () -> shadowOf(service).getIsJobFinished());

        // Books 104 (5 days ago, in no category), 101 (3 days) and 103 (10 days); not 102 (60
        // days), the one of category 2.
        assertEquals(1, db.getBooksByCategory("bt", 3).size());
        assertEquals(2, db.getBooksByCategory("bt", 1).size());
        assertTrue(db.getBooksByCategory("bt", 2).isEmpty());
    }

    @Test
    public void aTimedOutSyncGivesUp() throws Exception {
        // The service is built and started inside the lambda, so attemptTimesOut decides when it
        // runs. The test passes when attemptTimesOut returns non-null.
        assertNotNull(Host.attemptTimesOut(() -> Robolectric.buildService(BookService.class).create().get().onStartJob(null),
                "https://www.scholarapp.example/bookservice/"));
    }
}
