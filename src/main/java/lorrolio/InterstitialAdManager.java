/*
 * Singleton that loads and shows one interstitial per call. load fetches the slot's ad list from
 * NetworkManager, and queueAds turns its entries into tagged ads split into batches of count.
 * loadAdsInParallel then loads one batch at a time until a batch yields an ad, which is shown. The
 * loading flag guards the whole chain; failed or the show step clears it. Events of the shown ad
 * go both to the game's callback and to the report methods of BaseAdManager.
 */
package lorrolio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvatix.sdk.inner.callback.HgInterstitialAdCallback;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.inner.utils.ClassUtils;
import com.cyvatix.sdk.inner.utils.LogUtils;
import com.cyvatix.sdk.mediation.MediationFullScreenVideoAd;
import com.cyvatix.sdk.mediation.interfaces.MediationFullScreenVideoAdInteractionCallback;
import com.cyvatix.sdk.mediation.interfaces.MediationFullScreenVideoAdLoadCallback;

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
 * 插屏广告管理类. The platforms' interstitial videos are loaded by their full-screen video ads,
 * so those are the ads here. A load fetches the slot's list, loads it batch by batch and shows
 * the first ad that loaded.
 */
public class InterstitialAdManager extends BaseAdManager<MediationFullScreenVideoAd> {

    /**
     * Platform key mapped to the ad class that loads that platform's interstitial video.
     */
    private static Map<String, String> adClassNames = new HashMap<>();

    static {
        // The map is static and shared, so removeUnavailablePlatforms removes an entry for the
        // rest of the process.
        adClassNames.put("sigmob", "com.cyvatix.sdk.ads.HgSigmobFullScreenVideoAd");
        adClassNames.put("mintegral", "com.cyvatix.sdk.ads.HgMintegralFullScreenVideoAd");
    }

    /**
     * Replaced on every accepted load. All events of the running load and of the shown ad go to
     * the latest callback.
     */
    private HgInterstitialAdCallback adCallback;
    /**
     * The ad being shown. It is set when a batch yields an ad and cleared when that ad closes or
     * reports a show error.
     */
    private MediationFullScreenVideoAd currentAd;

