package com.cyvatix.sdk.inner.hgads.nativead;

/**
 * Data for one ad. NativeAdLoader treats status 1 with adType 1 as enabled. A click only acts when
 * videoId is non-empty, and cacheKey picks the player manager.
 */
public class AdInfo {
    private String videoId;
    private String cacheKey;
    private String playUrl;
    private String coverUrl;
    private int status;
    private String title;
    private int adType;
    private String videoType;


    public String getCoverUrl() {
        return coverUrl;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }

    public int getStatus() {
        return status;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }
}
