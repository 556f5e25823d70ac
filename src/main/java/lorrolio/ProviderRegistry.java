package lorrolio;

import com.cyvatix.sdk.inner.base.AccountInfo;
import com.cyvatix.sdk.mediation.interfaces.Func;

/**
 * Static providers set by the host app. Each getter returns null until its setter has run.
 */
public class ProviderRegistry {
    private static Func<Integer> intProvider;

    public static Func<Integer> getIntProvider() {
        return intProvider;
    }
    private static Func<AccountInfo> userInfoProvider;

    public static Func<AccountInfo> getUserInfoProvider() {
        return userInfoProvider;
    }

    private static Func<String> stringProvider;

    public static Func<String> getStringProvider() {
        return stringProvider;
    }


    public static void setIntProvider(Func<Integer> intProvider) {
        ProviderRegistry.intProvider = intProvider;
    }

    public static void setUserInfoProvider(Func<AccountInfo> userInfoProvider) {
        ProviderRegistry.userInfoProvider = userInfoProvider;
    }

    public static void setStringProvider(Func<String> stringProvider) {
        ProviderRegistry.stringProvider = stringProvider;
    }
}
