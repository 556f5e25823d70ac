// Stand-in for the Sigmob ad SDK's splash request: the placement id, and whether the ad's view
// stays in its container after the ad closes; the fetch delay has no effect in the stand-in.
package com.sigmob.windad.Splash;

import java.util.Map;

public class WindSplashAdRequest {

    final String placementId;
    boolean disableAutoHideAd;

    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public void setDisableAutoHideAd(boolean disableAutoHideAd) {
        this.disableAutoHideAd = disableAutoHideAd;
    }

    public void setFetchDelay(int seconds) {
    }
}
