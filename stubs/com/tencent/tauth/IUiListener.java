// Stand-in for QQ's Connect SDK (not served from a registry): receives the result of a QQ login.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
