package com.cyvatix.opensdk.interfaces;

/**
 * Generic result listener: T is the payload handed to onSuccess, for example AccountToken for
 * sign-in and Void for init.
 */
public interface ApiCallback<T> {

    /**
     * 操作失败的回调
     * <p>
     * {@param errCode}：错误码<br />
     * {@param errMsg}：错误信息描述
     */
    void onFailure(int errCode, String errMsg);

    /**
     * 操作成功的回调
     * <p>
     * {@param data}：需要回调的数据
     */
    void onSuccess(T data);
}
