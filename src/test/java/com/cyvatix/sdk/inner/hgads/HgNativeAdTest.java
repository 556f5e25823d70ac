/*
 * Loads the SDK's native ad through showHgNativeAd and checks what the test server receives and
 * what Android is asked to do. An unknown position must fail with a code and message, while a
 * known one gives an HgNativeAdView that cycles through the server's playable ads. load turns the
 * callback into a return value: a View on success, or a "code msg" string on failure. Each tap
 * must post a click report and lead to a download, and a finished download must start the package
 * installer.
 */
package com.cyvatix.sdk.inner.hgads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sdktest.SdkTestSupport.await;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyvatix.sdk.inner.callback.HgNativeAdCallback;
import com.cyvatix.sdk.inner.hgads.nativead.HgNativeAdView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import sdktest.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class HgNativeAdTest {

    @Rule
    public SdkTestSupport sdk = new SdkTestSupport();

    private Object load(String posId) {
        // A one-element array lets the anonymous callback set the result; both callbacks write it,
        // so the wait ends at whichever one comes first.
        Object[] result = {null};
        sdk.sdk.showHgNativeAd(sdk.activity, posId, new HgNativeAdCallback() {
            @Override
            public void onAdLoaded(View view) {
                result[0] = view;
            }

            @Override
            public void onAdFailedToLoad(int code, String msg) {
                result[0] = code + " " + msg;
            }
        });
        assertTrue(await(() -> result[0] != null, 10000));
        return result[0];
    }

    @Test
    public void theServersPlayableAdsLoopAndATapReportsAndDownloads() throws Exception {
        assertTrue(sdk.init());
        assertEquals("3 广告列表为空", load("unknown"));
        HgNativeAdView ad = (HgNativeAdView) load("hgnative");
        sdk.activity.setContentView(ad);
        Set<String> shown = new HashSet<>();
        // The main looper is idled 10 seconds after each tap so the view can move on to its next
        // ad. Three taps must yield exactly the ids V201 and V203, so one of them is seen twice.
        for (int i = 0; i < 3; i++) {
            await(() -> false, 300);
            ad.performClick();
            // An effectively final copy of i for the lambda.
            int clicks = i + 1;
            assertTrue(await(() -> sdk.server.received("sdk/video/click/").size() == clicks, 5000));
            JSONObject click = sdk.server.received("sdk/video/click/").get(i);
            assertEquals("1", click.getString("videoType"));
            shown.add(click.getString("videoId"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        assertEquals(Set.of("V201", "V203"), shown);

        ShadowDownloadManager downloads = shadowOf((DownloadManager) sdk.activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // Three taps over two distinct ads give two download requests.
        assertEquals(2, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertTrue(request.getUri().toString().matches(sdk.server.url() + "files/V20[13]-game.apk"));
        while (shadowOf(sdk.activity).getNextStartedActivity() != null) ;
        // The earlier loop drained every start made so far, so the activity awaited next can only
        // come from the download being marked successful.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Intent[] install = {null};
        assertTrue(await(() -> (install[0] = shadowOf(sdk.activity).getNextStartedActivity()) != null, 5000));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }
}
