package com.cyvatix.sdk.inner.account.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.cyvatix.sdk.inner.base.AccountInfo;
import com.cyvatix.sdk.mediation.interfaces.Func;

/**
 * Description: 账号通道 接口实现
 */
public class BaseAccountChannel implements AccountChannel{

    /**
     * Public and not assigned in this class.
     */
    public int channelType;

    protected Context appContext;

    protected Func<AccountInfo> loginCallback;
    protected Func<Void> completionCallback;

    /**
     * 初始化
     * @param activity  上下文
     */
    public void init(final Activity activity) {
        // The application context is kept instead of the activity.
        appContext = activity.getApplicationContext();
    }

    /**
     * 登录
     *
     * @param activity      上下文
     * @param extras        参数bundle
     * @param loginCallback 登录回调
     */
    public void login(Activity activity, Bundle extras, Func<AccountInfo> loginCallback) {
        // The base class only stores the callback, so overrides call super first to keep it.
        this.loginCallback = loginCallback;
    }

    /**
     * 绑定手机号
     *
     * @param activity             上下文
     * @param extras               参数
     * @param completionCallback   结果回调
     */
    public void bindPhone(final Activity activity, Bundle extras, final Func<Void> completionCallback) {
        this.completionCallback = completionCallback;
    }

    public void loginWithToken(final Activity activity, Bundle extras, final Func<AccountInfo> loginCallback) {
        this.loginCallback = loginCallback;

    }

    /**
     * Does nothing by default, so errors passed here are dropped unless a subclass overrides it.
     */
    public void onError(int errCode, String errMsg) {

    }

    /**
     * Drops the callbacks, so a reply arriving after release reaches no caller.
     */
    public void release(Activity activity) {
        loginCallback = null;
        completionCallback = null;
    }

}
