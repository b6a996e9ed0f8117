// Stand-in for the PRDownloader library, which no registry here serves; only the members the
// app uses.
package com.downloader;

/** Why a download failed: the server answered with an error status, or the connection failed. */
public class Error {
    private final boolean serverError;
    private final String message;

    Error(boolean serverError, String message) {
        this.serverError = serverError;
        this.message = message;
    }

    public boolean isServerError() {
        return serverError;
    }

    public boolean isConnectionError() {
        return !serverError;
    }

    @Override
    public String toString() {
        return (serverError ? "server error: " : "connection error: ") + message;
    }
}
