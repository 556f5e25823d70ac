/*
 * A plain holder filled only through setters; the shown class has no getters, and toString is its
 * only read of the fields.
 */
package com.cyvatix.sdk.inner.bean;

/**
 * One downloadable game of a page of buoy/data/gameList/.
 */
public class FileBean {
    /**
     * A numeric id that stays 0 until setId is called.
     */
    private int id;
    private String appId;
    private String imgUrl;
    private String downLoadUrl;
    private String gameName;
    private String gsId;
    private String integral;
    private String isActive;
    /**
     * An integer status that toString prints; it is 0 until set, and every String field stays null
     * until its setter runs.
     */
    private int progressStatus;
    private String title;
    private String videoUrl;
    private String type;

    public void setId(int id) {
        this.id = id;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGsId(String gsId) {
        this.gsId = gsId;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setProgressStatus(int progressStatus) {
        this.progressStatus = progressStatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints only id, gsId, gameName, downLoadUrl and progressStatus, so two beans that differ in
     * other fields print alike; unset strings show as null.
     */
    @Override
    public String toString() {
        return "FileBean{id=" + id + ", gsId=" + gsId + ", gameName=" + gameName
                + ", downLoadUrl=" + downLoadUrl + ", progressStatus=" + progressStatus + "}";
    }
}
