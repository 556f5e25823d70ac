/*
 * Full-screen channel picker for a pending order. bindData reads the order and the server's
 * channel ids from the dialog params, shows only the matching radio buttons and pre-selects the
 * first visible one. Confirm sends the order to AlipayManager or, for WeChat, to WebPayManager.
 * Results and the close button are reported to whatever Func ProviderRegistry holds at that
 * moment, after the dialog is dismissed. The WeChat path leaves the app, so its result is fetched
 * when the window regains focus, gated by waitingForResult.
 */
package lorrolio;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvatix.opensdk.entity.OrderInfo;
import com.cyvatix.sdk.inner.account.ui.v1.BaseDialog;
import com.cyvatix.sdk.inner.account.ui.v1.DialogController;
import com.cyvatix.sdk.inner.utils.DeviceUtils;
import com.cyvatix.sdk.inner.utils.LogUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;
import com.cyvatix.sdk.mediation.interfaces.Func;

import java.util.Map;

public class PrepayDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Shared by the click handlers and the focus handler. The payment callbacks write the server
     * order id into it, and the later status query reads it back.
     */
    private OrderInfo orderInfo;
    private ImageView closeButton;
    private TextView priceView;
    private TextView productNameView;
    private RadioGroup channelGroup;
    private RadioButton alipayRadio;
    private RadioButton wechatRadio;
    private TextView confirmButton;

    /**
     * Set when a WeChat payment starts. Any later focus gain while it is set starts the order
     * status query.
     */
    private boolean waitingForResult;

    public PrepayDialog(Context context) {
        super(context);
    }

    /**
     * Must run after onCreate has looked up the views, because it writes to them. It returns
     * quietly when params or the order are missing, leaving the layout defaults.
     */
    private void bindData() {
        Map<String, Object> params = getParams();
        if (params == null) {
            return;
        }

        orderInfo = (OrderInfo) params.get("orderInfo");
        if (orderInfo == null) {
            return;
        }

        String[] payChannels = (String[]) params.get("payChannels");
        alipayRadio.setVisibility(View.GONE);
        wechatRadio.setVisibility(View.GONE);
        // Channel id "3" reveals the Alipay button and "10" the WeChat button. Other ids are
        // ignored, and a button stays hidden unless its id appears.
        for (int i = 0; i < payChannels.length; i++) {
            String channel = payChannels[i];
            if (channel.equals("3")) {
                alipayRadio.setVisibility(View.VISIBLE);
            } else if (channel.equals("10")) {
                wechatRadio.setVisibility(View.VISIBLE);
            }
        }
        // Every child of the group is cast to RadioButton. The first visible one in layout order
        // is checked, so the user can confirm without choosing.
        for (int i = 0; i < channelGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) channelGroup.getChildAt(i);
            if (radioButton.getVisibility() == View.VISIBLE) {
                radioButton.setChecked(true);
                break;
            }
        }

        String price = orderInfo.getPrice(); // 单位：分
        String productName = orderInfo.getProductName(); // 商品名

        if (!TextUtils.isEmpty(productName)) {
            productNameView.setText(productName);
        } else {
            productNameView.setText("暂无商品详情");
        }
        // The price arrives as a string in cents, so "600" is shown as 6.0 and "199" as 1.99.
        priceView.setText(String.valueOf(Integer.parseInt(price) / 100.0f));
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            if (DeviceUtils.isFastClick()) {
                if (!wechatRadio.isChecked() && !alipayRadio.isChecked()) {
                    Toast.makeText(getContext(), "请选择充值方式！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (wechatRadio.isChecked()) {
                    if (DeviceUtils.isWeChatInstalled(getContext())) {
                        // Set before the request, so that coming back from the external payment
                        // page triggers the status query in onWindowFocusChanged.
                        waitingForResult = true;
                        WebPayManager.getInstance().pay(getOwnerActivity(), orderInfo, new Func<String>() {
                            @Override
                            public void onSuccess(String data) {
                                handleOrderId(data);
                            }

                            @Override
                            public void onFailure(int code, String messaeg) {
                            }

                            public void handleOrderId(String orderId) {
                                // WebPayManager calls this before it opens the payment page, so
                                // the id is already stored when focus returns.
                                orderInfo.setOrderId(orderId);
                            }
                        });
                    } else {
                        showToast("未安装微信");
                    }
                } else if (alipayRadio.isChecked()) {
                    // Alipay reports its final result directly, so this path dismisses the dialog
                    // and notifies the provider without any focus-based query.
                    AlipayManager.getInstance().pay(getOwnerActivity(), orderInfo, new Func<String>() {
                        @Override
                        public void onSuccess(String data) {
                            handleOrderId(data);
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            DialogController.getInstance().dismissCurrentDialog();
                            if (ProviderRegistry.getStringProvider() != null) {
                                ProviderRegistry.getStringProvider().onFailure(code, message);
                            }
                        }

                        private void handleOrderId(String orderId) {
                            // The id is stored on the order first and then read back, so the order
                            // and the provider see the same value.
                            orderInfo.setOrderId(orderId);
                            DialogController.getInstance().dismissCurrentDialog();
                            if (ProviderRegistry.getStringProvider() != null) {
                                ProviderRegistry.getStringProvider().onSuccess(orderInfo.getOrderId());
                            }
                        }
                    });
                }
            }
        } else if (v == closeButton) {
            // Closing counts as a user cancel with code -1, the same code AlipayManager uses for a
            // cancelled payment.
            DialogController.getInstance().dismissCurrentDialog();
            if (ProviderRegistry.getStringProvider() != null) {
                ProviderRegistry.getStringProvider().onFailure(-1, "支付取消");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getContext();
        setContentView(ResourceUtils.getLayoutId(context, "sdk_dialog_prepare_pay"));

        // The lookups only work after setContentView, and bindData needs all of these fields set.
        closeButton = (ImageView) findViewById(ResourceUtils.getViewId(context, "iv_close"));
        priceView = (TextView) findViewById(ResourceUtils.getViewId(context, "tv_price"));
        productNameView = (TextView) findViewById(ResourceUtils.getViewId(context, "tv_product_name"));
        channelGroup = (RadioGroup) findViewById(ResourceUtils.getViewId(context, "rbg_pay_channel"));
        alipayRadio = (RadioButton) findViewById(ResourceUtils.getViewId(context, "rbtn_alipay"));
        wechatRadio = (RadioButton) findViewById(ResourceUtils.getViewId(context, "rbtn_wechatpay"));
        confirmButton = (TextView) findViewById(ResourceUtils.getViewId(context, "tv_confirm"));

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        bindData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The immersive flags are applied only while the window has focus and only on API 19 and
        // later, where these flags exist.
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        LogUtils.error("onWindowFocusChanged focus = " + hasFocus);
        // Focus comes back after the user returns from the external payment page. The server is
        // then asked for the order status.
        if (hasFocus && waitingForResult) {
            DialogController.getInstance().showToast("获取支付结果...");
            // Uses the order id stored by the WeChat success callback. Both outcomes dismiss the
            // status toast and the dialog before the provider is notified.
            WebPayManager.getInstance().queryOrder(getContext(), orderInfo.getOrderId(), new Func<Void>() {
                @Override
                public void onSuccess(Void data) {
                    handleQueryResult(data);
                }

                @Override
                public void onFailure(int code, String message) {
                    DialogController.getInstance().dismissToast();
                    DialogController.getInstance().dismissCurrentDialog();
                    if (ProviderRegistry.getStringProvider() != null) {
                        ProviderRegistry.getStringProvider().onFailure(code, message);
                    }
                }

                private void handleQueryResult(Void data) {
                    DialogController.getInstance().dismissToast();
                    DialogController.getInstance().dismissCurrentDialog();
                    if (ProviderRegistry.getStringProvider() != null) {
                        ProviderRegistry.getStringProvider().onSuccess(orderInfo.getOrderId());
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        // Sizing is applied after super.show() so the window exists. Zero decor padding plus
        // MATCH_PARENT in both directions makes the dialog fill the screen.
        super.show();
        Window window = getWindow();
        if (window == null) {
            return;
        }

        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

}
