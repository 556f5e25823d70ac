/*
 * Success names the adapter that finished; failure gives only a message, with no code.
 */
package com.cyvatix.sdk.mediation.interfaces;

import com.cyvatix.sdk.mediation.MediationAdapter;

/**
 * Result of a platform adapter's initialize: exactly one of the two calls per initialize.
 */
public interface MediationInitializationCallback {
    void onSuccess(MediationAdapter adapter);

    void onFailure(String msg);
}
