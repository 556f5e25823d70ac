/*
 * Keeps one process-wide callback per SDK operation (init, sign-in, binding, real-name check,
 * payment, sign-out) in static fields shared by every caller. A setter replaces the previous
 * callback and a getter returns the current one, possibly null. Only binding and real-name results
 * have dispatch helpers here, and these drop the result silently when no callback is set; code
 * delivering other results fetches the callback through its getter and must check for null itself.
 */
package com.cyvatix.opensdk.interfaces;

import com.cyvatix.opensdk.entity.AccountToken;
import com.cyvatix.opensdk.entity.PaymentToken;

public class IFManager {

    /**
     * These stay set until replaced, so a callback registered once keeps receiving results from
     * later operations; passing null to a setter clears a slot.
     */
    private static ApiCallback<Void> mInitCallback;
    private static ApiCallback<AccountToken> mBindingCallback;
    private static ApiCallback<AccountToken> mSignInCallback;
    private static ApiCallback<AccountToken> mRealNameAuthCallback;
    private static ApiCallback<PaymentToken> mPaymentCallback;
    private static ApiCallback<Integer> mSignOutCallback;

    public static ApiCallback<AccountToken> getBindingCallback() {
        return mBindingCallback;
    }

    public static ApiCallback<Void> getInitCallback() {
        return mInitCallback;
    }

    public static ApiCallback<PaymentToken> getPaymentCallback() {
        return mPaymentCallback;
    }

    public static ApiCallback<AccountToken> getRealNameAuthCallback() {
        return mRealNameAuthCallback;
    }

    public static ApiCallback<AccountToken> getSignInCallback() {
        return mSignInCallback;
    }

    public static ApiCallback<Integer> getSignOutCallback() {
        return mSignOutCallback;
    }

    /**
     * Binding results use the same AccountToken type as sign-in but go to their own slot, so the
     * sign-in callback does not receive them.
     */
    public static void onBindingFailure(int errCode, String errMsg) {
        if (mBindingCallback == null) {
            return;
        }
        mBindingCallback.onFailure(errCode, errMsg);
    }

    public static void onBindingSuccess(AccountToken data) {
        if (mBindingCallback == null) {
            return;
        }

        mBindingCallback.onSuccess(data);
    }

    public static void onRealNameAuthSuccess(AccountToken data) {
        if (mRealNameAuthCallback == null) {
            return;
        }
        mRealNameAuthCallback.onSuccess(data);
    }

    public static void onRealNameFailure(int errCode, String errMsg) {
        if (mRealNameAuthCallback == null) {
            return;
        }
        mRealNameAuthCallback.onFailure(errCode, errMsg);
    }

    public static void setBindingCallback(ApiCallback<AccountToken> bindingCallback) {
        IFManager.mBindingCallback = bindingCallback;
    }

    public static void setInitCallback(ApiCallback<Void> mInitCallback) {
        IFManager.mInitCallback = mInitCallback;
    }

    public static void setPaymentCallback(ApiCallback<PaymentToken> paymentCallback) {
        IFManager.mPaymentCallback = paymentCallback;
    }

    public static void setRealNameAuthCallback(ApiCallback<AccountToken> realNameAuthCallback) {
        IFManager.mRealNameAuthCallback = realNameAuthCallback;
    }

    public static void setSignInCallback(ApiCallback<AccountToken> signInCallback) {
        IFManager.mSignInCallback = signInCallback;
    }

    public static void setSignOutCallback(ApiCallback<Integer> signOutCallback) {
        IFManager.mSignOutCallback = signOutCallback;
    }
}
