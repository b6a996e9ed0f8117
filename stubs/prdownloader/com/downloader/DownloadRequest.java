// Stand-in for the PRDownloader library, which no registry here serves; only the members the
// app uses.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One download. start() fetches the URL into dirPath/fileName on its own thread; every listener
 * is called on the main thread. A cancelled or failed download leaves no partial file behind.
 */
public class DownloadRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    // Progress is reported at each whole percent, or every 64 KiB when the length is unknown.
    private static final long UNKNOWN_LENGTH_STEP = 64 * 1024;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final File file;
    private int downloadId;
    private volatile Status status = Status.UNKNOWN;
    private volatile HttpURLConnection connection;
    // Set once the file is opened (and so truncated) for writing; only then is it deleted.
    private volatile boolean fileOpened;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Queues the download on a background thread and returns its id (never 0). */
    public int start(final OnDownloadListener listener) {
        downloadId = NEXT_ID.getAndIncrement();
        status = Status.QUEUED;
        PRDownloader.register(this);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                download(listener);
            }
        }, "PRDownloader-" + downloadId);
        thread.setDaemon(true);
        thread.start();
        return downloadId;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public Status getStatus() {
        return status;
    }

    synchronized void cancel() {
        if (status != Status.QUEUED && status != Status.RUNNING) {
            return;
        }
        status = Status.CANCELLED;
        // Unblocks a read in progress; the download thread then cleans up.
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    private void download(final OnDownloadListener listener) {
        synchronized (this) {
            if (status == Status.QUEUED) {
                status = Status.RUNNING;
            }
        }
        Error error = null;
        if (status == Status.RUNNING) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (onStartOrResumeListener != null) {
                        onStartOrResumeListener.onStartOrResume();
                    }
                }
            });
            try {
                transfer();
            } catch (ServerError e) {
                error = new Error(true, e.getMessage());
            } catch (IOException e) {
                error = new Error(false, String.valueOf(e));
            } finally {
                HttpURLConnection c = connection;
                if (c != null) {
                    c.disconnect();
                }
            }
            synchronized (this) {
                if (status == Status.RUNNING) {
                    status = error == null ? Status.COMPLETED : Status.FAILED;
                }
            }
        }
        if (status == Status.COMPLETED) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadComplete();
                }
            });
            return;
        }
        if (fileOpened) {
            file.delete();
        }
        if (status == Status.CANCELLED) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (onCancelListener != null) {
                        onCancelListener.onCancel();
                    }
                }
            });
        } else {
            final Error failure = error;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(failure);
                }
            });
        }
    }

    /** Copies the response body into the file, stopping early once cancelled. */
    private void transfer() throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        connection = c;
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        if (status == Status.CANCELLED) {
            return;
        }
        int code = c.getResponseCode();
        if (code >= 400) {
            throw new ServerError("HTTP " + code + " for " + url);
        }
        long total = c.getContentLengthLong();
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        fileOpened = true;
        try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            long reported = 0;
            int n;
            while (status == Status.RUNNING && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                boolean step = total > 0
                        ? done * 100 / total > reported * 100 / total
                        : done - reported >= UNKNOWN_LENGTH_STEP;
                if (step) {
                    reported = done;
                    postProgress(new Progress(done, total));
                }
            }
            if (status == Status.RUNNING && reported != done) {
                postProgress(new Progress(done, total));
            }
        }
    }

    private void postProgress(final Progress progress) {
        post(new Runnable() {
            @Override
            public void run() {
                if (onProgressListener != null) {
                    onProgressListener.onProgress(progress);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** An error status from the server, told apart from connection failures. */
    private static class ServerError extends IOException {
        ServerError(String message) {
            super(message);
        }
    }
}
