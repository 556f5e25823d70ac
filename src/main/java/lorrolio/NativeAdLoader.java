/*
 * Loads one native ad for a slot from a server-supplied list of ad sources. load asks
 * NetworkManager for that list, createAd builds one adapter per source by reflection from
 * adClassNames, and the adapters are loaded in queued batches. In each batch all adapters load at
 * once, the loaded ones are sorted by request id, the first becomes currentAd and its view goes to
 * the callback, and the rest are destroyed; a later batch is tried only when the earlier one
 * produced nothing. The loading flag blocks a new load until the chain ends in success or failure,
 * and callback, activity, context, tagList and batchQueue are state shared by every step of that
 * chain.
 */
package lorrolio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cyvatix.sdk.inner.callback.HgNativeAdCallback;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.inner.utils.ClassUtils;
import com.cyvatix.sdk.inner.utils.LogUtils;
import com.cyvatix.sdk.mediation.MediationNativeAd;
import com.cyvatix.sdk.mediation.interfaces.MediationNativeAdInteractionCallback;
import com.cyvatix.sdk.mediation.interfaces.MediationNativeAdLoadCallback;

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
 * Relies on the inherited loading, activity, context, tagList and batchQueue fields together with
 * the slot id, count and extras accessors; getInstance is the only way to reach an instance.
 */
public class NativeAdLoader extends BaseAdManager<MediationNativeAd> {

    /**
     * Maps a platform code from the server to the adapter class that createAd instantiates; it is
     * static, so removeUnavailablePlatforms changes it for every caller.
     */
    private static Map<String, String> adClassNames = new HashMap<>();
    /**
     * Replaced on each accepted load call and used for every success or failure report of that
     * load.
     */
    private HgNativeAdCallback callback;
    /**
     * The ad kept by the last successful load; the next load destroys it before requesting again.
     */
    private MediationNativeAd currentAd;

    /**
     * Holder idiom: the JVM creates the instance only when getInstance first touches Holder, and
     * class initialization makes that creation happen once.
     */
    private static class Holder {
        public static NativeAdLoader instance = new NativeAdLoader();
    }

    public static NativeAdLoader getInstance() {
        return Holder.instance;
    }

    static {
        // Any other platform code makes createAd return null, so that source is skipped.
        adClassNames.put("csj", "com.cyvatix.sdk.ads.HgTTNativeAd");
        adClassNames.put("gdt", "com.cyvatix.sdk.ads.HgGDTNativeAd");
    }

    public boolean isPlatformSupported(String platformCode) {
        return adClassNames.containsKey(platformCode);
    }

