package sdkserver;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK server's ad service: activation (sdk/ad/active/: the ad platforms, the
 * preloaded video lists and the in-house native ads), a slot's ad list (sdk/ad/sourceList/,
 * each entry with a new reqId), and the ad reports, which must name a reqId it gave out.
 * All of it from ads.json.
 */
final class Ads {

    private final SdkServer server;
    private final JSONObject data;
    private final Set<String> reqIds = new HashSet<>();

    Ads(SdkServer server, JSONObject data) {
        this.server = server;
        this.data = data;
    }

    void routes(Map<String, SdkServer.Api> r) {
        r.put("sdk/ad/active/", p -> {
            if (server.activationFails) return SdkServer.fail("激活失败");
            JSONObject videos = new JSONObject();
            JSONObject names = data.getJSONObject("adVideoAdId");
            for (Iterator<String> it = names.keys(); it.hasNext(); ) {
                String key = it.next();
                videos.put(key, slot(names.getString(key)));
            }
            return SdkServer.ok(new JSONObject().put("gameName", data.getString("gameName"))
                    .put("adPlatAppId", data.getJSONArray("adPlatAppId")).put("adVideoAdId", videos)
                    .put("nativeAdMap", data.getJSONObject("nativeAdMap")));
        });
        r.put("sdk/ad/sourceList/", p -> {
            JSONObject slot = slot(p.optString("siteId"));
            return slot == null ? SdkServer.fail("广告位不存在") : SdkServer.ok(slot);
        });
        r.put("sdk/ad/listSub/", p -> {
            JSONArray list = new JSONArray(p.optString("adList"));
            for (int i = 0; i < list.length(); i++) {
                if (!reqIds.contains(list.getJSONObject(i).optString("reqId"))) return SdkServer.fail("未知的广告请求");
            }
            return SdkServer.ok(null);
        });
        SdkServer.Api report = p -> reqIds.contains(p.optString("reqId")) ? SdkServer.ok(null) : SdkServer.fail("未知的广告请求");
        r.put("sdk/ad/adShowNotify/", report);
        r.put("sdk/ad/adClickNotify/", report);
        r.put("sdk/ad/adWatchedNotify/", report);
        r.put("sdk/video/click/", p -> knownVideo(p.optString("videoId")) ? SdkServer.ok(null) : SdkServer.fail("未知的视频"));
    }

    /** A copy of the slot's list with a new reqId in each entry, or null for an unknown slot. */
    private JSONObject slot(String id) throws JSONException {
        JSONObject def = data.getJSONObject("slots").optJSONObject(id);
        if (def == null) return null;
        JSONObject slot = new JSONObject(def.toString());
        JSONArray list = slot.getJSONArray("adList");
        for (int i = 0; i < list.length(); i++) {
            String reqId = server.newId("R");
            reqIds.add(reqId);
            list.getJSONObject(i).put("reqId", reqId);
        }
        return slot;
    }

    private boolean knownVideo(String videoId) {
        JSONObject map = data.optJSONObject("nativeAdMap");
        for (Iterator<String> it = map.keys(); it.hasNext(); ) {
            JSONArray ads = map.optJSONArray(it.next());
            for (int i = 0; i < ads.length(); i++) {
                if (ads.optJSONObject(i).optString("videoId").equals(videoId)) return true;
            }
        }
        return false;
    }
}
