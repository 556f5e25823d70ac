/*
 * Holds one download's id, source URL and local file path; DownloadAsyncTask reads the path both
 * to measure the bytes already saved and to write the rest.
 */
package com.dravorio.downloader;

public class DownloadTask {

    private int id;
    private String url;
    // 本地文件路径
    private String path;

	DownloadTask(int id, String url, String path) {
        this.id = id;
        this.url = url;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
