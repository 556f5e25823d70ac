/*
 * Pairs a task id with the outcome DownloadAsyncTask returns from its background work, which
 * onResult then maps to a single listener callback.
 */
package com.dravorio.downloader;

public class DownloadResult {

    private int id;
    private DownloadResultEnum result;

	DownloadResult(int id, DownloadResultEnum result) {
        this.id = id;
        this.result = result;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public DownloadResultEnum getResult() {
        return result;
    }

    public void setResult(DownloadResultEnum result) {
        this.result = result;
    }

}
