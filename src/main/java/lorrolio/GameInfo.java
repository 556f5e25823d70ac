/*
 * Plain data holder for one entry of the floating menu's game lists. It holds text fields for ids,
 * name, title, type and the url, icon, image and video addresses, plus two int flags. Every field
 * starts as null or 0 and changes only through its setter. Nothing here checks or converts the
 * values, so their ranges come from whoever fills the object.
 */
package lorrolio;

/**
 * One game of the floating menu's list (buoy/data/gameList/, buoy/data/sideVideoList/).
 */
public class GameInfo {
    private String gsId;
    private String appId;
    private String icon;
    private String gameName;
    private String title;
    private String type;
    private String url;
    private String image;
    private String video;
    /**
     * 0 until set. This class defines and checks no values for it.
     */
    private int videoFlag;
    private int downloadStatus;

    public String getGsId() {
        return gsId;
    }

    public void setGsId(String gsId) {
        this.gsId = gsId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getVideoFlag() {
        return videoFlag;
    }

    public void setVideoFlag(int videoFlag) {
        this.videoFlag = videoFlag;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
