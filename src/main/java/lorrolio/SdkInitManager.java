/*
 * Runs the SDK's init sequence once NetworkManager's activation call returns. On success, all
 * setup is posted through mainHandler, and the caller's onSuccess runs last, after every channel
 * init has returned. On failure the code and message go to the caller directly, on whatever thread
 * activateAd reports them, so the two outcomes may arrive on different threads.
 */
package lorrolio;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cyvatix.sdk.inner.account.channel.PhoneAuthAccount;
import com.cyvatix.sdk.inner.account.channel.QqChannel;
import com.cyvatix.sdk.inner.account.channel.WechatChannel;
import com.cyvatix.sdk.inner.hgads.nativead.AdInfo;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.inner.utils.ResourceUtils;
import com.cyvatix.sdk.mediation.interfaces.Func;

import org.json.JSONObject;

/**
 * Init after the permissions: the activation call, then on the main thread the ad SDKs with the
 * activation data and the sign-in channels with their app ids, then success. A failed activation
 * is passed on as it came.
 */
public class SdkInitManager {

    /**
     * Created with the main Looper, so anything posted runs on the main thread whatever thread the
     * activation answer came on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SdkInitManager() {}

    public void init(final Activity activity, final Func<Void> callback) {
        NetworkManager.getInstance().activateAd(activity, new Func<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AdSdkManager.getInstance().init(activity, data);
                        // The native ad map is parsed from the activation data's nativeAdMap
                        // object, which optJSONObject returns as null when it is missing.
                        SdkConfig.getInstance().setNativeAdMap(AdInfo.parseNativeAdMap(data.optJSONObject("nativeAdMap")));
                        // The app ids are string resources looked up by name; WechatChannel reads
                        // its id from SdkConfig's wxAppId.
                        SdkConfig.getInstance().setWxAppId(ResourceUtils.getStringByName(activity, "wx_app_id"));
                        WechatChannel.getInstance().init(activity);
                        QqChannel.getInstance().init(activity);
                        PhoneAuthAccount.getInstance().init(activity, ResourceUtils.getStringByName(activity, "phone_auth_sdk_info"));
                        // The success carries no value, so null is passed.
                        callback.onSuccess(null);
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * The holder class is loaded on first call, so the instance is created lazily and exactly
     * once.
     */
    public static SdkInitManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static final SdkInitManager INSTANCE = new SdkInitManager();
    }
}
