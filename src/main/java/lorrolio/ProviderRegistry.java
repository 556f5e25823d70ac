/*
 * Holds three process-wide Func providers in static fields: one yielding an Integer, one an
 * AccountInfo and one a String. Each getter returns null until its setter runs. A later set
 * replaces the earlier provider for every caller.
 */
package lorrolio;

import com.cyvatix.sdk.inner.base.AccountInfo;
import com.cyvatix.sdk.mediation.interfaces.Func;

public class ProviderRegistry {
    private static Func<Integer> signOutProvider;

    public static Func<Integer> getSignOutProvider() {
        return signOutProvider;
    }
    private static Func<AccountInfo> userInfoProvider;

    public static Func<AccountInfo> getUserInfoProvider() {
        return userInfoProvider;
    }

    private static Func<String> stringProvider;

    public static Func<String> getStringProvider() {
        return stringProvider;
    }


    public static void setSignOutProvider(Func<Integer> signOutProvider) {
        ProviderRegistry.signOutProvider = signOutProvider;
    }

    public static void setUserInfoProvider(Func<AccountInfo> userInfoProvider) {
        ProviderRegistry.userInfoProvider = userInfoProvider;
    }

    public static void setStringProvider(Func<String> stringProvider) {
        ProviderRegistry.stringProvider = stringProvider;
    }
}
