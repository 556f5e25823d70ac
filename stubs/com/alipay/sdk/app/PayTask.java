/*
 * payV2 here answers at once with an empty result; Alipay's blocks until its cashier closes and
 * then returns the result data.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask: Alipay's billing service is not served here. It shows no
 * cashier page and takes no money. payV2 answers resultStatus "6001" (the user did not pay), or
 * "4000" for an empty order string; it answers "9000" (paid) only for the next call after a test
 * has called setNextResultPaid(true).
 */
public class PayTask {

    private static volatile boolean nextResultPaid;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: makes the next payV2 call answer paid.
     */
    public static void setNextResultPaid(boolean paid) {
        nextResultPaid = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        boolean paid = nextResultPaid;
        nextResultPaid = false;
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(orderInfo)) {
            result.put("resultStatus", "4000");
        } else {
            result.put("resultStatus", paid ? "9000" : "6001");
        }
        result.put("result", "");
        return result;
    }
}
