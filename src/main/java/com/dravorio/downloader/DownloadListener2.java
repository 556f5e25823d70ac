/*
 * Callbacks a download reports, each keyed by task id; progress is a whole percent.
 */
package com.dravorio.downloader;

public interface DownloadListener2 {

    void onProgress(int id, int progress);

    void onFinished(int id);

    void onError(int id);

    void onPaused(int id);

    void onCanceled(int id);

}