    /**
     * Removes every platform whose adapter class ClassUtils cannot find, so createAd then returns
     * null for that code instead of trying reflection.
     */
    public void removeUnavailablePlatforms() {
        Iterator<Map.Entry<String, String>> iterator = adClassNames.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (!ClassUtils.classExists(entry.getValue())) {
                // Removing through the iterator avoids the ConcurrentModificationException that a
                // direct map remove inside this loop would raise.
                iterator.remove();
            }
        }
    }

    private NativeAdLoader() {
    }

    private void loadNativeAds(Activity activity, List<AdConfig> configList) {
        // Clears the tags and batches of the previous load, so reportAdList covers only this load,
        // across all of its batches.
        tagList.clear();
        batchQueue.clear();

        int count = getCount();
        // A count of 0 becomes 1, so partition is never given a zero batch size.
        count = (count == 0) ? 1 : count;
        List<MediationNativeAd> ads = new ArrayList<>();
        MediationNativeAd ad = null;
        for (AdConfig config : configList) {
            // Sources whose adapter cannot be built are skipped, so ads may be shorter than
            // configList or empty; a null or empty batch then completes at once and ends in the
            // failure branch of loadAdsSorted.
            ad = createAd(config.getAdPlatform());
            if (ad == null) {
                continue;
            }
            // The tag carries the config to loadAdsSorted, which reads codeSite and reqId from it
            // and records the load state on it.
            ad.setTag(config);
            ads.add(ad);
        }
        List<List<MediationNativeAd>> lists = partition(ads, count);
        batchQueue.addAll(lists);
        // Only the first batch starts now; the rest wait in batchQueue until a batch yields no ad.
        List<MediationNativeAd> batchList = batchQueue.poll();
        loadAdsSorted(activity, batchList);
    }

    public synchronized void load(Activity activity, String slotId, int imgWidthDp, int imgHeightDp, HgNativeAdCallback callback) {
        // A call made while a load is running returns silently, so its callback is never invoked.
        if (loading) {
            return;
        }
        loading = true;
        this.callback = callback;
        this.activity = activity;
        this.context = activity.getApplicationContext();
        if (currentAd != null) {
            currentAd.destroy(activity);
            currentAd = null;
        }
        // The image size in dp is stored as extras; loadAdsSorted reads it back through getExtras
        // and passes it to each adapter's loadAd.
        Bundle bundle = new Bundle();
        bundle.putInt("width", imgWidthDp);
        bundle.putInt("height", imgHeightDp);
        setExtras(bundle);
        requestAds(this.context, slotId);
    }


    /**
     * Returns null when the code has no class name, its platform is not initialized in
     * AdSdkManager, it is no longer in adClassNames, or reflection fails; each null makes
     * loadNativeAds skip that source.
     */
    protected MediationNativeAd createAd(String adPlatformCode) {
        String className = adClassNames.get(adPlatformCode);
        if (className == null || TextUtils.isEmpty(className)) {
            return null;
        }

        if (!AdSdkManager.getInstance().isPlatformInitialized(adPlatformCode)) {
            logError("NativeAd 广告平台未初始化：" + adPlatformCode);
            return null;
        }

        if (!isPlatformSupported(adPlatformCode)) {
            logError("不支持的NativeAd广告平台：" + adPlatformCode);
            return null;
        }

        try {
            return ClassUtils.createInstance(className, MediationNativeAd.class);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException |
                 InstantiationException e) {
            // Reflection failures are only printed and fall through to the null return.
            e.printStackTrace();
        }
        return null;
    }

    private void requestAds(Context context, String slotId) {
        // Set before the request so reportAdList uses the requested slot id unless the response
        // carries a listId.
        setSlotId(slotId);
        Observable.create(new ObservableOnSubscribe<List<AdConfig>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<AdConfig>> emitter) throws Throwable {
                NetworkManager.getInstance().requestNativeAdSource(context, slotId, new NetworkManager.HgAdRequestCallback() {
                    @Override
                    public void onFailure(String errorMessage) {
                        LogUtils.error("requestNativeAd failed");
                        // RxJava 3 emitters reject a null onNext and signal onError with a
                        // NullPointerException instead, so this path ends in the observer's
                        // onError, not in onListLoaded.
                        emitter.onNext(null);
                        emitter.onComplete();
                    }

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.error("requestNativeAd = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray = jsonObject.optJSONArray("adList");
                            if (jsonArray == null || jsonArray.length() == 0) {
                                // an empty list is reported as a failed request
                                emitter.onNext(new ArrayList<>());
                                emitter.onComplete();
                                return;
                            }
                            List<AdConfig> configs = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject entry = jsonArray.optJSONObject(i);
                                // Entries that are not JSON objects are skipped, so configs can be
                                // shorter than adList.
                                if (entry == null) {
                                    continue;
                                }
                                AdConfig adConfig = buildTag(entry);
                                configs.add(adConfig);
                            }
                            // A non-empty listId replaces the slot id later passed to reportAdList.
                            String listId = jsonObject.optString("listId");
                            if (!TextUtils.isEmpty(listId)) {
                                setSlotId(listId);
                            }
                            // optInt gives 0 when parallel is missing or not a number, and the
                            // stored count is then left as it was.
                            int parallel = jsonObject.optInt("parallel");
                            if (parallel != 0) {
                                setCount(parallel);
                            }
                            emitter.onNext(configs);
                            emitter.onComplete();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            emitter.onNext(null);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(IoScheduler.get()).observeOn(MainThreadScheduler.get()).subscribe(new Observer<List<AdConfig>>() {
            // Helper called from onNext, not an Observer method; a null or empty list ends the
            // load with error code 3.
            void onListLoaded(@NonNull List<AdConfig> adConfigs) {
                if (adConfigs == null || adConfigs.isEmpty()) {
                    loading = false;
                    if (callback != null) {
                        callback.onAdFailedToLoad(3, "请求Native广告列表为空");
                    }
                    logError("请求Native广告列表为空");
                    return;
                }
                loadNativeAds(activity, adConfigs);
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull List<AdConfig> adConfigs) {
                onListLoaded(adConfigs);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                loading = false;
                if (callback != null) {
                    callback.onAdFailedToLoad(3, "请求Native广告列表为空");
                }
                logError("请求Native广告列表为空");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Loads one batch and passes the sorted list of ads that loaded to the consumer below, which
     * either keeps one ad or moves on to the next batch.
     */
    private void loadAdsSorted(Activity activity, List<MediationNativeAd> ads) {
        Flowable.create(new FlowableOnSubscribe<MediationNativeAd>() {
                    @Override
                    public void subscribe(@NonNull FlowableEmitter<MediationNativeAd> emitter) throws Throwable {
                        if (ads == null || ads.size() == 0) {
                            emitter.onComplete();
                            return;
                        }
                        // A one-element array lets the anonymous callbacks increment the shared
                        // count.
                        final int[] count = {0};
                        int size = ads.size();
                        for (MediationNativeAd nativeAd : ads) {

                            Bundle extras = getExtras();
                            Bundle bundle = extras == null ? new Bundle() : extras;
                            AdConfig tag = (AdConfig) nativeAd.getTag();
                            // Each adapter receives its own config's codeSite as adUnitId together
                            // with the width and height extras.
                            bundle.putString("adUnitId", tag.getCodeSite());
                            // The request id set here is what the comparator later sorts on.
                            nativeAd.setRequestId(tag.getReqId());

                            logError("nativeAd loaded startLoad , className = " + nativeAd.getClass().getSimpleName());
                            nativeAd.setMediationAdLoadCallback(new MediationNativeAdLoadCallback() {
                                @Override
                                public void onAdLoaded(MediationNativeAd loadedAd) {
                                    logError("nativeAd loaded, className = " + loadedAd.getClass().getSimpleName()
                                            + " Thread = " + Thread.currentThread().getName());
                                    tag.setState("1");
                                    // The tag is attached again to the object the adapter reports
                                    // as loaded.
                                    loadedAd.setTag(tag);
                                    emitter.onNext(loadedAd);
                                    finishOne();
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode, String errorMsg) {
                                    logError("nativeAd loaded failed, className = " + nativeAd.getClass().getSimpleName()
                                            + " Thread = " + Thread.currentThread().getName());
                                    tag.setState("0");//0代表失败
                                    finishOne();
                                }

                                private void finishOne() {
                                    // Collects the tag of each finished ad, loaded ("1") or failed
                                    // ("0"), across every batch of this load, since tagList is
                                    // cleared only in loadNativeAds. All of them are reported in
                                    // one reportAdList call.
                                    tagList.add(tag);
                                    count[0]++;
                                    // The stream completes when the number of finished callbacks
                                    // equals the batch size; for a batch of 3, the third callback
                                    // completes it, whatever mix of loads and failures came
                                    // before.
                                    if (count[0] == size) {
                                        emitter.onComplete();
                                    }
                                }
                            });
                            nativeAd.loadAd(activity, bundle);
                        }
                    }
                }, BackpressureStrategy.BUFFER)
                .observeOn(IoScheduler.get())
                .toSortedList(new Comparator<MediationNativeAd>() {
                    @Override
                    public int compare(MediationNativeAd o1, MediationNativeAd o2) {
                        // Ascending natural order of the request ids, so index 0 holds the ad with
                        // the smallest request id.
                        return o1.getRequestId().compareTo(o2.getRequestId());
                    }
                })
                .observeOn(MainThreadScheduler.get())
                .subscribe(new ResultConsumer<List<MediationNativeAd>>() {
                    @Override
                    public void accept(List<MediationNativeAd> sortedNativeList) throws Throwable {
                        logError("nativeAd load finish,  Thread = " + Thread.currentThread().getName());
                        if (sortedNativeList != null && sortedNativeList.size() > 0) {
                            // Reports the tags of all batches tried so far, loaded and failed
                            // alike.
                            reportAdList(context, getSlotId(), tagList);
                            currentAd = sortedNativeList.get(0);
                            // The other ads that loaded in this batch are not used.
                            for (int i = 1; i < sortedNativeList.size(); i++) {
                                sortedNativeList.get(i).destroy(activity);
                            }
                            logError("nativeAd load finish, currentNative is " + currentAd.getClass().getSimpleName());
                            // The view is taken before the interaction callback is attached and is
                            // what onAdLoaded receives.
                            View nativeAdView = currentAd.getNativeAdView();
                            currentAd.setMediationAdInteractionCallback(new MediationNativeAdInteractionCallback() {
                                @Override
                                public void onAdClicked() {
                                    // Clicks and opens are reported against currentAd; close
                                    // events are ignored.
                                    reportAdClicked(context, currentAd);
                                }

                                @Override
                                public void onAdOpened() {
                                    logError("reportOnAdOpened => nativeAd");
                                    reportAdCompleted(context, currentAd);
                                }

                                @Override
                                public void onAdClosed() {

                                }
                            });
                            if (callback != null) {
                                callback.onAdLoaded(nativeAdView);
                            }
                            // Cleared only after the success callback returns, so a load started
                            // from inside onAdLoaded is ignored.
                            loading = false;
                        } else {
                            // The next batch is tried only when this one produced no ad. reportAdList
                            // and the failure callback run only once the queue is empty.
                            if (batchQueue.isEmpty()) {
                                reportAdList(context, getSlotId(), tagList);
                                loading = false;
                                if (callback != null) {
                                    callback.onAdFailedToLoad(3, "加载Native广告失败");
                                }
                                logError("加载Native广告失败");
                            } else {
                                // Tags collected so far stay in tagList, so the final report also
                                // covers the earlier failed batches.
                                loadAdsSorted(activity, batchQueue.poll());
                            }
                        }
                    }
                });
    }
}
