// Stand-in for the PRDownloader library, which no registry here serves; only the members the
// app uses.
package com.downloader;

/** Why a download failed. */
public class Error {
    private final String message;

    Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
