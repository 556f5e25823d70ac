/*
 * Web-based checkout used for the WeChat channel. pay creates a server order through
 * createOrderWay10, reports the order id at once and then opens the returned payment page. The
 * page opens either through an ACTION_VIEW intent or, when a referrer is given, through
 * DialogController's loading dialog with the url and referrer as params. The final outcome is not
 * known here; queryOrder asks the server for it later.
 */
package lorrolio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvatix.opensdk.entity.OrderInfo;
import com.cyvatix.sdk.inner.account.ui.v1.DialogController;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.mediation.interfaces.Func;

import java.util.HashMap;
import java.util.Map;

public class WebPayManager {

    private Handler mainHandler;

    private WebPayManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void pay(Activity activity, OrderInfo orderInfo, Func<String> callback) {
        NetworkManager.getInstance().createOrderWay10(activity, orderInfo, new Func() {
            @Override
            public void onSuccess(Object data) {
                onBundleResult((Bundle) data);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }

            public void onBundleResult(Bundle bundle) {
                String url = bundle.getString("url", "");
                String referrer = bundle.getString("referrer", "");
                String orderId = bundle.getString("orderId", "");
                // The id is reported before the page opens because the result only arrives after
                // the user returns. The caller stores it for queryOrder.
                callback.onSuccess(orderId);
                openPayPage(activity, url, referrer, orderId);
            }
        });
    }

    private void openPayPage(Activity activity, String url, String referrer, String orderId) {
        // With no referrer, the url is handed to the system viewer from the current thread. With a
        // referrer, the dialog path is posted to the main thread.
        if (TextUtils.isEmpty(referrer)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> params = new HashMap<>();
                    params.put("url", url);
                    params.put("referrer", referrer);
                    DialogController.getInstance().showLoading(activity, params);
                }
            });
        }
    }

    public void queryOrder(Context context, String orderId, Func<Void> callback) {
        // Pass-through: the callback receives the server's answer for this order id unchanged.
        NetworkManager.getInstance().queryPayResult(context, orderId, callback);
    }

    public static WebPayManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static final WebPayManager INSTANCE = new WebPayManager();
    }

}
