package com.cyvatix.sdk.inner.account.channel;

/**
 * Description: 账号登录接口
 *
 */
public interface AccountChannel {

}
