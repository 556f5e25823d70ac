/*
 * Loads one banner ad for a slot through mediation. load stores size and refresh extras, fetches
 * the slot's ad source list off the main thread, then loadBanners builds an adapter per source and
 * queues them in groups. loadBannerGroup loads every ad of a group at once and waits for all
 * callbacks. The earliest loaded ad by request id becomes currentBanner and goes to the caller; if
 * none loaded, the next group is tried until the queue is empty. The loading flag is set at the
 * start of load and cleared on every final outcome, so calls made while a load runs are ignored.
 */
package lorrolio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cyvatix.sdk.inner.callback.HgBannerAdCallback;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.inner.utils.ClassUtils;
import com.cyvatix.sdk.inner.utils.LogUtils;
import com.cyvatix.sdk.mediation.MediationBannerAd;
import com.cyvatix.sdk.mediation.interfaces.MediationBannerAdInteractionCallback;
import com.cyvatix.sdk.mediation.interfaces.MediationBannerAdLoadCallback;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerAdManager extends BaseAdManager<MediationBannerAd> {
    /**
     * Maps an ad source name from the server list to the adapter class created by reflection. It
     * is static, so removeUnavailablePlatforms pruning lasts for the whole process.
     */
    private static Map<String, String> AD_CLASS_NAMES = new HashMap<>();

    static {
        AD_CLASS_NAMES.put("csj", "com.cyvatix.sdk.ads.HgTTBannerAd");
        AD_CLASS_NAMES.put("admob", "com.cyvatix.sdk.ads.HgAdmobBannerAd");
        AD_CLASS_NAMES.put("mintegral", "com.cyvatix.sdk.ads.HgMintegralBannerAd");
        AD_CLASS_NAMES.put("gdt", "com.cyvatix.sdk.ads.HgGDTBannerAd");
    }

    /**
     * Returns the single instance, created the first time InstanceHolder is used.
     */
    public static BannerAdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Drops sources whose adapter class is not on the classpath, so isPlatformSupported afterwards reports
     * only sources that can be created. Removal goes through the iterator; removing through the
     * map inside the loop would throw ConcurrentModificationException.
     */
    public void removeUnavailablePlatforms() {
        Iterator<Map.Entry<String, String>> iterator = AD_CLASS_NAMES.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (!ClassUtils.classExists(entry.getValue())) {
                iterator.remove();
            }
        }
    }


    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private BannerAdManager() {
    }

    /**
     * Answers from AD_CLASS_NAMES, so after removeUnavailablePlatforms it is false for sources
     * whose adapter class is missing.
     */
    public boolean isPlatformSupported(String adSourceName) {
        return AD_CLASS_NAMES.containsKey(adSourceName);
    }

    /**
     * Replaced on every accepted load call, so results always go to the latest caller.
     */
    public HgBannerAdCallback adCallback;
    /**
     * The banner handed to the caller; it is destroyed at the start of the next load.
     */
    private MediationBannerAd currentBanner;
    /**
     * Application context kept for the report calls, which run after the activity may have
     * changed.
     */
    private Context appContext;
    /**
     * Activity of the latest load, used when the source list arrives and only a Context is at
     * hand.
     */
    private Activity bannerActivity;

    /**
     * Starts a fresh load, so tag and group state from the previous request is cleared first. A
     * count of 0 is raised to 1 before it is passed to partition. Sources that createAd
     * rejects are skipped. Only the first group is loaded here; later groups are loaded from the
     * result handler when a group yields nothing.
     */
    private void loadBanners(Activity activity, List<AdConfig> bannerList) {
        tagList.clear();
        batchQueue.clear();
        // This count is the one the server's parallel value sets in requestBannerList; it is left
        // unchanged when the response omits it.
        int parallel = getCount();
        if (parallel == 0) {
            parallel = 1;
        }
        List<MediationBannerAd> bannerAdList = new ArrayList<>();
        for (AdConfig adConfig : bannerList) {
            MediationBannerAd bannerAd = createAd(adConfig.getAdPlatform());
            // createAd returns null for unknown, uninitialized or unloadable sources, so such
            // entries are simply left out of the groups.
            if (bannerAd == null) {
                continue;
            }
            bannerAd.setTag(adConfig);
            bannerAdList.add(bannerAd);
        }
        // All groups go into batchQueue so the result handler can poll the next one when a group
        // loads nothing.
        List<List<MediationBannerAd>> dividedLists = partition(bannerAdList, parallel);
        batchQueue.addAll(dividedLists);
        List<MediationBannerAd> firstList = batchQueue.poll();
        loadBannerGroup(activity, firstList);
    }

    /**
     * Entry point for a banner request; width, height and refreshPeriod are passed to each adapter
     * through the extras bundle.
     */
    public synchronized void load(@NonNull Activity activity, String slotId,
                                  int width,
                                  int height,
                                  int refreshPeriod,
                                  HgBannerAdCallback adCallback
    ) {
        // A second call while loading returns at once without calling its callback.
        if (loading) {
            return;
        }
        loading = true;
        this.adCallback = adCallback;
        bannerActivity = activity;
        appContext = activity.getApplicationContext();

        // The earlier banner is released before a new one is requested, so at most one is held.
        if (currentBanner != null) {
            currentBanner.destroy(activity);
            currentBanner = null;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putInt("refreshInterval", refreshPeriod);
        // The bundle is stored for loadBannerGroup, which adds each ad's unit id to the extras
        // before loading.
        setExtras(bundle);

        // The network request is asynchronous; load returns before any ad result.
        requestBannerList(activity, slotId);
    }

    /**
     * Returns a new adapter for the source, or null when the source has no class name, its
     * platform is not initialized, it is not supported, or reflection fails.
     */
    protected MediationBannerAd createAd(String adSourceName) {
        String className = AD_CLASS_NAMES.get(adSourceName);
        if (className == null || TextUtils.isEmpty(className)) {
            return null;
        }

        // Checked before creation so an adapter is never built for a platform whose SDK has not
        // been started.
        if (!AdSdkManager.getInstance().isPlatformInitialized(adSourceName)) {
            logError("BannerAd 广告平台未初始化：" + adSourceName);
            return null;
        }

        if (!isPlatformSupported(adSourceName)) {
            logError("不支持的BannerAd广告平台：" + adSourceName);
            return null;
        }
        try {
            // The class name comes from AD_CLASS_NAMES; any reflection error is printed and turned
            // into null.
            return ClassUtils.createInstance(className, MediationBannerAd.class);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException | InstantiationException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void requestBannerList(Context context, String slotId) {
        // The requested slot id is set first and is kept unless the response carries a listId.
        setSlotId(slotId);
        Observable.create(new ObservableOnSubscribe<List<AdConfig>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<AdConfig>> emitter) throws Throwable {
                        NetworkManager.getInstance().requestBannerAdSource(context, slotId, new NetworkManager.HgAdRequestCallback() {
                            @Override
                            public void onFailure(String msg) {
                                LogUtils.error("requestBannerAd failed");
                                // A failed request is reported as a null list, which the observer
                                // handles the same as an empty one.
                                emitter.onNext(null);
                                emitter.onComplete();
                            }

                            @Override
                            public void onSuccess(String response) {
                                LogUtils.error("requestBannerAd = " + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray adList = jsonObject.optJSONArray("adList");
                                    // A missing or empty adList ends the request with no ads.
                                    if (adList == null || adList.length() == 0) {
                                        emitter.onNext(null);
                                        emitter.onComplete();
                                        return;
                                    }
                                    List<AdConfig> bannerList = new ArrayList<>();
                                    AdConfig adConfig;
                                    JSONObject adInfo;
                                    // Entries that are not JSON objects are skipped, so the list
                                    // can be shorter than adList.
                                    for (int i = 0; i < adList.length(); i++) {
                                        adInfo = adList.optJSONObject(i);
                                        if (adInfo != null) {
                                            adConfig = buildTag(adInfo);
                                            bannerList.add(adConfig);
                                        }
                                    }
                                    // A non-empty listId replaces the slot id later passed to
                                    // reportAdList.
                                    String listId = jsonObject.optString("listId");
                                    if (!TextUtils.isEmpty(listId)) {
                                        setSlotId(listId);
                                    }
                                    // optInt gives 0 when parallel is absent; for example parallel
                                    // 2 calls setCount(2), and loadBanners then partitions with 2.
                                    int parallel = jsonObject.optInt("parallel");
                                    if (parallel != 0) {
                                        setCount(parallel);
                                    }
                                    emitter.onNext(bannerList);
                                    emitter.onComplete();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    emitter.onNext(null);
                                    emitter.onComplete();
                                }
                            }
                        });
                    }
                })
                .subscribeOn(IoScheduler.get())
                .observeOn(MainThreadScheduler.get())
                .subscribe(new Observer<List<AdConfig>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<AdConfig> bannerList) {
                        // Empty result ends the load with error code 3 and clears loading so a new
                        // load can start.
                        if (bannerList == null || bannerList.isEmpty()) {
                            loading = false;
                            if (adCallback != null) {
                                adCallback.onAdFailedToLoad(3, "请求Banner列表为空。");
                            }
                            logError("请求Banner列表为空。");
                            return;
                        }
                        // bannerActivity is used because loadBanners needs an Activity, and this
                        // method only receives a Context.
                        loadBanners(bannerActivity, bannerList);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A stream error is handled exactly like an empty list.
                        loading = false;
                        if (adCallback != null) {
                            adCallback.onAdFailedToLoad(3, "请求Banner列表为空。");
                        }
                        logError("请求Banner列表为空。");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loadBannerGroup(Activity activity, List<MediationBannerAd> bannerList) {
        Flowable.create(new FlowableOnSubscribe<MediationBannerAd>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<MediationBannerAd> emitter) throws Throwable {
                // An empty group completes at once, so the sorted list is empty and the result
                // handler moves to the next group or fails.
                if (bannerList == null || bannerList.size() == 0) {
                    emitter.onComplete();
                    return;
                }

                // Completes once every ad of the group has either loaded or failed
                final int[] counter = {0};
                // With total 3, two loads and one failure, the third callback makes counter 3 and
                // completes the stream.
                final int total = bannerList.size();

                for (final MediationBannerAd bannerAd : bannerList) {
                    Bundle extras = getExtras();
                    if (extras == null) {
                        extras = new Bundle();
                    }
                    final AdConfig tag = (AdConfig) bannerAd.getTag();
                    // Each ad's unit id comes from its own tag, put into the extras just before
                    // its loadAd call.
                    extras.putString("adUnitId", tag.getCodeSite());
                    // The request id set here is the key the sorter compares.
                    bannerAd.setRequestId(tag.getReqId());

                    logError("bannerAd loaded startLoad , className = " + bannerAd.getClass().getSimpleName());
                    bannerAd.setMediationAdLoadCallback(new MediationBannerAdLoadCallback() {
                        @Override
                        public void onAdLoaded(MediationBannerAd ad) {
                            logError("bannerAd loaded, className = " + ad.getClass().getSimpleName() + " Thread = " + Thread.currentThread().getName());
                            // The load status goes into the tag, and every tag, loaded or failed,
                            // is collected in tagList for reportAdList.
                            tag.setState("1");
                            ad.setTag(tag);
                            // Only loaded ads are emitted; failed ones are counted but never reach
                            // the sorted list.
                            emitter.onNext(ad);
                            onLoadFinished();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode, String errorMsg) {
                            logError("bannerAd loaded failed, className = " + bannerAd.getClass().getSimpleName() + " Thread = " + Thread.currentThread().getName());
                            tag.setState("0");
                            onLoadFinished();
                        }

                        private void onLoadFinished() {
                            tagList.add(tag);
                            counter[0]++;
                            // Completion waits for every ad of the group, loaded or failed, so
                            // toSortedList sees the whole group.
                            if (counter[0] == total) {
                                emitter.onComplete();
                            }
                        }
                    });
                    // Callbacks are set before loadAd so an immediate result is not missed.
                    bannerAd.loadAd(activity, extras);
                }
            }
        }, BackpressureStrategy.BUFFER)
                .observeOn(IoScheduler.get())
                .toSortedList(new Comparator<MediationBannerAd>() {
                    @Override
                    public int compare(MediationBannerAd o1, MediationBannerAd o2) {
                        // Ascending by request id, so index 0 of the result is the loaded ad with
                        // the smallest id.
                        return o1.getRequestId().compareTo(o2.getRequestId());
                    }
                })
                .observeOn(MainThreadScheduler.get())
                .subscribe(new ResultConsumer<List<MediationBannerAd>>() {
                    @Override
                    public void accept(List<MediationBannerAd> bannerAdList) throws Throwable {
                        logError("bannerAd load finish,  Thread = " + Thread.currentThread().getName());
                        // At least one ad loaded: the tags are reported, the first sorted ad is
                        // shown and loading ends.
                        if (bannerAdList != null && bannerAdList.size() > 0) {
                            reportAdList(appContext, getSlotId(), tagList);

                            currentBanner = bannerAdList.get(0);
                            logError("bannerAd load finish, currentBanner is " + currentBanner.getClass().getSimpleName());

                            View bannerView = currentBanner.getBannerView();
                            currentBanner.setMediationAdInteractionCallback(new MediationBannerAdInteractionCallback() {
                                @Override
                                public void onAdOpened() {
                                    logError("banner#onAdOpened");
                                    // Reads the field when the event fires, so it reports whatever
                                    // currentBanner holds at that time.
                                    reportAdShown(appContext, currentBanner);
                                }

                                @Override
                                public void onAdClicked() {
                                    reportAdClicked(appContext, currentBanner);
                                }

                                @Override
                                public void onAdClosed() {
                                    if (adCallback != null) {
                                        adCallback.onAdClosed();
                                    }
                                }
                            });

                            if (adCallback != null) {
                                // The view is taken before the callback so the caller receives the
                                // view of the chosen ad.
                                adCallback.onAdLoaded(bannerView);
                            }
                            loading = false;
                        } else if (batchQueue.isEmpty()) {
                            // No ad loaded and no group left: all gathered tags are still reported
                            // before failing with code 3.
                            reportAdList(appContext, getSlotId(), tagList);

                            loading = false;
                            if (adCallback != null) {
                                adCallback.onAdFailedToLoad(3,"banner加载失败");
                            }
                            logError("banner加载失败");
                        } else {
                            // 加载下一组Banner广告
                            loadBannerGroup(activity, batchQueue.poll());
                        }
                    }
                });

    }

    private static class InstanceHolder {
        /**
         * The JVM initializes this field once, when InstanceHolder is first accessed.
         */
        public static BannerAdManager INSTANCE = new BannerAdManager();
    }
}
