/*
 * Holds one in-house native ad entry (video id, cache key, play and cover URLs, status, ad type,
 * title) and builds per-position lists of them from JSON. parseNativeAdMap walks every key of the
 * given object, reads the array under that key, and turns each element into an AdInfo in array
 * order. The views and loader in this package read these fields to play, gate and report each ad.
 */
package com.cyvatix.sdk.inner.hgads.nativead;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdInfo {
    private String videoId;
    /**
     * HgNativeAdView uses this as the key that selects its VideoPlayerManager instance while this
     * ad is current.
     */
    private String cacheKey;
    private String playUrl;
    private String coverUrl;
    /**
     * NativeAdLoader binds a position's list only when its first entry has status 1 and adType 1.
     */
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

    /**
     * The in-house native ads of the activation data ("nativeAdMap": {posId: [ad, ...]}), keyed by
     * ad position id; null when the data has none.
     */
    public static Map<String, List<AdInfo>> parseNativeAdMap(JSONObject map) {
        if (map == null) {
            return null;
        }
        Map<String, List<AdInfo>> ads = new HashMap<>();
        // A key whose value is not an array still gets an entry: optJSONArray yields null, the
        // inner loop is skipped, and an empty list is stored.
        for (Iterator<String> keys = map.keys(); keys.hasNext(); ) {
            String posId = keys.next();
            JSONArray list = map.optJSONArray(posId);
            List<AdInfo> adList = new ArrayList<>();
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject obj = list.optJSONObject(i);
                AdInfo adInfo = new AdInfo();
                // optString gives an empty string and optInt gives 0 for a missing field, so
                // absent fields never leave a null here.
                adInfo.setVideoId(obj.optString("videoId"));
                adInfo.setVideoType(obj.optString("videoType"));
                adInfo.setStatus(obj.optInt("status"));
                adInfo.setAdType(obj.optInt("adType"));
                adInfo.setCacheKey(obj.optString("cacheKey"));
                adInfo.setPlayUrl(obj.optString("playUrl"));
                adInfo.setCoverUrl(obj.optString("coverUrl"));
                adInfo.setTitle(obj.optString("title"));
                adList.add(adInfo);
            }
            ads.put(posId, adList);
        }
        return ads;
    }
}
