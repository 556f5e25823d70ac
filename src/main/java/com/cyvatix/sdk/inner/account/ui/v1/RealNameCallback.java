/*
 * Adapts the Func result of the real-name verification request to RealNameDialog, keeping the
 * entered name and ID number for the result step. A success is cast to Boolean and posted to the
 * dialog's main-thread handler. A failure goes straight to showVerifyFailure, which posts its own
 * work.
 */
package com.cyvatix.sdk.inner.account.ui.v1;

import com.cyvatix.sdk.mediation.interfaces.Func;

class RealNameCallback implements Func {
    // 成员变量
    final RealNameDialog dialog;
    final String name;
    final String idNumber;

    RealNameCallback(RealNameDialog dialog, String name, String idNumber) {
        this.dialog = dialog;
        this.name = name;
        this.idNumber = idNumber;
    }

    @Override
    public void onSuccess(Object result) {
        handleResult((Boolean) result);
    }

    public void handleResult(Boolean verified) {
        // 直接提交到UI线程处理
        dialog.handler.post(new RealNameCallbackRunnable(this, verified));
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        dialog.showVerifyFailure(errCode, errMsg);
    }
}
