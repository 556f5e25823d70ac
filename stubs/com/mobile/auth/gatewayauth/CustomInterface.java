// Stand-in for the carrier one-click sign-in SDK (not served from a registry): a click on a view
// the app added to the sign-in page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
