package com.dravorio.downloader;

/**
 * Outcome of one DownloadAsyncTask run; onResult maps each value to one listener callback.
 */
public enum DownloadResultEnum {
    SUCCESS, // 成功
    FAILED, // 失败
    PAUSED, // 暂停
    CANCELED // 取消
}
