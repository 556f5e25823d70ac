// Stand-in for QQ's Connect SDK (not served from a registry): why a QQ login failed.
package com.tencent.tauth;

public class UiError {
    /**
     * Only errorDetail here; the SDK's UiError also has errorCode and errorMessage.
     */
    public String errorDetail;

    public UiError(String errorDetail) {
        this.errorDetail = errorDetail;
    }
}
