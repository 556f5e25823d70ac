/*
 * Starts the Sigmob SDK from the appId and appKey in the config bundle and reports the outcome
 * through the callback. A null bundle is replaced by an empty one, so the missing keys reach the
 * empty-value checks instead of throwing.
 */
package com.cyvatix.sdk.ads;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvatix.sdk.mediation.MediationAdapter;
import com.cyvatix.sdk.mediation.interfaces.MediationInitializationCallback;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

/**
 * <p>文件描述：——智汇推初始化适配器</p>
 */
public class HgSigmobAdapter extends MediationAdapter {

    @Override
    public void initialize(Context context, Bundle config, MediationInitializationCallback callback) {
        String appId,appKey;
        if (null == config) {
            config = new Bundle();
        }
        appId = config.getString("appId");
        appKey = config.getString("appKey");
        if (TextUtils.isEmpty(appId)) {
            callback.onFailure("Sigmod appId is null.");
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            callback.onFailure("Sigmod appKey is null.");
            return;
        }
        // The result comes straight from the boolean that startWithOptions returns; on success
        // this adapter is passed back to the caller.
        WindAdOptions windAdOptions = new WindAdOptions(appId, appKey, false);
        if(WindAds.sharedAds().startWithOptions(context, windAdOptions)){
            callback.onSuccess(this);
        }else{
            callback.onFailure("Sigmod init failed.");
        }
    }
}
