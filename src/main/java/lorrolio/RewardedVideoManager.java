/*
 * Fetches, loads and shows rewarded-video ads for one slot through a single shared instance.
 * requestAdList asks the network for the slot's ad sources on the IO scheduler, then parses the
 * list into AdConfig entries on the main thread. loadAdsFromList turns each entry into a platform
 * ad object by reflection and splits the ads into batches. loadAds loads one batch in parallel and
 * waits for every ad to report. It then keeps the successful ad with the lowest request id as
 * currentAd, or moves on to the next queued batch. show plays currentAd, or starts a fetch when
 * there is none. Closing an ad starts a new fetch for the same slot. The loading and batchLoading
 * flags stop this work from overlapping.
 */
package lorrolio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cyvatix.sdk.inner.callback.HgRewardedVideoCallback;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.inner.utils.ClassUtils;
import com.cyvatix.sdk.mediation.MediationRewardedVideoAd;
import com.cyvatix.sdk.mediation.interfaces.MediationRewardedVideoAdInteractionCallback;
import com.cyvatix.sdk.mediation.interfaces.MediationRewardedVideoAdLoadCallback;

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

public class RewardedVideoManager extends BaseAdManager<MediationRewardedVideoAd> {

    /**
     * Maps a platform key from the server config to the ad class that createAd builds. The map is
     * static, so removeUnavailablePlatforms prunes it for the whole process.
     */
    private static Map<String, String> adClassNames = new HashMap<>();

    static {
        adClassNames.put("csj", "com.cyvatix.sdk.ads.HgTTRewardedVideoAd");
        adClassNames.put("ks", "com.cyvatix.sdk.ads.HgKSRewardedVideoAd");
        adClassNames.put("admob", "com.cyvatix.sdk.ads.HgAdmobRewardedVideoAd");
        adClassNames.put("mintegral", "com.cyvatix.sdk.ads.HgMintegralRewardedVideoAd");
        adClassNames.put("gdt", "com.cyvatix.sdk.ads.HgGDTRewardedVideoAd");
        adClassNames.put("sigmob", "com.cyvatix.sdk.ads.HgSigmobRewardedVideoAd");
    }

    /**
     * Replaced on every show call; all load and interaction events go to the most recent caller.
     */
    private HgRewardedVideoCallback callback;
    /**
     * True from loadAdsFromList until a batch yields an ad, the last batch fails, or the shown ad
     * errors. While it is true, show and loadAdsFromList return early.
     */
    private volatile boolean batchLoading = false;
    /**
     * Set when a batch finishes with at least one loaded ad; cleared on close and on show error.
     */
    private MediationRewardedVideoAd currentAd;

    /**
     * The holder class is loaded only on the first getInstance call, which gives lazy, thread-safe
     * creation without locking.
     */
    private static class SingletonHolder {
        static RewardedVideoManager instance = new RewardedVideoManager();
    }

    public static RewardedVideoManager getInstance() {
        return SingletonHolder.instance;
    }

    private RewardedVideoManager() {
        super();
    }

    @Override
    public boolean isPlatformSupported(String platform) {
        return adClassNames.containsKey(platform);
    }

