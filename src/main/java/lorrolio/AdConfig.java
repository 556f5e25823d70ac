/*
 * Plain holder for one ad source of a slot's list. buildTag fills every field except state from
 * the server entry, the ad is tagged with it, and the reports send it back. codeSite becomes the
 * load's adUnitId, and reqId becomes the request id that orders the loaded ads.
 */
package lorrolio;

/**
 * One entry of a slot's ad list from sdk/ad/sourceList/, with its load state for the reports.
 */
public class AdConfig {
    private String adPlatform;
    private String siteId;
    private String typeId;
    private String sourceId;
    private String codeSite;
    private String reqId;
    /**
     * Null until the ad answers. InterstitialAdManager then sets "1" when it loaded and "0" when
     * it failed.
     */
    private String state;

    public String getAdPlatform() {
        return adPlatform;
    }

    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getCodeSite() {
        return codeSite;
    }

    public void setCodeSite(String codeSite) {
        this.codeSite = codeSite;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
