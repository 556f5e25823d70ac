package com.cyvatix.sdk.mediation.interfaces;

import com.cyvatix.opensdk.interfaces.ApiCallback;

/**
 * The SDK's internal result listener: onSuccess(T) or onFailure(code, msg), as ApiCallback.
 */
public interface Func<T> extends ApiCallback<T> {
}
