// Stand-in for QQ's Connect SDK (not served from a registry): the listener base class the app
// extends.
package com.tencent.tauth;

public abstract class DefaultUiListener implements IUiListener {
}