    @Override
    protected MediationRewardedVideoAd createAd(String platform) {
        String className = adClassNames.get(platform);
        if (className == null || TextUtils.isEmpty(className)) {
            return null;
        }
        if (!AdSdkManager.getInstance().isPlatformInitialized(platform)) {
            logError("RewardedVideoAd 广告平台未初始化：" + platform);
            return null;
        }
        if (!isPlatformSupported(platform)) {
            logError("不支持的RewardedVideoAd广告平台：" + platform);
            return null;
        }
        try {
            return ClassUtils.createInstance(className, MediationRewardedVideoAd.class);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | InstantiationException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 批量加载完毕后，按 requestId 排序，取排序后的第一个作为当前广告
     */
    private void loadAds(final Activity activity, final List<MediationRewardedVideoAd> ads) {
        // Emits each ad that loads and completes once every ad in the batch has reported success
        // or failure. A null or empty batch completes at once and ends up in the no-ad branch
        // below.
        Flowable.create(new FlowableOnSubscribe<MediationRewardedVideoAd>() {
                    @Override
                    public void subscribe(@NonNull final FlowableEmitter<MediationRewardedVideoAd> emitter) throws Throwable {
                        if (ads == null || ads.size() == 0) { // 广告为空
                            emitter.onComplete();
                        } else {
                            // A one-element array acts as a mutable counter that the anonymous
                            // load callbacks can update.
                            final int[] finished = {0};
                            final int total = ads.size();
                            for (MediationRewardedVideoAd rewardedAd : ads) {
                                Bundle bundle = getExtras();
                                if (bundle == null) {
                                    bundle = new Bundle();
                                }
                                final AdConfig tag = (AdConfig) rewardedAd.getTag();
                                bundle.putString("adUnitId", tag.getCodeSite());
                                // The request id copied from the config becomes the sort key that
                                // picks which loaded ad is kept.
                                rewardedAd.setRequestId(tag.getReqId());
                                logError("rewardedVideoAd loaded startLoad, className = " + rewardedAd.getClass().getSimpleName());
                                rewardedAd.setMediationAdLoadCallback(new MediationRewardedVideoAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(MediationRewardedVideoAd rewardedAd) {
                                        logError("rewardedVideoAd loaded, className = " + rewardedAd.getClass().getSimpleName()
                                                + " Thread = " + Thread.currentThread().getName());
                                        // 标记为加载成功
                                        tag.setState("1");
                                        rewardedAd.setTag(tag);
                                        emitter.onNext(rewardedAd);
                                        onLoadFinished();
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int code, String msg) {
                                        logError("rewardedVideoAd loaded failed, className = " + rewardedAd.getClass().getSimpleName()
                                                + " Thread = " + Thread.currentThread().getName());
                                        // Failed ads are recorded but not emitted. Every ad must
                                        // report exactly once so that finished reaches total and
                                        // the stream completes.
                                        tag.setState("0");
                                        onLoadFinished();
                                    }

                                    private void onLoadFinished() {
                                        // Every ad's config, successful or failed, is collected
                                        // for the single reportAdList call made after the batch.
                                        tagList.add(tag);
                                        finished[0]++;
                                        if (finished[0] == total) {
                                            emitter.onComplete();
                                        }
                                    }
                                });
                                // 开始加载广告
                                rewardedAd.loadAd(activity, bundle);
                            }
                        }
                    }
                }, BackpressureStrategy.BUFFER)
                .observeOn(MainThreadScheduler.get())
                // 按 requestId 排序
                .toSortedList(new Comparator<MediationRewardedVideoAd>() {
                    @Override
                    public int compare(MediationRewardedVideoAd o1, MediationRewardedVideoAd o2) {
                        // Ascending order by request id, so the ad with the smallest id ends up
                        // first and becomes currentAd.
                        return o1.getRequestId().compareTo(o2.getRequestId());
                    }
                })

                .subscribe(new ResultConsumer<List<MediationRewardedVideoAd>>() {
                    @Override
                    public void accept(List<MediationRewardedVideoAd> ads) throws Throwable {
                        logError("rewardedVideoAd load finish"
                                + ",  Thread = " + Thread.currentThread().getName());
                        if (ads != null && ads.size() > 0) {
                            // Reports the outcome of every ad in the batch, not only the one that
                            // is kept.
                            reportAdList(context, getSlotId(), tagList);

                            // Only the first sorted ad is kept; any other ads that loaded in this
                            // batch are dropped.
                            currentAd = ads.get(0);
                            logError("rewardedVideoAd load finish, currentAd = " + currentAd.getClass().getSimpleName());
                            currentAd.setMediationAdInteractionCallback(new MediationRewardedVideoAdInteractionCallback() {
                                @Override
                                public void onAdClicked() {
                                    if (callback != null) {
                                        callback.onAdClicked();
                                    }
                                    reportAdClicked(context, currentAd);
                                }

                                @Override
                                public void onAdClosed() {
                                    if (callback != null) {
                                        callback.onAdClosed();
                                    }
                                    reportAdCompleted(context, currentAd);
                                    // Clearing the ad and fetching a fresh list lets the next show
                                    // call find a newly loaded ad.
                                    releaseCurrentAd();
                                }

                                @Override
                                public void onAdOpened() {
                                    if (callback != null) {
                                        callback.onAdOpened();
                                    }
                                    reportAdShown(context, currentAd);
                                }


                                @Override
                                public void onRewarded() {
                                    if (callback != null) {
                                        callback.onAdRewarded();
                                    }
                                }

                                @Override
                                public void onError(String msg) {
                                    // A show failure resets both flags and drops the ad, so a
                                    // later show starts a new fetch instead of returning early.
                                    loading = false;
                                    batchLoading = false;
                                    currentAd = null;
                                    if (callback != null) {
                                        callback.onError(5, msg);
                                    }
                                }
                            });
                            // Both flags are cleared only after the interaction callback is
                            // attached, so show cannot reach an ad that has no callback.
                            loading = false;
                            batchLoading = false;

                        } else { // 本批没有加载成功的广告，尝试下一批
                            // No ad in this batch loaded. When no batches remain, the caller is
                            // told the load failed; otherwise the next batch is loaded and both
                            // flags stay set.
                            if (batchQueue.isEmpty()) {
                                reportAdList(context, getSlotId(), tagList);
                                loading = false;
                                batchLoading = false;
                                if (callback != null) {
                                    callback.onAdFailedToLoad(3, "加载激励视频广告失败");
                                }
                                logError("加载激励视频广告失败");

                            } else {
                                List<MediationRewardedVideoAd> nextBatch = batchQueue.poll();
                                loadAds(activity, nextBatch);
                            }
                        }
                    }
                });
    }

    /**
     * 释放当前广告，并重新请求该广告位的广告列表
     */
    private void releaseCurrentAd() {
        if (currentAd == null) {
            return;
        }
        AdConfig tag = (AdConfig) currentAd.getTag();
        currentAd = null;
        if (tag == null) {
            return;
        }
        // Refetches by the config's site id, using the stored application context.
        String slotId = tag.getSiteId();
        requestAdList(context, slotId);
    }

    /** 移除不可用的广告平台 */
    public void removeUnavailablePlatforms() {
        // Iterator.remove is required to delete entries while iterating; removing through the map
        // inside the loop would throw ConcurrentModificationException.
        Iterator<Map.Entry<String, String>> it = adClassNames.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            boolean available = ClassUtils.classExists(entry.getValue());
            if (!available) {
                it.remove();
            }
        }
    }

