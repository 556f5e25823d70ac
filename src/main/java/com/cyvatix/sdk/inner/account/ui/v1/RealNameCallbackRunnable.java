/*
 * Carries one verification result with its callback, so that RealNameDialog.onVerifyResult runs
 * with the entered name and ID number on the handler's thread.
 */
package com.cyvatix.sdk.inner.account.ui.v1;

class RealNameCallbackRunnable implements Runnable {
    final RealNameCallback callback;
    final Boolean result;

    RealNameCallbackRunnable(RealNameCallback callback, Boolean result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.dialog.onVerifyResult(result,  callback.name, callback.idNumber);
    }
}
