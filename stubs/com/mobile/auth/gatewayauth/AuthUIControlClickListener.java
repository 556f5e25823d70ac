// Stand-in for the carrier one-click sign-in SDK (not served from a registry): told of a user's
// action on the sign-in page; "700000" is the user's cancel.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
