/*
 * Runs an Alipay checkout in two steps. First a server order is created through
 * NetworkManager.createOrderWay3. Then the returned pay data goes to the Alipay SDK's PayTask on a
 * background thread. The caller's Func<String> receives onSuccess with the order id, or onFailure
 * with a code and message; order-creation failures are forwarded unchanged.
 */
package lorrolio;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.cyvatix.opensdk.entity.OrderInfo;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.mediation.interfaces.Func;

import java.util.Map;

public class AlipayManager {

    private AlipayManager() {}

    public void pay(Activity activity, OrderInfo orderInfo, Func<String> callback) {
        NetworkManager.getInstance().createOrderWay3(activity, orderInfo, new Func() {
            @Override
            public void onSuccess(Object data) {
                onBundleResult((Bundle) data);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }

            public void onBundleResult(Bundle bundle) {
                // Missing keys default to empty strings, so startAlipay never receives null
                // values.
                String payData = bundle.getString("payData", "");
                String orderId = bundle.getString("orderId", "");
                startAlipay(activity, payData, orderId, callback);
            }
        });
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a fresh thread; the callback is
     * therefore invoked on that worker thread, not the main thread.
     */
    private void startAlipay(Activity activity, String payData, String orderId, Func<String> callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                //调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payData, true);
                String resultStatus = result.get("resultStatus");
                String resultInfo = result.get("result");
                // With a null callback the payment still runs but its outcome is dropped. Only
                // status 9000 reports success. 6001 reports -1, while 6002 and every other status
                // report -2, so only the message tells those apart.
                if (callback == null) {
                    return;
                }
                // 支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    callback.onSuccess(orderId);
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    // 支付失败 - 用户中途取消
                    callback.onFailure(-1, "支付取消");
                } else if (TextUtils.equals(resultStatus, "6002")) {
                    // 支付失败 - 网络连接错误
                    callback.onFailure(-2, "网络连接出错");
                } else {
                    // 支付失败 - 其他原因
                    callback.onFailure(-2, "支付失败");
                }
            }
        };
        new Thread(runnable).start();
    }

    public static AlipayManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates exactly one instance even under concurrent first calls.
     */
    private static class SingletonHolder {
        static final AlipayManager INSTANCE = new AlipayManager();
    }

}
