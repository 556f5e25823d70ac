/*
 * Runs each ad type through the facade against the test server and the ad SDK classes on the test
 * classpath. Host records what the host callbacks hear, as strings in events, and adds any view it
 * is handed to the activity. Each test shows an ad and waits for events such as opened, rewarded
 * and closed. It then checks the show, watched and click reports by request id, and the list
 * report (listSub) of each source's load state. reqIds and listReport read the JSON the server
 * received. Apart from the first rewarded call, ads are only loaded after sdk.init().
 */
package lorrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sdktest.SdkTestSupport.await;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.cyvatix.sdk.inner.callback.HgBannerAdCallback;
import com.cyvatix.sdk.inner.callback.HgFullScreenVideoCallback;
import com.cyvatix.sdk.inner.callback.HgInterstitialAdCallback;
import com.cyvatix.sdk.inner.callback.HgNativeAdCallback;
import com.cyvatix.sdk.inner.callback.HgRewardedVideoCallback;
import com.cyvatix.sdk.inner.callback.HgSplashAdCallback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import sdktest.SdkTestSupport;

/**
 * The ad jobs through the facade against the server stand-in and the ad SDK stand-ins: the
 * server's ad lists, the host's callbacks and the four reports.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Rule
    public SdkTestSupport sdk = new SdkTestSupport();

    /** What the host heard, in order; views handed to it are added to the activity. */
    private final List<String> events = new ArrayList<>();
    /**
     * One object answers all six callback interfaces, so a single events list records every ad
     * type.
     */
    private final Host host = new Host();

    @Test
    public void rewardedVideoLoadsFromTheListShowsRewardsAndIsReported() {
        sdk.sdk.showRewardedVideoAd(sdk.activity, "rewarded", host);
        // Before init the call fails at once, with no wait, reporting code 3; only the first 8
        // characters are compared.
        assertEquals("failed 3", events.remove(0).substring(0, 8));
        assertFalse(sdk.sdk.hasRewardedVideoAdLoaded());
        // Init loads the rewarded slot by itself, so no separate load call precedes the show.
        assertTrue(sdk.init());
        assertTrue(await(() -> sdk.sdk.hasRewardedVideoAdLoaded(), 10000));
        // Both sources of the parallel batch loaded and were reported with the list id.
        Map<String, String> states = listReport("L1001", 2);
        // The TreeMap orders entries by request id, so [1, 1] gives both sources' states in that
        // order.
        assertEquals("[1, 1]", states.values().toString());

        sdk.sdk.showRewardedVideoAd(sdk.activity, "rewarded", host);
        assertTrue(await(() -> events.contains("closed"), 10000));
        assertEquals(Arrays.asList("opened", "rewarded", "closed"), events);
        // The first source by request id was the one shown, and watched to its end.
        String first = states.keySet().iterator().next();
        assertTrue(await(() -> reqIds("sdk/ad/adShowNotify/").size() == 1
                && reqIds("sdk/ad/adWatchedNotify/").size() == 1, 10000));
        assertEquals(Arrays.asList(first), reqIds("sdk/ad/adShowNotify/"));
        assertEquals(Arrays.asList(first), reqIds("sdk/ad/adWatchedNotify/"));
        // After the close the slot's list is fetched again and the next ad loaded.
        assertTrue(await(() -> sdk.sdk.hasRewardedVideoAdLoaded(), 10000));
        // The first source-list request the server received was for the rewarded slot.
        assertEquals("rewarded", sdk.server.received("sdk/ad/sourceList/").get(0).optString("siteId"));

        // The ad SDK's reward verification fails: the video plays to its end but earns nothing.
        TTAdNative.setNextRewardVerified(false);
        events.clear();
        sdk.sdk.showRewardedVideoAd(sdk.activity, "rewarded", host);
        assertTrue(await(() -> events.contains("closed"), 10000));
        // No rewarded event comes between opened and closed.
        assertEquals(Arrays.asList("opened", "closed"), events);
    }

    @Test
    public void batchesLoadInTurnTheFirstByRequestIdIsKeptAndAnUnknownSlotFails() {
        assertTrue(sdk.init());
        assertTrue(await(() -> sdk.sdk.hasRewardedVideoAdLoaded(), 10000));
        RewardedVideoManager manager = RewardedVideoManager.getInstance();
        // With a count of 2, the four configs load as two batches of two, in list order.
        manager.setCount(2);
        // The first batch has no code slots and fails; in the second, csj answers first but
        // mintegral has the lower request id.
        manager.loadAdsFromList(sdk.activity, Arrays.asList(config("csj", "", "R1"),
                config("sigmob", "", "R2"), config("csj", "945100101", "R4"),
                config("mintegral", "7100101", "R3")));
        // Failed sources are reported with state 0 and loaded ones with 1. The TreeMap puts R3
        // before R4 whatever order they loaded in.
        assertEquals("{R1=0, R2=0, R3=1, R4=1}", listReport("L1001", 4).toString());

        // The ready ad is shown even for slot nosuch. R3 appearing in the show report shows that
        // the lower request id was kept over csj's R4.
        sdk.sdk.showRewardedVideoAd(sdk.activity, "nosuch", host);
        assertTrue(await(() -> events.contains("closed"), 10000));
        assertTrue(await(() -> reqIds("sdk/ad/adShowNotify/").contains("R3"), 10000));
        // The shown ad's slot is unknown to the server: the next list fails and nothing is ready.
        assertTrue(await(() -> events.size() == 4, 10000));
        assertEquals("failed 3 请求激励视频列表出错", events.get(3));
        assertFalse(sdk.sdk.hasRewardedVideoAdLoaded());

        events.clear();
        // With nothing loaded, the show errors at once with -1, and the load it starts fails the
        // list again, so exactly two events arrive.
        sdk.sdk.showRewardedVideoAd(sdk.activity, "nosuch", host);
        assertTrue(await(() -> events.size() == 2, 10000));
        assertEquals(Arrays.asList("error -1 广告未加载", "failed 3 请求激励视频列表出错"), events);
    }

    @Test
    public void fullScreenVideoShowsAndClosesEachSourceLoadedOnce() {
        // Nothing is loaded before init.
        assertFalse(sdk.sdk.hasFullScreenVideoAdLoaded());
        assertTrue(sdk.init());
        assertTrue(await(() -> sdk.sdk.hasFullScreenVideoAdLoaded(), 10000));
        // Sigmob answers preloaded and loaded: one load, one entry per source in the report.
        Map<String, String> states = listReport("L1002", 2);
        assertEquals("[1, 1]", states.values().toString());

        sdk.sdk.showFullScreenVideoAd(sdk.activity, "fullscreen", host);
        assertTrue(await(() -> events.contains("closed"), 10000));
        assertEquals(Arrays.asList("opened", "closed"), events);
        String first = states.keySet().iterator().next();
        // The watched report carries the lowest request id in the list.
        assertTrue(await(() -> reqIds("sdk/ad/adWatchedNotify/").contains(first), 10000));
        // After the close, the slot loads again.
        assertTrue(await(() -> sdk.sdk.hasFullScreenVideoAdLoaded(), 10000));
    }

    @Test
    public void fullScreenVideoCanBeShownAgainAfterAShowError() {
        assertTrue(sdk.init());
        assertTrue(await(() -> sdk.sdk.hasFullScreenVideoAdLoaded(), 10000));
        // The cached Sigmob ad expires.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        sdk.sdk.showFullScreenVideoAd(sdk.activity, "fullscreen", host);
        // The first show meets the expired ad and reports Sigmob's error 5. The second, straight
        // after, finds nothing loaded and reports -1. The slot must then load again and show
        // normally.
        sdk.sdk.showFullScreenVideoAd(sdk.activity, "fullscreen", host);
        assertEquals(Arrays.asList("error 5 Sigmob全屏广告未加载成功", "error -1 广告未加载"), events);
        assertTrue(await(() -> sdk.sdk.hasFullScreenVideoAdLoaded(), 10000));
        sdk.sdk.showFullScreenVideoAd(sdk.activity, "fullscreen", host);
        assertTrue(await(() -> events.contains("closed"), 10000));
    }

    @Test
    public void splashShowsInItsContainerOverTheGame() {
        assertTrue(sdk.init());
        ViewGroup content = sdk.activity.findViewById(android.R.id.content);
        // The splash container is added at this index and removed on close, so the child count
        // returns to this value.
        int before = content.getChildCount();
        sdk.sdk.showSplashAd(sdk.activity, "splash", host);
        assertTrue(await(() -> events.contains("opened"), 10000));
        ViewGroup container = (ViewGroup) content.getChildAt(before);
        assertEquals(View.VISIBLE, container.getVisibility());
        // The splash is a TextView whose click produces clicked and then closed.
        TextView ad = (TextView) container.getChildAt(0);
        assertEquals("Ad", ad.getText().toString());
        ad.performClick();
        assertTrue(await(() -> events.contains("closed"), 10000));
        assertEquals(Arrays.asList("opened", "clicked", "closed"), events);
        assertEquals(before, content.getChildCount());
        assertTrue(await(() -> reqIds("sdk/ad/adClickNotify/").size() == 1, 10000));
        // The click report names the same request id as the show report.
        assertEquals(reqIds("sdk/ad/adShowNotify/"), reqIds("sdk/ad/adClickNotify/"));
        // gdt, csj and sigmob splashes all loaded; the first by request id was shown.
        Map<String, String> states = listReport("L1003", 3);
        assertEquals("[1, 1, 1]", states.values().toString());
        assertEquals(states.keySet().iterator().next(), reqIds("sdk/ad/adShowNotify/").get(0));
    }

    @Test
    public void bannerIsHandedToTheHostAndRotatesEveryGivenSeconds() {
        assertTrue(sdk.init());
        // Width and height are given in dp and come back as density times the value, rounded; for
        // example, 320 at density 1.5 gives 480 px. 30 is the rotation period in seconds.
        sdk.sdk.showBannerAd(sdk.activity, "banner", 320, 50, 30, host);
        assertTrue(await(() -> host.view != null, 10000));
        ViewGroup.LayoutParams size = host.view.getLayoutParams();
        float density = sdk.activity.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(320 * density), size.width);
        assertEquals(Math.round(50 * density), size.height);
        TextView ad = (TextView) ((ViewGroup) host.view).getChildAt(0);
        assertTrue(await(() -> "Ad 1".contentEquals(ad.getText()), 10000));
        // Idling the main looper for 25 s leaves the first ad in place. 5 s more reaches 30 s, the
        // banner swaps to the second ad, and that ad gets its own show report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertEquals("Ad 1", ad.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Ad 2", ad.getText().toString());
        assertTrue(await(() -> reqIds("sdk/ad/adShowNotify/").size() == 2, 10000));
    }

    @Test
    public void interstitialIsShown() {
        assertTrue(sdk.init());
        sdk.sdk.showInterstitialAd(sdk.activity, "interstitial", host);
        assertTrue(await(() -> events.contains("closed"), 10000));
        assertEquals(Arrays.asList("opened", "closed"), events);
        assertTrue(await(() -> reqIds("sdk/ad/adShowNotify/").size() == 1
                && reqIds("sdk/ad/adWatchedNotify/").size() == 1, 10000));
        // The show and watched reports carry the same request id.
        assertEquals(reqIds("sdk/ad/adShowNotify/"), reqIds("sdk/ad/adWatchedNotify/"));
    }

    @Test
    public void nativeAdViewIsHandedToTheHost() {
        assertTrue(sdk.init());
        // The width is 300 dp and the height 0.
        sdk.sdk.showNativeAd(sdk.activity, "native", 300, 0, host);
        assertTrue(await(() -> host.view != null, 10000));
        assertEquals("Ad", ((TextView) host.view).getText().toString());
        float density = sdk.activity.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(300 * density), host.view.getLayoutParams().width);
        // Once on screen it is reported.
        assertTrue(await(() -> reqIds("sdk/ad/adWatchedNotify/").size() == 1, 10000));
        // The native ad is reported under list id L1006 with one entry.
        listReport("L1006", 1);

        // A slot whose list has no list id is reported under the slot's own id.
        host.view = null;
        sdk.sdk.showNativeAd(sdk.activity, "feed", 300, 0, host);
        assertTrue(await(() -> host.view != null, 10000));
        listReport("feed", 1);
    }

    /**
     * Builds a source for slot nosuch. The source id is S plus the request id, so R1 gives SR1. An
     * empty code site is what the batch test relies on to make a source fail.
     */
    private static AdConfig config(String platform, String codeSite, String reqId) {
        AdConfig config = new AdConfig();
        config.setAdPlatform(platform);
        config.setSiteId("nosuch");
        config.setTypeId("1");
        config.setSourceId("S" + reqId);
        config.setCodeSite(codeSite);
        config.setReqId(reqId);
        return config;
    }

    /** The request ids of the reports the server received for service. */
    private List<String> reqIds(String service) {
        List<String> ids = new ArrayList<>();
        // Reports without a reqId field add an empty string.
        for (JSONObject report : sdk.server.received(service)) ids.add(report.optString("reqId"));
        return ids;
    }

    /**
     * Waits for a list report of listId with that many entries, each request id once; returns its
     * load states by request id, in request id order.
     */
    private Map<String, String> listReport(String listId, int entries) {
        // Collects every matching report with the right number of entries and returns the last one
        // found, so a later report of the same list wins.
        List<Map<String, String>> found = new ArrayList<>();
        assertTrue(listId, await(() -> {
            for (JSONObject report : sdk.server.received("sdk/ad/listSub/")) {
                if (!report.optString("listId").equals(listId)) continue;
                Map<String, String> states = new TreeMap<>();
                JSONArray list;
                try {
                    // adList is a JSON array held in a string field; a parse failure fails the
                    // test.
                    list = new JSONArray(report.optString("adList"));
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
                for (int i = 0; i < list.length(); i++) {
                    JSONObject entry = list.optJSONObject(i);
                    // put returns null only for a new key, so a request id listed twice in one
                    // report fails the test.
                    assertEquals(null, states.put(entry.optString("reqId"), entry.optString("state")));
                }
                // Reports with another entry count are ignored, and the wait goes on until one
                // with the expected count arrives.
                if (states.size() == entries) found.add(states);
            }
            return !found.isEmpty();
        }, 10000));
        return found.get(found.size() - 1);
    }

    /**
     * Only the view-bearing callbacks set view; the rest append to events.
     */
    private class Host implements HgRewardedVideoCallback, HgFullScreenVideoCallback,
            HgSplashAdCallback, HgInterstitialAdCallback, HgBannerAdCallback, HgNativeAdCallback {
        View view;

        @Override
        public void onAdFailedToLoad(int code, String msg) {
            events.add("failed " + code + " " + msg);
        }

        @Override
        public void onError(int code, String msg) {
            events.add("error " + code + " " + msg);
        }

        @Override
        public void onAdLoaded(View view) {
            this.view = view;
            // Adds the view with its own layout params, which the tests later read for its pixel
            // size.
            sdk.activity.addContentView(view, view.getLayoutParams());
        }

        @Override
        public void onAdOpened() {
            events.add("opened");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onAdRewarded() {
            events.add("rewarded");
        }
    }
}
