/*
 * Loads and shows a splash ad for a slot. loadSplashAd keeps the activity, application context and
 * callback on the singleton. requestAdList then fetches the slot's ad list and turns each entry
 * into an AdConfig. queueAds creates an ad object per entry by reflection and queues the lists
 * partition builds. loadAdsInParallel loads one list at a time, shows the loaded ad with the
 * smallest request id, or moves to the next list, and reports failure after the last one. The
 * loading flag holds back new requests until an ad is shown or the attempt fails.
 */
package lorrolio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvatix.sdk.inner.callback.HgSplashAdCallback;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.inner.utils.ClassUtils;
import com.cyvatix.sdk.inner.utils.LogUtils;
import com.cyvatix.sdk.mediation.MediationSplashAd;
import com.cyvatix.sdk.mediation.interfaces.MediationSplashAdInteractionCallback;
import com.cyvatix.sdk.mediation.interfaces.MediationSplashAdLoadCallback;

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

/**
 * 开屏广告管理类
 */
public class SplashAdManager extends BaseAdManager<MediationSplashAd> {

    /**
     * Maps a platform key to its splash ad class name; because the map is static,
     * removeUnavailablePlatforms changes it for every later createAd and isPlatformSupported call.
     */
    private static Map<String, String> adClassNames = new HashMap<>();

    public static SplashAdManager getInstance() {
        return SplashAdManagerHolder.instance;
    }

    static {
        adClassNames.put("csj", "com.cyvatix.sdk.ads.HgTTSplashAd");
        adClassNames.put("gdt", "com.cyvatix.sdk.ads.HgGDTSplashAd");
        adClassNames.put("sigmob", "com.cyvatix.sdk.ads.HgSigmobSplashAd");
    }

    public boolean isPlatformSupported(String adPlatform) {
        return adClassNames.containsKey(adPlatform);
    }

