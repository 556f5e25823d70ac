/*
 * Sets up ad platform adapters from a JSON configuration and holds back every ad request until
 * that setup has finished. init drops platform keys whose adapter class is absent, builds one
 * adapter per configured platform by reflection, and starts them all through an RxJava Flowable
 * that emits each adapter whose callback reports success. Once every adapter has called back, the
 * collected list is delivered on the MainThreadScheduler scheduler, and loadVideoConfig passes the
 * full-screen and rewarded video placement lists to their managers, then sets the initialized
 * flag. Each load and readiness method checks that flag first and otherwise forwards to the
 * matching per-format manager singleton.
 */
package lorrolio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.cyvatix.sdk.inner.callback.HgBannerAdCallback;
import com.cyvatix.sdk.inner.callback.HgFullScreenVideoCallback;
import com.cyvatix.sdk.inner.callback.HgInterstitialAdCallback;
import com.cyvatix.sdk.inner.callback.HgNativeAdCallback;
import com.cyvatix.sdk.inner.callback.HgRewardedVideoCallback;
import com.cyvatix.sdk.inner.callback.HgSplashAdCallback;
import com.cyvatix.sdk.inner.utils.ClassUtils;
import com.cyvatix.sdk.inner.utils.LogUtils;
import com.cyvatix.sdk.mediation.MediationAdapter;
import com.cyvatix.sdk.mediation.interfaces.MediationInitializationCallback;