    /**
     * 是否有已加载的广告
     */
    public boolean hasAd() {
        return currentAd != null;
    }

    /**
     * 设置 Context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Synchronized, and silent while a fetch or a batch is running. With no ad ready, it starts a
     * fetch and reports error -1 at once. An ad loaded by that fetch waits for a later show call.
     */
    public synchronized void show(final Activity act, final String slotId, HgRewardedVideoCallback callback) {
        if (loading) {
            return;
        }
        if (batchLoading) {
            return;
        }
        this.loading = true;
        this.callback = callback;
        this.activity = act;
        this.context = act.getApplicationContext();
        if (currentAd == null) {
            requestAdList(act, slotId);
            if (this.callback != null) {
                this.callback.onError(-1, "广告未加载");
            }
        } else {
            // 展示激励视频广告
            currentAd.showAd(act, new Bundle());
        }
    }

    /**
     * setSlotId runs first so that reports use this slot unless the response supplies a listId.
     */
    private void requestAdList(final Context context, final String slotId) {
        setSlotId(slotId);
        // The network call runs on the IO scheduler and the observer runs on the main thread,
        // where the flags and the batch state are updated.
        Observable.create(new ObservableOnSubscribe<List<AdConfig>>() {

            @Override
            public void subscribe(@NonNull ObservableEmitter<List<AdConfig>> emitter) throws Throwable {
                NetworkManager.getInstance().requestRewardedVideoAdSource(context, slotId, new NetworkManager.HgAdRequestCallback() {
                    @Override
                    public void onFailure(String error) {
                        Log.e("AdsManager", "requestRewardedAd failed");
                        // RxJava 3 rejects null items by signalling onError, so this failure ends
                        // in the onError handler below.
                        emitter.onNext(null);
                        emitter.onComplete();
                    }

                    @Override
                    public void onSuccess(String data) {
                        Log.e("AdsManager", "requestRewardedVideoAd = " + data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            JSONArray adList = jsonObject.optJSONArray("adList");
                            if (adList == null || adList.length() == 0) {
                                emitter.onNext(new ArrayList<AdConfig>());
                                emitter.onComplete();
                            } else {
                                List<AdConfig> configs = new ArrayList<>();
                                // optJSONObject returns null for entries that are not objects, and
                                // those entries are skipped.
                                for (int i = 0; i < adList.length(); i++) {
                                    JSONObject item = adList.optJSONObject(i);
                                    if (item != null) {
                                        AdConfig adConfig = buildTag(item);
                                        configs.add(adConfig);
                                    }
                                }
                                String listId = jsonObject.optString("listId");
                                if (!TextUtils.isEmpty(listId)) {
                                    setSlotId(listId);
                                }
                                // optInt returns 0 when the key is missing, and 0 leaves the
                                // existing batch size unchanged.
                                int parallel = jsonObject.optInt("parallel");
                                if (parallel != 0) {
                                    setCount(parallel);
                                }
                                emitter.onNext(configs);
                                emitter.onComplete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            emitter.onNext(null);
                            emitter.onComplete();
                        }
                    }
                });
            }

        }).subscribeOn(IoScheduler.get()).observeOn(MainThreadScheduler.get()).subscribe(new Observer<List<AdConfig>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull List<AdConfig> list) {
                if (list == null || list.isEmpty()) {
                    // Only loading is cleared here; batchLoading is left as it is.
                    loading = false;
                    if (callback != null) {
                        callback.onAdFailedToLoad(3, "请求激励视频列表为空");
                    }
                    logError("请求激励视频列表为空");

                } else {
                    // Loads against the activity field stored by show, not the context passed to
                    // this method.
                    loadAdsFromList(activity, list);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                loading = false;
                if (callback != null) {
                    callback.onAdFailedToLoad(3, "请求激励视频列表出错");
                }
                logError("请求激励视频列表出错：" + e.toString());

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Skipped while a batch is running. Otherwise the method marks loading and batch work as
     * started and clears the previous batch's tags and queue. A batch size of 0 is treated as 1.
     * The ads are split into batches; the first loads now and the rest wait in batchQueue until a
     * batch yields no ad.
     */
    public void loadAdsFromList(Activity act, List<AdConfig> list) {
        if (batchLoading) {
            return;
        }
        this.loading = true;
        this.batchLoading = true;
        tagList.clear();
        batchQueue.clear();
        int count = getCount();
        if (count == 0) {
            count = 1;
        }
        List<MediationRewardedVideoAd> ads = new ArrayList<>();
        for (AdConfig item : list) {
            MediationRewardedVideoAd mediationRewardedVideoAd = createAd(item.getAdPlatform());
            if (mediationRewardedVideoAd == null) {
                continue;
            }
            // The config is attached as the tag because loadAds reads it for the ad unit id, the
            // request id, the load state and reporting.
            mediationRewardedVideoAd.setTag(item);
            ads.add(mediationRewardedVideoAd);
        }

        List<List<MediationRewardedVideoAd>> partition = partition(ads, count);
        batchQueue.addAll(partition);
        List<MediationRewardedVideoAd> current = batchQueue.poll();
        // If every config was skipped, this batch may be empty or null, and loadAds then reports a
        // failed load or moves on to the next batch.
        loadAds(act, current);
    }

}
