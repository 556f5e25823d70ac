/*
 * Base for the ad managers. A subclass maps platform names to ads with createAd, splits the
 * created ads into batches with partition and holds them in batchQueue, and records each answered
 * AdConfig in tagList. The list, show, click and completion reports go out through NetworkManager.
 * count, slotId and extras are set from the server's answer and read while loading. loading is the
 * flag a subclass sets when a load starts and clears when it ends.
 */
package lorrolio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.inner.utils.LogUtils;
import com.cyvatix.sdk.mediation.MediationBaseAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

/**
 * What every ad manager shares: the state of one load (batches still to try, the configs that
 * answered), the slot's list id and batch size, and the reports sent to the server. Each ad
 * carries its AdConfig as its tag.
 */
public abstract class BaseAdManager<T extends MediationBaseAd> {

    /**
     * Set while a list request or a batch load runs; the managers drop new calls meanwhile.
     */
    protected volatile boolean loading;
    /**
     * Set by a subclass when a load starts. The activity is used for loading and showing ads, and
     * its application context for the reports.
     */
    protected Activity activity;
    protected Context context;
    /**
     * Configs of the ads that answered a load, loaded or not. The ad SDKs answer on their own
     * threads, so the list is synchronized.
     */
    protected final List<AdConfig> tagList = Collections.synchronizedList(new ArrayList<AdConfig>());
    /**
     * Batches of ads not yet tried.
     */
    protected final Queue<List<T>> batchQueue = new ConcurrentLinkedQueue<>();

    /**
     * How many ads load at once (the server's "parallel").
     */
    private int count;
    /**
     * The server's list id of the slot (the slot's own id when its list names none), sent with the
     * list report.
     */
    private String slotId;
    /**
     * Extras handed to each ad's loadAd, e.g. the banner size.
     */
    private Bundle extras;

    /**
     * Shared by all reports. A result is only logged at debug level and a failure goes through
     * logError; nothing is retried.
     */
    private final NetworkManager.HgAdRequestCallback reportCallback = new NetworkManager.HgAdRequestCallback() {
        @Override
        public void onSuccess(String result) {
            LogUtils.debug(result);
        }

        @Override
        public void onFailure(String message) {
            logError(message);
        }
    };

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public abstract boolean isPlatformSupported(String platform);

    /**
     * Builds the ad of a platform, or null when it cannot be made.
     */
    protected abstract T createAd(String platform);

    /**
     * Drops the platforms whose ad class is not on the class path.
     */
    public abstract void removeUnavailablePlatforms();

    /**
     * Splits the ads into batches of size ads each, in order; the last may be shorter.
     */
    public List<List<T>> partition(List<T> list, int size) {
        // Example: five ads with size 2 give [a,b], [c,d], [e], and an empty list gives no
        // batches. size must be above zero.
        List<List<T>> batches = new ArrayList<>();
        for (int i = 0; i < list.size(); i += size) {
            // Each batch is copied out of subList, so it no longer depends on the given list.
            batches.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return batches;
    }

    /**
     * One entry of the server's adList.
     */
    protected AdConfig buildTag(JSONObject json) {
        // Missing keys become "" through optString. state is left null for the load callbacks to
        // set.
        AdConfig config = new AdConfig();
        config.setAdPlatform(json.optString("adPlatform"));
        config.setSiteId(json.optString("siteId"));
        config.setTypeId(json.optString("typeId"));
        config.setSourceId(json.optString("sourceId"));
        config.setCodeSite(json.optString("codeSite"));
        config.setReqId(json.optString("reqId"));
        return config;
    }

    /**
     * Reports every config tried in this load with its load state (sdk/ad/listSub/).
     */
    protected void reportAdList(Context context, String listId, List<AdConfig> tags) {
        // The list is copied before sending, so tags added later do not change this report.
        NetworkManager.getInstance().reportAdList(context, listId, new ArrayList<>(tags), reportCallback);
    }

    /**
     * Reports that the ad was shown (sdk/ad/adShowNotify/).
     */
    protected void reportAdShown(Context context, T ad) {
        NetworkManager.getInstance().reportAdShown(context, tagOf(ad), reportCallback);
    }

    /**
     * Reports a click on the ad (sdk/ad/adClickNotify/).
     */
    protected void reportAdClicked(Context context, T ad) {
        NetworkManager.getInstance().reportAdClicked(context, tagOf(ad), reportCallback);
    }

    /**
     * Reports that the ad was watched to its end (sdk/ad/adWatchedNotify/).
     */
    protected void reportAdCompleted(Context context, T ad) {
        NetworkManager.getInstance().reportAdCompleted(context, tagOf(ad), reportCallback);
    }

    private AdConfig tagOf(T ad) {
        // A null ad gives a null tag, which the report calls receive as is.
        return ad == null ? null : (AdConfig) ad.getTag();
    }

    protected void logError(String msg) {
        LogUtils.error(msg);
    }
}