import io.reactivex.rxjava3.core.BackpressureStrategy;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdSdkManager {

    /**
     * 平台对应的适配器类名
     */
    private static Map<String, String> adapterClassNames = new HashMap<>();

    static {
        // Keys are the platform strings read from the adPlatform field of the configuration, and
        // values are the fully qualified adapter class names that are instantiated by reflection.
        // The map is static and mutable, so removeUnavailableAdapters shrinks it for the whole
        // process.
        adapterClassNames.put("csj", "com.cyvatix.sdk.ads.HgTTAdapter");
        adapterClassNames.put("admob", "com.cyvatix.sdk.ads.HgAdmobAdapter");
        adapterClassNames.put("sigmob", "com.cyvatix.sdk.ads.HgSigmobAdapter");
        adapterClassNames.put("ks", "com.cyvatix.sdk.ads.HgKSAdapter");
        adapterClassNames.put("mintegral", "com.cyvatix.sdk.ads.HgMintegralAdapter");
        adapterClassNames.put("gdt", "com.cyvatix.sdk.ads.HgGDTAdapter");
    }

    /**
     * The JVM initializes SingletonHolder only on first access, so the instance is built once,
     * lazily, without explicit locking.
     */
    public static AdSdkManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static AdSdkManager instance = new AdSdkManager();
    }

    /**
     * 创建适配器
     *
     * @param platform 平台名称
     * @return 适配器
     */
    private MediationAdapter createAdapter(String platform) {
        // Returns null for a key not in the map, including one removed by
        // removeUnavailableAdapters, and also when reflection fails. init skips adapters that come
        // back null, so a misconfigured platform simply gets no adapter.
        String adapterClassName = adapterClassNames.get(platform);
        if (adapterClassName == null || TextUtils.isEmpty(adapterClassName)) return null;
        try {
            return ClassUtils.createInstance(adapterClassName, MediationAdapter.class);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除第三方渠道依赖未导入的类名
     */
    private void removeUnavailableAdapters() {
        // Entries are dropped through the iterator's remove, so the map can change during
        // traversal without a ConcurrentModificationException. After this runs, createAdapter
        // returns null for every platform whose adapter class is not on the classpath.
        Iterator<Map.Entry<String, String>> iterator = adapterClassNames.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (!ClassUtils.classExists(entry.getValue())) {
                iterator.remove();
            }
        }
    }

    /**
     * Becomes true only at the end of loadVideoConfig. Until then every load method reports error
     * code 3, and both readiness checks return false.
     */
    private boolean initialized;

    /**
     * The application context, not the Activity, is captured in init and handed to both video
     * managers through setContext in loadVideoConfig.
     */
    private Context appContext;

    /**
     * Holds the platform keys whose adapter reported success. The initialization callbacks write
     * to it, and isPlatformInitialized reads it.
     */
    public Set<String> initializedPlatforms = new HashSet<>();

    private AdSdkManager() {
    }

    private void logMessage(String msg) {
        LogUtils.error(msg);
    }

    // 构造初始化参数
    private Bundle buildInitBundle(LoginInfo loginInfo) {
        // LoginInfo is reused as a carrier, filled in by init: userId holds the ad app id, ext the
        // app name, username the appKey and token the platform key. Each platform gets only the
        // keys it reads. For example, a "sigmob" entry yields appId and appKey, while "admob" or
        // an unknown key yields an empty Bundle.
        Bundle bundle = new Bundle();
        String appId = loginInfo.getUserId();
        String appName = loginInfo.getExt();
        String appKey = loginInfo.getUsername();
        String adPlatform = loginInfo.getToken();  // 平台

        if (TextUtils.equals(adPlatform, "csj")) {
            bundle.putString("appId", appId);
            bundle.putString("appName", appName);
        } else if (TextUtils.equals(adPlatform, "admob")) {
        } else if (TextUtils.equals(adPlatform, "sigmob")) {
            bundle.putString("appId", appId);
            bundle.putString("appKey", appKey);
        } else if (TextUtils.equals(adPlatform, "ks")) {
            bundle.putString("appId", appId);
            bundle.putString("appName", appName);
            bundle.putBoolean("debug", true);
        } else if (TextUtils.equals(adPlatform, "mintegral")) {
            bundle.putString("appId", appId);
            bundle.putString("appKey", appKey);
        } else if (TextUtils.equals(adPlatform, "gdt")) {
            bundle.putString("appId", appId);
        }

        return bundle;
    }

    /**
     * Returns true only after that platform's adapter has called onSuccess. A platform that failed
     * or is still initializing returns false.
     */
    public boolean isPlatformInitialized(String platform) {
        return initializedPlatforms.contains(platform);
    }

    // 初始化SDK
    public void init(final Activity activity, final JSONObject data) {
        // Removal must come first: createAdapter below reads the reduced map, and each format
        // manager's removeUnavailablePlatforms runs before any configuration reaches that manager.
        logMessage("init ad sdk");
        removeUnavailableAdapters();
        // 移除不支持的adapter
        BannerAdManager.getInstance().removeUnavailablePlatforms();
        SplashAdManager.getInstance().removeUnavailablePlatforms();
        NativeAdLoader.getInstance().removeUnavailablePlatforms();
        InterstitialAdManager.getInstance().removeUnavailablePlatforms();
        FullScreenVideoAdManager.getInstance().removeUnavailablePlatforms();
        RewardedVideoManager.getInstance().removeUnavailablePlatforms();
        appContext = activity.getApplicationContext();
        final List<MediationAdapter> adapters = new ArrayList<>();
        String appName = data.optString("gameName");
        final JSONArray adPlatAppId = data.optJSONArray("adPlatAppId");
        // Without an adPlatAppId array, init returns here, so loadVideoConfig never runs and
        // initialized stays false.
        if (adPlatAppId == null) return;
        for (int i = 0; i < adPlatAppId.length(); i++) {
            // Each array item describes one platform through adAppId, adPlatform and adExtension.
            // adExtension is a JSON string, and only its appKey is read.
            JSONObject entry = adPlatAppId.optJSONObject(i);
            String adAppId = entry.optString("adAppId");
            String adPlatform = entry.optString("adPlatform");
            MediationAdapter adapter = createAdapter(adPlatform);
            if (adapter != null) {
                String adExtension = entry.optString("adExtension");
                String appKey = "";
                // A missing or malformed adExtension makes the parse throw, which leaves appKey
                // empty rather than aborting; the adapter is still added.
                try {
                    JSONObject extension = new JSONObject(adExtension);
                    appKey = extension.optString("appKey");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setExt(appName);
                loginInfo.setUserId(adAppId);
                loginInfo.setUsername(appKey);
                loginInfo.setToken(adPlatform);
                // The tag carries the credentials to buildInitBundle inside the Flowable and back
                // to the success callback, which reads the platform key from it.
                adapter.setTag(loginInfo);
                adapters.add(adapter);
            }
        }
        io.reactivex.rxjava3.core.Flowable.create(new io.reactivex.rxjava3.core.FlowableOnSubscribe<MediationAdapter>() {
                    @Override
                    public void subscribe(@io.reactivex.rxjava3.annotations.NonNull io.reactivex.rxjava3.core.FlowableEmitter<MediationAdapter> emitter) throws Throwable {
                        // The counter is a one-element array because anonymous callbacks can
                        // capture only effectively final locals. total is fixed before any
                        // initialize call, so completion waits for exactly one callback per
                        // adapter.
                        final int[] count = {0};
                        final int total = adapters.size();
                        // With no adapters the stream completes at once. toList then emits an
                        // empty list, and the video configuration is still loaded.
                        if (total == 0) {
                            emitter.onComplete();
                            return;
                        }
                        for (final MediationAdapter adapter : adapters) {
                            LoginInfo loginInfo = (LoginInfo) adapter.getTag();
                            Bundle initBundle = buildInitBundle(loginInfo);
                            // Failed adapters are neither emitted nor recorded, but they still
                            // count toward completion. If any adapter never calls back, onComplete
                            // is never reached, so loadVideoConfig never runs and initialized
                            // stays false.
                            adapter.initialize(activity, initBundle, new MediationInitializationCallback() {
                                @Override
                                public void onSuccess(MediationAdapter adapter) {
                                    logMessage("init onSuccess = " + adapter.getClass().getSimpleName() + " Thread = " + Thread.currentThread().getName());
                                    LoginInfo loginInfo = (LoginInfo) adapter.getTag();
                                    initializedPlatforms.add(loginInfo.getToken());
                                    emitter.onNext(adapter);
                                    onDone();
                                }

                                @Override
                                public void onFailure(String msg) {
                                    logMessage("init onFailure = " + adapter.getClass().getSimpleName() + " Thread = " + Thread.currentThread().getName());
                                    onDone();
                                }

                                // 所有适配器都回调后结束
                                private void onDone() {
                                    // For example, with three adapters where one fails, two onNext
                                    // calls happen, and the third callback of either kind raises
                                    // the count to 3 and completes the stream.
                                    count[0]++;
                                    if (count[0] == total) {
                                        emitter.onComplete();
                                    }
                                }
                            });
                        }

                    }
                }, BackpressureStrategy.BUFFER)
                .observeOn(IoScheduler.get()).map(new io.reactivex.rxjava3.functions.Function<MediationAdapter, MediationAdapter>() {
                    // This identity mapping passes each adapter through unchanged on the
                    // IoScheduler scheduler. The BUFFER strategy above keeps every emitted adapter
                    // until it is consumed, so none is dropped before toList gathers them into one
                    // list on completion.
                    @Override
                    public MediationAdapter apply(MediationAdapter mediationAdapter) throws Throwable {
                        return mediationAdapter;
                    }
                }).toList().observeOn(MainThreadScheduler.get()).subscribe(new ResultConsumer<List<MediationAdapter>>() {
                    // The list of successfully initialized adapters is not used here. Only
                    // completion matters, and after it the video placement configuration is
                    // loaded.
                    @Override
                    public void accept(List<MediationAdapter> mediationAdapters) throws Throwable {
                        // Runs on the main thread only after the stream above has completed.
                        logMessage("init has Initialized Thread = " + Thread.currentThread().getName());
                        // 加载视频配置
                        loadVideoConfig(activity, data);
                    }
                });
    }

    private void loadVideoConfig(Activity activity, JSONObject data) {
        // Reads adVideoAdId, which has two optional sections, fullVideo and RewardVideo. Each
        // section holds listId, parallel and an adList of placement objects. Missing sections,
        // missing lists and items that are not objects are skipped instead of failing.
        final List<AdConfig> fullVideoConfigs = new ArrayList<>();
        final List<AdConfig> rewardConfigs = new ArrayList<>();
        JSONObject adVideoAdId = data.optJSONObject("adVideoAdId");
        if (adVideoAdId != null) {
            JSONObject fullVideo = adVideoAdId.optJSONObject("fullVideo");
            if (fullVideo != null) {
                String fullVideoListId = fullVideo.optString("listId");
                // optInt returns 0 when parallel is absent or not numeric, and that 0 is passed to
                // setCount unchanged.
                int fullVideoParallel = fullVideo.optInt("parallel");
                FullScreenVideoAdManager.getInstance().setContext(appContext);
                FullScreenVideoAdManager.getInstance().setSlotId(fullVideoListId);
                FullScreenVideoAdManager.getInstance().setCount(fullVideoParallel);
                JSONArray adList = fullVideo.optJSONArray("adList");
                if (adList != null) {
                    // Each adList item maps field for field into an AdConfig: adPlatform, siteId,
                    // typeId, sourceId, codeSite and reqId. Any absent field becomes an empty
                    // string through optString.
                    for (int i = 0; i < adList.length(); i++) {
                        JSONObject tmp = adList.optJSONObject(i);
                        if (tmp == null) continue;
                        String adPlatform = tmp.optString("adPlatform");
                        String adPlatformPlaceID = tmp.optString("siteId");
                        String adType = tmp.optString("typeId");
                        String adInnerType = tmp.optString("sourceId");
                        String verSite = tmp.optString("codeSite");
                        String adExtenderID = tmp.optString("reqId");
                        AdConfig config = new AdConfig();
                        config.setAdPlatform(adPlatform);
                        config.setSiteId(adPlatformPlaceID);
                        config.setTypeId(adType);
                        config.setSourceId(adInnerType);
                        config.setCodeSite(verSite);
                        config.setReqId(adExtenderID);
                        fullVideoConfigs.add(config);
                    }
                }
            }
            // The key is spelled "RewardVideo" with a capital R, unlike "fullVideo", and the
            // configuration must match that spelling exactly.
            JSONObject rewardVideo = adVideoAdId.optJSONObject("RewardVideo");
            if (rewardVideo != null) {
                String rewardVideoListId = rewardVideo.optString("listId");
                int rewardVideoParallel = rewardVideo.optInt("parallel");
                RewardedVideoManager.getInstance().setContext(appContext);
                RewardedVideoManager.getInstance().setSlotId(rewardVideoListId);
                RewardedVideoManager.getInstance().setCount(rewardVideoParallel);
                JSONArray adList = rewardVideo.optJSONArray("adList");
                if (adList != null) {
                    for (int i = 0; i < adList.length(); i++) {
                        JSONObject tmp = adList.optJSONObject(i);
                        if (tmp == null) continue;
                        String adPlatform = tmp.optString("adPlatform");
                        String adPlatformPlaceID = tmp.optString("siteId");
                        String adType = tmp.optString("typeId");
                        String adInnerType = tmp.optString("sourceId");
                        String verSite = tmp.optString("codeSite");
                        String adExtenderID = tmp.optString("reqId");
                        AdConfig config = new AdConfig();
                        config.setAdPlatform(adPlatform);
                        config.setSiteId(adPlatformPlaceID);
                        config.setTypeId(adType);
                        config.setSourceId(adInnerType);
                        config.setCodeSite(verSite);
                        config.setReqId(adExtenderID);
                        rewardConfigs.add(config);
                    }
                }
            }
        }
        // Ads are requested only when at least one placement was parsed. The slot id, count and
        // context are still set even when adList is empty.
        if (!fullVideoConfigs.isEmpty()) {
            FullScreenVideoAdManager.getInstance().prepareAds(activity, fullVideoConfigs);
        }
        if (!rewardConfigs.isEmpty()) {
            RewardedVideoManager.getInstance().loadAdsFromList(activity, rewardConfigs);
        }
        // The flag is set even when no video section exists, so the other ad formats become usable
        // as soon as all adapters have called back.
        initialized = true;
    }

    /**
     * 激励广告是否就绪
     *
     * @return 是否就绪
     */
    public boolean isRewardedVideoReady() {
        // RewardedVideoManager.hasAd is consulted only after setup, so the manager is never
        // queried before then.
        if (!initialized) return false;
        return RewardedVideoManager.getInstance().hasAd();
    }

    /**
     * 加载开屏广告
     *
     * @param activity
     * @param adId     广告位 Id
     * @param callback 回调
     */
    public void loadSplashAd(Activity activity, String adId, HgSplashAdCallback callback) {
        // Code 3 with this message is the shared not-initialized failure used by every load method
        // here. The callback is invoked synchronously, and the manager is never reached.
        if (!initialized) {
            callback.onAdFailedToLoad(3, "广告SDK未初始化成功");
            return;
        }
        SplashAdManager.getInstance().loadSplashAd(activity, adId, callback);
    }

    /**
     * 加载横幅广告
     *
     * @param activity 活动实例
     * @param adId     广告位 ID
     * @param width    宽
     * @param height   高
     * @param refresh  刷新间隔
     * @param callback 回调
     */
    public void loadBannerAd(Activity activity, String adId, int width, int height, int refresh, HgBannerAdCallback callback) {
        if (!initialized) {
            callback.onAdFailedToLoad(3, "广告SDK未初始化成功");
            return;
        }
        // Width, height and refresh pass through unchanged, and this class applies no range checks
        // to them.
        BannerAdManager.getInstance().load(activity, adId, width, height, refresh, callback);
    }

    /**
     * 加载原生广告
     *
     * @param activity 活动
     * @param adId     广告位ID
     * @param width    宽
     * @param height   高
     * @param callback 回调
     */
    public void loadNativeAd(Activity activity, String adId, int width, int height, HgNativeAdCallback callback) {
        if (!initialized) {
            callback.onAdFailedToLoad(3, "广告SDK未初始化成功");
            return;
        }
        NativeAdLoader.getInstance().load(activity, adId, width, height, callback);
    }

    /**
     * 加载插页广告
     *
     * @param activity 活动实例
     * @param adId     广告位ID
     * @param callback 回调
     */
    @MainThread
    public void loadInterstitialAd(Activity activity, String adId, HgInterstitialAdCallback callback) {
        if (!initialized) {
            callback.onAdFailedToLoad(3, "广告SDK未初始化成功");
            return;
        }
        InterstitialAdManager.getInstance().load(activity, adId, callback);
    }

    /**
     * 全屏视频广告是否就绪
     *
     * @return 是否就绪
     */
    public boolean isFullScreenVideoReady() {
        if (!initialized) {
            return false;
        }
        return FullScreenVideoAdManager.getInstance().isAdReady();
    }

    /**
     * 加载全屏视频广告
     *
     * @param activity 活动
     * @param adId     广告ID
     * @param callback 回调
     */
    @MainThread
    public void loadFullScreenVideoAd(Activity activity, String adId, HgFullScreenVideoCallback callback) {
        if (!initialized) {
            callback.onAdFailedToLoad(3, "广告SDK未初始化成功");
            return;
        }
        // This forwards to the manager's show rather than a load call. The manager's placements
        // were handed over earlier by prepareAds in loadVideoConfig.
        FullScreenVideoAdManager.getInstance().show(activity, adId, callback);
    }

    /**
     * 加载激励视频广告
     *
     * @param activity 活动
     * @param adId     广告ID
     * @param callback 回调
     */
    public void loadRewardedVideoAd(Activity activity, String adId, HgRewardedVideoCallback callback) {
        if (!initialized) {
            callback.onAdFailedToLoad(3, "广告SDK未初始化成功");
            return;
        }
        // Like the full-screen case, this calls show. The placements were passed earlier through
        // loadAdsFromList.
        RewardedVideoManager.getInstance().show(activity, adId, callback);
    }

}