    /**
     * Drops each platform whose class ClassUtils.classExists rejects; removing through the
     * iterator avoids the ConcurrentModificationException a direct map removal inside the loop
     * would raise.
     */
    public void removeUnavailablePlatforms() {
        Iterator<Map.Entry<String, String>> iterator = adClassNames.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (!ClassUtils.classExists(entry.getValue())) {
                iterator.remove();
            }
        }

    }

    private SplashAdManager() {

    }

    private HgSplashAdCallback adCallback;

    /**
     * A call made while a load runs returns without ever using its callback. The stored activity,
     * context and callback replace the previous request's and are read by the later steps.
     */
    public synchronized void loadSplashAd(Activity activity, String slotId, HgSplashAdCallback hgSplashAdCallback) {
        if (loading) {
            return;
        }
        this.loading = true;
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.adCallback = hgSplashAdCallback;

        requestAdList(activity, slotId);
    }


    /**
     * Clearing tagList and batchQueue keeps a new load from reporting or retrying the previous
     * load's ads. If batchQueue ends up empty, poll gives null, which loadAdsInParallel treats as
     * an empty batch and so reaches the failure report.
     */
    private void queueAds(Activity activity, List<AdConfig> configs) {
        tagList.clear();
        batchQueue.clear();

        int loadAdCount = getCount();
        // A count of 0 becomes 1 so partition never receives zero; requestAdList sets the count
        // only when the server's parallel value is non-zero.
        if (loadAdCount == 0) loadAdCount = 1;
        List<MediationSplashAd> ads = new ArrayList<>();
        for (AdConfig adConfig : configs) {
            MediationSplashAd baseAd = createAd(adConfig.getAdPlatform());
            if (baseAd == null) {
                continue;
            }
            // The config travels with the ad as its tag; loadAdsInParallel reads it back for the
            // unit id, request id and load state.
            baseAd.setTag(adConfig);
            ads.add(baseAd);
        }
        batchQueue.addAll(partition(ads, loadAdCount));
        loadAdsInParallel(activity, batchQueue.poll());
    }

    private MediationSplashAd currentSplashAd;

    @Override
    protected MediationSplashAd createAd(String adPlatform) {
        String className = adClassNames.get(adPlatform);
        if (className == null || TextUtils.isEmpty(className)) {
            return null;
        }
        if (!AdSdkManager.getInstance().isPlatformInitialized(adPlatform)) {
            logError("SplashAd 广告平台未初始化：" + adPlatform);
            return null;
        }
        if (!isPlatformSupported(adPlatform)) {
            logError("不支持的SplashAd广告平台：" + adPlatform);
            return null;
        }
        try {
            return ClassUtils.createInstance(className, MediationSplashAd.class);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException | InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 0. 请求广告列表详情
     */
    private void requestAdList(Context context, String slotId) {
        // The caller's slot id is set first and kept unless the response carries a non-empty
        // listId, which then replaces it for the later reports.
        setSlotId(slotId);
        // subscribeOn starts the request on IoScheduler's scheduler; observeOn delivers the result
        // to the Observer on MainThreadScheduler's.
        Observable.create(new ObservableOnSubscribe<List<AdConfig>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<AdConfig>> emitter) throws Throwable {
                        NetworkManager.getInstance().requestSplashAdSource(context, slotId, new NetworkManager.HgAdRequestCallback() {
                            @Override
                            public void onSuccess(String result) {
                                LogUtils.error("requestSplashAd = " + result);
                                try {
                                    JSONObject json = new JSONObject(result);
                                    JSONArray adSources = json.optJSONArray("adList");
                                    if (adSources == null || adSources.length() == 0) {
                                        // RxJava's create emitter turns a null onNext into an
                                        // onError. A missing or empty list, a parse error and a
                                        // failed request therefore all end in the Observer's
                                        // onError, and the later onComplete is ignored.
                                        emitter.onNext(null);
                                        emitter.onComplete();
                                        return;
                                    }
                                    List<AdConfig> configs = new ArrayList<>();
                                    for (int i = 0; i < adSources.length(); i++) {
                                        JSONObject adSource = adSources.optJSONObject(i);
                                        if (adSource != null) {
                                            // Entries that are not JSON objects are skipped; each
                                            // object becomes an AdConfig via buildTag.
                                            configs.add(buildTag(adSource));
                                        }
                                    }
                                    String listId = json.optString("listId");
                                    if (!TextUtils.isEmpty(listId)) {
                                        setSlotId(listId);
                                    }
                                    // optInt gives 0 when parallel is missing, and then the count
                                    // from before stays.
                                    int parallel = json.optInt("parallel");
                                    if (parallel != 0) {
                                        setCount(parallel);
                                    }
                                    emitter.onNext(configs);
                                    emitter.onComplete();
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                    emitter.onNext(null);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                LogUtils.error("requestSplashAd failed");
                                emitter.onNext(null);
                                emitter.onComplete();
                            }
                        });
                    }
                }).subscribeOn(IoScheduler.get()).observeOn(MainThreadScheduler.get())
                .subscribe(new Observer<List<AdConfig>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<AdConfig> adConfigs) {
                        // Catches a list whose entries were all skipped; null results arrive
                        // through onError instead.
                        if (adConfigs == null || adConfigs.isEmpty()) {
                            if (adCallback != null) {
                                adCallback.onAdFailedToLoad(3, "请求开屏广告列表为空。");
                            }
                            logError("请求开屏广告列表为空。");
                            loading = false;
                            return;
                        }
                        queueAds(activity, adConfigs);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (adCallback != null) {
                            adCallback.onAdFailedToLoad(3, "请求开屏广告列表为空。");
                        }
                        logError("请求开屏广告列表为空。");
                        loading = false;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Completion waits until every ad in the batch has reported, loaded or failed, and only then
     * are the loaded ads sorted and handed on.
     */
    private void loadAdsInParallel(Activity activity, List<MediationSplashAd> ads) {
        Flowable.create(new FlowableOnSubscribe<MediationSplashAd>() {
                    @Override
                    public void subscribe(@NonNull FlowableEmitter<MediationSplashAd> emitter) throws Throwable {
                        // An empty batch completes at once, so the sorted list is empty and the
                        // subscriber falls through to the next batch or to the final failure.
                        if (ads == null || ads.size() == 0) {
                            emitter.onComplete();
                            return;
                        }

                        // Counts callbacks of both kinds. Example: a batch of 3 where two ads load
                        // and one fails completes on the third callback, with 2 ads emitted.
                        final int[] countLoaded = {0};
                        final int listSize = ads.size();

                        for (final MediationSplashAd splashAd : ads) {
                            Bundle bundle = getExtras();
                            if (bundle == null) {
                                bundle = new Bundle();
                            }
                            AdConfig tag = (AdConfig) splashAd.getTag();

                            // getExtras may supply a base Bundle; adUnitId is set from this ad's
                            // code site before its load starts.
                            bundle.putString("adUnitId", tag.getCodeSite());

                            splashAd.setRequestId(tag.getReqId());
                            logError("splashAd loaded startLoad , className = " + splashAd.getClass().getSimpleName());

                            splashAd.setMediationAdLoadCallback(new MediationSplashAdLoadCallback() {
                                @Override
                                public void onAdLoaded(MediationSplashAd loadedAd) {
                                    logError("splashAd loaded, className = " + loadedAd.getClass().getSimpleName() + " Thread = " + Thread.currentThread().getName());

                                    // State "1" marks a loaded ad and "0" a failed one. The tag is
                                    // put back on loadedAd so it stays with the object that is
                                    // emitted.
                                    tag.setState("1");
                                    loadedAd.setTag(tag);
                                    emitter.onNext(loadedAd);
                                    notifyDone();
                                }

                                @Override
                                public void onAdFailedToLoad(int code, String msg) {
                                    logError("splashAd loaded failed, className = " + splashAd.getClass().getSimpleName() + " Thread = " + Thread.currentThread().getName());
                                    tag.setState("0");
                                    notifyDone();
                                }

                                private void notifyDone() {
                                    // tagList is not cleared between batches of one load, so it
                                    // gathers the tags of every ad tried since queueAds.
                                    tagList.add(tag);
                                    countLoaded[0]++;
                                    if (countLoaded[0] == listSize) {
                                        emitter.onComplete();
                                    }
                                }
                            });

                            // The load callback is set before loadAd, so even an ad that answers
                            // at once is counted.
                            splashAd.loadAd(activity, bundle);
                        }

                    }
                }, BackpressureStrategy.BUFFER).observeOn(IoScheduler.get()).toSortedList(new Comparator<MediationSplashAd>() {
                    @Override
                    public int compare(MediationSplashAd o1, MediationSplashAd o2) {
                        // Sorts by the request id taken from the tag, so the ad shown is the
                        // loaded one with the smallest id, not the first to finish.
                        return o1.getRequestId().compareTo(o2.getRequestId());
                    }
                }).observeOn(MainThreadScheduler.get()).subscribe(new ResultConsumer<List<MediationSplashAd>>() {
                    @Override
                    public void accept(List<MediationSplashAd> loadedAds) throws Throwable {
                        logError("splashAd load finish,  Thread = " + Thread.currentThread().getName());
                        // Example: two ads of batch one fail and batch two loads one; the report
                        // then holds all three tags, with states "0", "0" and "1".
                        if (loadedAds != null && loadedAds.size() > 0) {

                            /**
                             * 一起提交，失败的广告，也需要上报
                             */
                            reportAdList(context, getSlotId(), tagList);

                            // Only the first of the sorted list is shown; other ads loaded in this
                            // batch are left unused.
                            currentSplashAd = loadedAds.get(0);
                            logError("splashAd load finish, currentSplash is " + currentSplashAd.getClass().getSimpleName());

                            currentSplashAd.setMediationAdInteractionCallback(new MediationSplashAdInteractionCallback() {
                                @Override
                                public void onAdOpened() {
                                    if (adCallback != null) {
                                        adCallback.onAdOpened();
                                    }
                                    // Opening is reported through reportAdShown and clicks through
                                    // reportAdClicked, both for this batch's ad, the one being shown,
                                    // even once a later load has replaced currentSplashAd.
                                    reportAdShown(context, loadedAds.get(0));
                                }

                                @Override
                                public void onAdClosed() {
                                    if (adCallback != null) {
                                        adCallback.onAdClosed();
                                    }
                                }

                                @Override
                                public void onAdClicked() {
                                    if (adCallback != null) {
                                        adCallback.onAdClicked();
                                    }
                                    reportAdClicked(context, loadedAds.get(0));

                                }
                            });
                            // loading is cleared right after showAd, so a new request may start
                            // while this ad is still on screen.
                            currentSplashAd.showAd(activity, null);
                            loading = false;
                        } else {
                            // With batches left, an empty result starts the next batch while
                            // loading stays true; once none remain, the whole attempt is reported
                            // and failure code 3 is sent.
                            if (batchQueue.isEmpty()) {
                                reportAdList(context, getSlotId(), tagList);
                                loading = false;
                                if (adCallback != null) {
                                    adCallback.onAdFailedToLoad(3, "加载开屏广告失败。");
                                }
                                logError("加载开屏广告失败。");
                                return;
                            }

                            loadAdsInParallel(activity, batchQueue.poll());
                        }
                    }
                });
    }

    /**
     * Holds the single manager, created on the first getInstance call.
     */
    private static class SplashAdManagerHolder {
        static SplashAdManager instance = new SplashAdManager();
    }
}