    /**
     * The holder class is loaded on first call, so the single instance is created lazily and
     * exactly once.
     */
    public static InterstitialAdManager getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        static InterstitialAdManager instance = new InterstitialAdManager();
    }

    private InterstitialAdManager() {
    }

    @Override
    public boolean isPlatformSupported(String adPlatform) {
        // Only platforms still in the map count. After removeUnavailablePlatforms, one whose ad
        // class is missing reports false.
        return adClassNames.containsKey(adPlatform);
    }

    @Override
    public void removeUnavailablePlatforms() {
        // Entries are removed through the iterator; removing from the map inside the loop would
        // throw ConcurrentModificationException.
        Iterator<Map.Entry<String, String>> iterator = adClassNames.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (!ClassUtils.classExists(entry.getValue())) {
                iterator.remove();
            }
        }
    }

    @Override
    protected MediationFullScreenVideoAd createAd(String adPlatform) {
        String className = adClassNames.get(adPlatform);
        // Both an unknown platform and an empty class name give null, so queueAds skips that
        // config.
        if (className == null || TextUtils.isEmpty(className)) {
            return null;
        }
        // A platform that AdSdkManager has not initialized is logged and skipped for this load.
        if (!AdSdkManager.getInstance().isPlatformInitialized(adPlatform)) {
            logError("InterstitialAd 广告平台未初始化：" + adPlatform);
            return null;
        }
        try {
            // Built by reflection. Any reflection failure is printed and ends in null, the same as
            // an unknown platform.
            return ClassUtils.createInstance(className, MediationFullScreenVideoAd.class);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException | InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Calls made while a load is running are dropped with no callback.
     */
    public synchronized void load(Activity activity, String slotId, HgInterstitialAdCallback callback) {
        // The check and set run under the method's lock, so two threads cannot both start a load.
        // A dropped call gets no callback.
        if (loading) {
            return;
        }
        loading = true;
        this.activity = activity;
        // Reports use the application context, while loadAd and showAd use the activity.
        this.context = activity.getApplicationContext();
        this.adCallback = callback;
        // loading stays true until failed runs or a batch reaches showAd.
        requestAdList(context, slotId);
    }

    private void failed(String msg) {
        // Cleared before the callback runs, so the game can call load again from inside
        // onAdFailedToLoad.
        loading = false;
        if (adCallback != null) {
            // Code 3 marks a failed load; a show error is reported with 5.
            adCallback.onAdFailedToLoad(3, msg);
        }
        logError(msg);
    }

    private void requestAdList(Context context, String slotId) {
        // The slot id is stored first, and a listId in the server's answer replaces it.
        setSlotId(slotId);
        Observable.create(new ObservableOnSubscribe<List<AdConfig>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<AdConfig>> emitter) throws Throwable {
                        // The request starts when the Observable is subscribed, on an IO thread.
                        // Its answer drives the emitter from whatever thread NetworkManager calls
                        // back on.
                        NetworkManager.getInstance().requestInterstitialAdSource(context, slotId, new NetworkManager.HgAdRequestCallback() {
                            @Override
                            public void onSuccess(String result) {
                                LogUtils.error("requestInterstitialAd = " + result);
                                List<AdConfig> configs = new ArrayList<>();
                                try {
                                    JSONObject json = new JSONObject(result);
                                    JSONArray adList = json.optJSONArray("adList");
                                    // A missing adList skips the loop and gives an empty list,
                                    // which ends in failed. Entries that are not objects are
                                    // skipped.
                                    for (int i = 0; adList != null && i < adList.length(); i++) {
                                        JSONObject entry = adList.optJSONObject(i);
                                        if (entry != null) {
                                            configs.add(buildTag(entry));
                                        }
                                    }
                                    String listId = json.optString("listId");
                                    if (!TextUtils.isEmpty(listId)) {
                                        setSlotId(listId);
                                    }
                                    int parallel = json.optInt("parallel");
                                    // A missing or 0 parallel keeps the previous count. Because
                                    // the manager is a singleton, a 3 from an earlier list still
                                    // applies to a later list without parallel.
                                    if (parallel != 0) {
                                        setCount(parallel);
                                    }
                                } catch (JSONException jsonException) {
                                    // On malformed JSON the configs parsed so far, often none, are
                                    // still emitted.
                                    jsonException.printStackTrace();
                                }
                                emitter.onNext(configs);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailure(String error) {
                                LogUtils.error("requestInterstitialAd failed");
                                // A network failure becomes an empty list, so it reaches failed
                                // through onNext rather than onError.
                                emitter.onNext(new ArrayList<AdConfig>());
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
                        if (adConfigs.isEmpty()) {
                            failed("请求插屏广告列表为空。");
                            return;
                        }
                        queueAds(activity, adConfigs);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Reached only when subscribe itself throws, since both network paths emit
                        // a list.
                        failed("请求插屏广告列表为空。");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void queueAds(Activity activity, List<AdConfig> configs) {
        // Clears the previous load. From here on, tagList collects the answered configs of every
        // batch this load tries.
        tagList.clear();
        batchQueue.clear();
        // A count of 0 is treated as 1. Example: five created ads with parallel 2 give batches of
        // 2, 2 and 1.
        int count = getCount() == 0 ? 1 : getCount();
        List<MediationFullScreenVideoAd> ads = new ArrayList<>();
        for (AdConfig adConfig : configs) {
            MediationFullScreenVideoAd ad = createAd(adConfig.getAdPlatform());
            // Configs whose ad cannot be created are dropped here and never reach tagList, so they
            // are not in the list report.
            if (ad == null) {
                continue;
            }
            // The config travels with the ad, so the load callbacks and the reports can find it.
            ad.setTag(adConfig);
            ads.add(ad);
        }
        batchQueue.addAll(partition(ads, count));
        // When no ad could be created, poll returns null. The batch then completes at once with an
        // empty list, and the load fails after reporting an empty tag list.
        loadAdsInParallel(activity, batchQueue.poll());
    }

    /**
     * Loads one batch at once; when every ad has answered, the loaded ones are ordered by request
     * id and the first is shown. A batch with no ad moves on to the next one.
     */
    private void loadAdsInParallel(Activity activity, List<MediationFullScreenVideoAd> ads) {
        Flowable.create(new FlowableOnSubscribe<MediationFullScreenVideoAd>() {
                    @Override
                    public void subscribe(@NonNull FlowableEmitter<MediationFullScreenVideoAd> emitter) throws Throwable {
                        // A null or empty batch completes without emitting, which the consumer
                        // sees as an empty list.
                        if (ads == null || ads.size() == 0) {
                            emitter.onComplete();
                            return;
                        }
                        // A one-element array lets the anonymous callbacks count answers, since
                        // captured locals must be effectively final.
                        final int[] countLoaded = {0};
                        final int listSize = ads.size();
                        for (final MediationFullScreenVideoAd ad : ads) {
                            Bundle bundle = getExtras() == null ? new Bundle() : getExtras();
                            AdConfig tag = (AdConfig) ad.getTag();
                            // Each ad loads the codeSite of its own config as adUnitId.
                            bundle.putString("adUnitId", tag.getCodeSite());
                            // The request id set here is the key the loaded ads are sorted by
                            // below.
                            ad.setRequestId(tag.getReqId());
                            ad.setMediationAdLoadCallback(new MediationFullScreenVideoAdLoadCallback() {
                                @Override
                                public void onAdLoaded(MediationFullScreenVideoAd loadedAd) {
                                    tag.setState("1");
                                    // Emitted before notifyDone, because that may complete the
                                    // emitter, and an ad emitted after completion would be lost.
                                    emitter.onNext(loadedAd);
                                    notifyDone();
                                }

                                @Override
                                public void onAdFailedToLoad(int code, String msg) {
                                    logError("interstitialAd load failed, className = " + ad.getClass().getSimpleName());
                                    tag.setState("0");
                                    notifyDone();
                                }

                                private void notifyDone() {
                                    // Each answer adds its config once, whether the ad loaded or
                                    // failed.
                                    tagList.add(tag);
                                    countLoaded[0]++;
                                    // The batch completes only after every ad in it has answered
                                    // once. A single loaded ad does not end it early.
                                    if (countLoaded[0] == listSize) {
                                        emitter.onComplete();
                                    }
                                }
                            });
                            ad.loadAd(activity, bundle);
                        }
                    }
                }, BackpressureStrategy.BUFFER).observeOn(IoScheduler.get()).toSortedList(new Comparator<MediationFullScreenVideoAd>() {
                    @Override
                    public int compare(MediationFullScreenVideoAd o1, MediationFullScreenVideoAd o2) {
                        // Strings compare lexicographically, so "10" sorts before "9". The ad with
                        // the smallest request id string is shown.
                        return o1.getRequestId().compareTo(o2.getRequestId());
                    }
                }).observeOn(MainThreadScheduler.get()).subscribe(new ResultConsumer<List<MediationFullScreenVideoAd>>() {
                    @Override
                    public void accept(List<MediationFullScreenVideoAd> loadedAds) throws Throwable {
                        if (loadedAds.isEmpty()) {
                            if (batchQueue.isEmpty()) {
                                // The list report is sent once per load: either here after the
                                // last batch fails, or below on success. It covers the tags of all
                                // batches tried.
                                reportAdList(context, getSlotId(), tagList);
                                failed("加载插屏广告失败。");
                                return;
                            }
                            // An empty batch moves on to the next one. This repeats until a batch
                            // yields an ad or the queue runs out.
                            loadAdsInParallel(activity, batchQueue.poll());
                            return;
                        }
                        // Batches left in the queue are not tried; the next queueAds clears them.
                        reportAdList(context, getSlotId(), tagList);
                        // Only the first ad is shown. The other loaded ads of the batch are
                        // dropped, though their tags report state "1".
                        currentAd = loadedAds.get(0);
                        currentAd.setMediationAdInteractionCallback(new MediationFullScreenVideoAdInteractionCallback() {
                            @Override
                            public void onAdOpened() {
                                if (adCallback != null) {
                                    adCallback.onAdOpened();
                                }
                                reportAdShown(context, currentAd);
                            }

                            @Override
                            public void onAdClosed() {
                                if (adCallback != null) {
                                    adCallback.onAdClosed();
                                }
                                // The report reads the tag from currentAd, so it must run before
                                // currentAd is set to null. A close is reported as completed.
                                reportAdCompleted(context, currentAd);
                                currentAd = null;
                            }

                            @Override
                            public void onAdClicked() {
                                if (adCallback != null) {
                                    adCallback.onAdClicked();
                                }
                                reportAdClicked(context, currentAd);
                            }

                            @Override
                            public void onError(String errorInfo) {
                                // loading is already false here, so the game may start a new load
                                // from onAdFailedToLoad.
                                currentAd = null;
                                if (adCallback != null) {
                                    adCallback.onAdFailedToLoad(5, errorInfo);
                                }
                            }
                        });
                        // Cleared before the show, so a show error can start a new load.
                        loading = false;
                        // showAd receives an empty Bundle. The interaction callback set just above
                        // receives its events.
                        currentAd.showAd(activity, new Bundle());
                    }
                });
    }
}
