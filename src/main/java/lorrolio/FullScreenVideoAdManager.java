/*
 * Loads and shows full-screen video ads through one shared instance. show() either plays an ad
 * cached by an earlier load or starts a load. A load runs in steps: requestAds fetches a config
 * list for the slot, prepareAds turns each config into a platform ad built by reflection and
 * splits the ads into groups, and loadAdsInOrder loads one group at a time until a group yields an
 * ad. The loaded ad with the lowest request id is cached and wired to the caller's callback, and
 * closing it starts a fresh request. The loading and batchLoading flags, shared by all these
 * steps, block overlapping shows and loads.
 */
package lorrolio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;

import com.cyvatix.sdk.inner.callback.HgFullScreenVideoCallback;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.inner.utils.ClassUtils;
import com.cyvatix.sdk.mediation.MediationFullScreenVideoAd;
import com.cyvatix.sdk.mediation.interfaces.MediationFullScreenVideoAdInteractionCallback;
import com.cyvatix.sdk.mediation.interfaces.MediationFullScreenVideoAdLoadCallback;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.core.Observable;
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
 * 负责全屏视频广告功能
 */
public class FullScreenVideoAdManager extends BaseAdManager<MediationFullScreenVideoAd> {
    /**
     * The single ad ready for show(); set when a group yields at least one ad, and cleared on a
     * show error or by clearAndReload after the ad closes.
     */
    private MediationFullScreenVideoAd cachedAd;

    /**
     * Listener from the latest show(); the ad callbacks read this field when they fire, so a later
     * show() redirects events from an ad loaded earlier.
     */
    private HgFullScreenVideoCallback callback;

    /**
     * Platform key to ad class name, used by createAd for reflection; static, so it is shared and
     * is pruned by removeUnavailablePlatforms when a class is absent.
     */
    private static Map<String, String> classNames = new HashMap<>();

    /**
     * True from prepareAds until a group delivers an ad or every group fails; while set, both
     * show() and prepareAds return at once. Volatile so a write from one thread is seen by others.
     */
    private volatile boolean batchLoading = false;

    static {
        classNames.put("csj", "com.cyvatix.sdk.ads.HgTTFullScreenVideoAd");
        classNames.put("ks", "com.cyvatix.sdk.ads.HgKSFullScreenVideoAd");
        classNames.put("admob", "com.cyvatix.sdk.ads.HgAdmobFullScreenVideoAd");
        classNames.put("mintegral", "com.cyvatix.sdk.ads.HgMintegralFullScreenVideoAd");
        classNames.put("gdt", "com.cyvatix.sdk.ads.HgGDTFullScreenVideoAd");
        classNames.put("sigmob", "com.cyvatix.sdk.ads.HgSigmobFullScreenVideoAd");
    }

    /**
     * Holder idiom: the instance is built when InstanceHolder is first touched, on the first call
     * here, and class loading makes that happen once.
     */
    public static FullScreenVideoAdManager getInstance() {
        return FullScreenVideoAdManager.InstanceHolder.INSTANCE;
    }

    private FullScreenVideoAdManager() {
    }

    private static class InstanceHolder {
        static FullScreenVideoAdManager INSTANCE = new FullScreenVideoAdManager();

    }

    /**
     * Shows the cached ad, or, when none is cached, starts a load and reports an error;
     * synchronized so overlapping calls see the flags one at a time.
     */
    @MainThread
    public synchronized void show(Activity activity, String slotId, HgFullScreenVideoCallback callback) {
        // A request or a shown ad is still in progress, so the call is dropped without notifying
        // the callback.
        if (loading) {
            return;
        }
        if (batchLoading) {
            return;
        }
        // Stays true while an ad is on screen and through the reload after it closes, so show() is
        // refused until the next ad is cached or loading fails.
        loading = true;
        this.callback = callback;
        this.activity = activity;
        // The application context outlives the activity, and the report calls and the reload after
        // close use it.
        this.context = activity.getApplicationContext();


        if (cachedAd != null) {
            cachedAd.showAd(activity, new Bundle());
        } else {
            // With nothing cached, a load starts for next time, and this call reports -1 at once
            // rather than waiting for it.
            requestAds(activity.getApplicationContext(), slotId);
            if (this.callback != null) {
                this.callback.onError(-1, "广告未加载");
            }
        }

    }

