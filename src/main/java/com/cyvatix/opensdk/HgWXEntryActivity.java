package com.cyvatix.opensdk;

import com.cyvatix.sdk.inner.account.channel.WXAccountEntryActivity;

/**
 * 微信登录接收回调页面
 */
public class HgWXEntryActivity extends WXAccountEntryActivity {
}
