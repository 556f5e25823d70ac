/*
 * Immutable pair of a download id and its progress value that only code in this package can
 * create.
 */
package com.dravorio.downloader;

/**
 * One progress step of a download, passed from doInBackground to onProgressUpdate.
 */
public class DownloadProgress {

    private int id;
    private int progress;

	DownloadProgress(int id, int progress) {
        this.id = id;
        this.progress = progress;
    }

    public int getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

}