    /**
     * Fetches the config list for slotId and hands it to prepareAds on the main scheduler; the
     * slot id set here may be replaced by the server's listId.
     */
    private void requestAds(Context context, String slotId) {
        setSlotId(slotId);
        //请求广告列表
        Observable.create((ObservableOnSubscribe<List<AdConfig>>) emitter -> {
            NetworkManager.getInstance().requestFullScreenVideoAdSource(context, slotId, new NetworkManager.HgAdRequestCallback() {
                @Override
                public void onFailure(String message) {
                    Log.e("AdsManager", "requestFullScreenAd failed");

                    // A network failure emits null instead of a list; a parse error below does the
                    // same.
                    emitter.onNext(null);
                    emitter.onComplete();

                }

                @Override
                public void onSuccess(String result) {
                    Log.e("AdsManager", "requestFullScreenAd = " + result);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        JSONArray adList = jsonObject.optJSONArray("adList");
                        List<AdConfig> list = new ArrayList<>();
                        // An empty or missing adList ends here, so listId and parallel are not
                        // applied for that response.
                        if (adList == null || adList.length() == 0) {
                            emitter.onNext(list);
                            emitter.onComplete();
                            return;
                        } else {
                            for (int i = 0; i < adList.length(); i++) {
                                JSONObject entry = adList.optJSONObject(i);
                                if (entry != null) {
                                    AdConfig tag = buildTag(entry);
                                    list.add(tag);
                                }
                            }
                        }
                        String listId = jsonObject.optString("listId");
                        if (!TextUtils.isEmpty(listId)) {
                            // The server's list id replaces the requested slot id, and later
                            // reportAdList calls read it back through getSlotId.
                            setSlotId(listId);
                        }
                        int parallel = jsonObject.optInt("parallel");
                        // A value of 0, which optInt also returns when the key is missing, keeps
                        // the previous count.
                        if (parallel != 0) {
                            setCount(parallel);
                        }
                        emitter.onNext(list);
                        emitter.onComplete();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        emitter.onNext(null);
                        emitter.onComplete();
                    }
                }
            });
        }).subscribeOn(IoScheduler.get())
                .observeOn(MainThreadScheduler.get())
                .subscribe(new Observer<List<AdConfig>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<AdConfig> adConfigs) {
                        // An empty list ends the attempt: loading is cleared so show() can try
                        // again, and the caller gets code 3.
                        if (adConfigs == null || adConfigs.isEmpty()) {
                            loading = false;
                            if (callback != null) {
                                callback.onAdFailedToLoad(3, "请求全屏广告列表为空");
                            }
                            logError("请求全屏广告列表为空");
                        } else {
                            // Uses the activity field last set by show(), since the network
                            // callback carries none.
                            prepareAds(activity, adConfigs);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        loading = false;
                        if (callback != null) {
                            callback.onError(3, e.toString());
                        }
                        logError("请求全屏广告列表为空");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the ads for the configs and starts the first group; it is ignored while a group load
     * is already running. Configs for which createAd returns null are dropped silently.
     */
    public void prepareAds(Activity activity, List<AdConfig> adConfigs) {
        if (batchLoading) {
            return;
        }
        batchLoading = true;
        // tagList collects load results across every group of this attempt, so it is reset only
        // here at the start.
        tagList.clear();
        batchQueue.clear();
        int parallel = getCount();
        // A getCount() of 0 is treated as 1, so partition always receives a positive count.
        int count = parallel == 0 ? 1 : parallel;
        List<MediationFullScreenVideoAd> ads = new ArrayList<>();

        for (AdConfig adConfig : adConfigs) {
            MediationFullScreenVideoAd ad = createAd(adConfig.getAdPlatform());
            if (ad == null) {
                continue;
            }
            ad.setTag(adConfig);
            ads.add(ad);
        }
        List<List<MediationFullScreenVideoAd>> partition = partition(ads, count);
        batchQueue.addAll(partition);
        // Only the first group starts now, and loadAdsInOrder polls the later ones. If no ad was
        // created, the poll may yield nothing, and the empty-input path reports failure.
        loadAdsInOrder(activity, batchQueue.poll());
    }

    /**
     * Loads every ad of one group at once and waits for all of them to answer. The successes are
     * sorted and the first is cached; a group with none moves on to the next group or, after the
     * last one, reports failure.
     */
    private void loadAdsInOrder(Activity activity, List<MediationFullScreenVideoAd> ads) {
        Flowable
                .create(new FlowableOnSubscribe<MediationFullScreenVideoAd>() {
                    @Override
                    public void subscribe(@NonNull FlowableEmitter<MediationFullScreenVideoAd> emitter) throws Throwable {
                        // A null or empty group completes at once, which the subscriber sees as an
                        // empty list.
                        if (ads == null || ads.size() == 0) {
                            emitter.onComplete();
                            return;
                        }
                        // Single-element arrays give the anonymous callbacks a mutable counter,
                        // since captured locals must be effectively final.
                        int[] count = {0};
                        final int[] total = {ads.size()};
                        for (MediationFullScreenVideoAd ad : ads) {
                            Bundle extras = getExtras();
                            if (extras == null) {
                                extras = new Bundle();
                            }
                            AdConfig tag = (AdConfig) ad.getTag();
                            extras.putString("adUnitId", tag.getCodeSite());
                            String requestId = tag.getReqId();
                            // The config's request id becomes the sort key for choosing among the
                            // ads loaded in this group.
                            ad.setRequestId(requestId);
                            logError("fullScreenVideoAd loaded startLoad , className = " + ad.getClass().getSimpleName());
                            ad.setMediationAdLoadCallback(new MediationFullScreenVideoAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(int code, String msg) {
                                    logError("fullScreenVideoAd loaded failed, className = " + ad.getClass().getSimpleName() + " Thread = " + Thread.currentThread().getName());
                                    tag.setState("0");
                                    countLoaded();
                                }

                                @Override
                                public void onAdLoaded(MediationFullScreenVideoAd ad) {
                                    logError("fullScreenVideoAd loaded, className = " + ad.getClass().getSimpleName() + " Thread = " + Thread.currentThread().getName());
                                    tag.setState("1");
                                    ad.setTag(tag);
                                    // Only successful ads are emitted; failures just count toward
                                    // completion.
                                    emitter.onNext(ad);
                                    countLoaded();
                                }

                                private void countLoaded() {
                                    // Collects every attempted config with its status "1" or "0"
                                    // across batches, for reportAdList.
                                    tagList.add(tag);
                                    count[0]++;
                                    // The group completes only once every ad has reported success
                                    // or failure, so an ad that never calls back keeps the group
                                    // open.
                                    if (count[0] == total[0]) {
                                        emitter.onComplete();
                                    }
                                }
                            });
                            ad.loadAd(activity, extras);
                        }
                    }
                }, BackpressureStrategy.BUFFER)
                // 本批加载成功的广告按requestId排序后处理
                .observeOn(MainThreadScheduler.get())
                .toSortedList(new Comparator<MediationFullScreenVideoAd>() {
                    @Override
                    public int compare(MediationFullScreenVideoAd o1, MediationFullScreenVideoAd o2) {
                        // Plain String order, compared character by character: "10" sorts before
                        // "9".
                        return o1.getRequestId().compareTo(o2.getRequestId());
                    }
                })
                .subscribe(new ResultConsumer<List<MediationFullScreenVideoAd>>() {
                    @Override
                    public void accept(List<MediationFullScreenVideoAd> loadedAds) throws Throwable {
                        logError("fullScreenVideoAd load finish,  Thread = " + Thread.currentThread().getName());
                        // At least one ad loaded: reportAdList sends the results of this group and
                        // earlier ones, the lowest request id becomes the cached ad, and the other
                        // ads in the list are not kept.
                        if (loadedAds != null && loadedAds.size() > 0) {
                            reportAdList(context, getSlotId(), tagList);
                            cachedAd = loadedAds.get(0);
                            cachedAd.setMediationAdInteractionCallback(new MediationFullScreenVideoAdInteractionCallback() {
                                @Override
                                public void onAdOpened() {
                                    if (callback != null) {
                                        callback.onAdOpened();
                                    }
                                    reportAdShown(context, cachedAd);
                                }

                                @Override
                                public void onAdClosed() {
                                    if (callback != null) {
                                        callback.onAdClosed();
                                    }
                                    // Reported while cachedAd is still set; clearAndReload nulls
                                    // it, so this call must come first.
                                    reportAdCompleted(context, cachedAd);
                                    // Starts a new request so an ad is ready for the next show;
                                    // loading stays true until that request ends.
                                    clearAndReload();

                                }

                                @Override
                                public void onAdClicked() {
                                    if (callback != null) {
                                        callback.onAdClicked();
                                    }
                                    reportAdClicked(context, cachedAd);
                                }

                                @Override
                                public void onError(String errorInfo) {
                                    if (callback != null) {
                                        callback.onError(5, errorInfo);
                                    }
                                    // Clearing the cache means the next show() starts a new load.
                                    loading = false;
                                    cachedAd = null;
                                }
                            });
                            // Both flags are reset only here, in the final-failure branch below,
                            // and, for loading, when the list request or a show fails.
                            loading = false;
                            batchLoading = false;
                        } else {
                            // No group is left and every config failed, so the results are
                            // reported and both flags reset before the caller is told.
                            if (batchQueue.isEmpty()) {
                                reportAdList(context, getSlotId(), tagList);
                                loading = false;
                                batchLoading = false;
                                if (callback != null) {
                                    callback.onAdFailedToLoad(3, "加载全屏视频广告失败");
                                }
                                logError("加载全屏视频广告失败");
                            } else {
                                // The next group loads only after this one produced no ad.
                                loadAdsInOrder(activity, batchQueue.poll());
                            }
                        }
                    }
                });
    }

    /**
     * Drops the cached ad and requests a fresh list using its config's site id rather than the
     * current getSlotId() value. With no cached ad it does nothing; with no config the ad is
     * dropped but no request starts.
     */
    private void clearAndReload() {
        if (cachedAd == null) {
            return;
        }
        AdConfig adConfig = (AdConfig) cachedAd.getTag();
        cachedAd = null;
        if (adConfig == null) {
            return;
        }
        requestAds(context, adConfig.getSiteId());
    }

    public boolean isAdReady() {
        return cachedAd != null;
    }

    /**
     * 调用该方法，则会根据广告平台创建一个实例
     *
     * @param platform 广告平台标识
     */
    protected MediationFullScreenVideoAd createAd(String platform) {
        // Returns null unless the platform is in initializedPlatforms, has a class name here and
        // passes isPlatformInitialized, and the reflective construction succeeds; prepareAds skips
        // such platforms.
        if (!AdSdkManager.getInstance().initializedPlatforms.contains(platform)) {
            return null;
        }
        String className = classNames.get(platform);
        if (className == null || TextUtils.isEmpty(className)) {
            return null;
        } else {
            //判断广告平台是否初始化
            if (!AdSdkManager.getInstance().isPlatformInitialized(platform)) {
                logError("FullScreenVideoAd 广告平台未初始化：" + platform);
                return null;
            }

            if (!isPlatformSupported(platform)) {
                logError("不支持的FullScreenVideoAd广告平台：" + platform);
                return null;
            } else {
                // Any reflection exception is printed and falls through to the null return.
                try {
                    //通过反射拿到广告实例
                    return ClassUtils.createInstance(className, MediationFullScreenVideoAd.class);
                } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                         InvocationTargetException | InstantiationException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    @Override
    public void removeUnavailablePlatforms() {
        // Iterator.remove avoids a ConcurrentModificationException while pruning the shared static
        // map, which every later createAd and isPlatformSupported call reads.
        Iterator<Map.Entry<String, String>> iterator = classNames.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (!ClassUtils.classExists(entry.getValue())) {
                iterator.remove();
            }
        }
    }

    /**
     * 判断指定平台是否支持
     */
    public boolean isPlatformSupported(String platform) {
        // True only for keys still in classNames, so platforms pruned by
        // removeUnavailablePlatforms count as unsupported.
        return classNames.containsKey(platform);
    }

    /**
     * 设置当前上下文
     */
    public void setContext(Context context) {
        // Context used by the report calls and by clearAndReload; show() overwrites it with the
        // activity's application context.
        this.context = context;
    }
}
