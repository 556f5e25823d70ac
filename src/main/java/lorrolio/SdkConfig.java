/*
 * Process-wide settings store: the holder class creates one instance on the first getInstance
 * call, and plain setters and getters write and read its fields. HttpHelper.postSignedRequest
 * reads servicePath and signKey to build each request's path and signature. Both should therefore
 * be set before the first signed call, otherwise the text "null" is used. No setter checks its
 * input.
 */
package lorrolio;

import com.cyvatix.sdk.inner.base.AccountEntity;
import com.cyvatix.sdk.inner.base.AccountInfo;
import com.cyvatix.sdk.inner.hgads.nativead.AdInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SdkConfig {
    private String wxAppId;

    /**
     * Appended after the service name to form the API path, which is both the request URL's tail
     * and the start of the signed text.
     */
    private String servicePath;
    private String channelId;
    private String companyName;
    private String companyNamePrefix;

    /**
     * Used only as input to the MD5 signature; the request never carries it itself.
     */
    private String signKey;

    private boolean testMode;

    private AccountInfo userInfo;

    /**
     * sdkEnabled starts true and launchTreatyEnabled starts false until set.
     */
    private boolean sdkEnabled = true;

    private boolean launchTreatyEnabled = false;

    /**
     * Starts as an empty list rather than null, but setAccounts may replace it with any value,
     * including null.
     */
    private ArrayList<AccountEntity> accounts = new ArrayList<>();

    private String token;

    private boolean debugMode;

    /**
     * Null until setNativeAdMap is called.
     */
    private Map<String, List<AdInfo>> nativeAdMap;

    public static SdkConfig getInstance() {
        return SdkConfigHolder.instance;
    }

    private SdkConfig() {
    }

    public void setUserInfo(AccountInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void setServicePath(String servicePath) {
        this.servicePath = servicePath;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyNamePrefix(String companyNamePrefix) {
        this.companyNamePrefix = companyNamePrefix;
    }

    public String getCompanyNamePrefix() {
        return companyNamePrefix;
    }

    public String getServicePath() {
        return servicePath;
    }

    public String getSignKey() {
        return signKey;
    }

    public AccountInfo getUserInfo() {
        return userInfo;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean isSdkEnabled() {
        return sdkEnabled;
    }

    /**
     * Returns the stored list itself, so one caller's additions or removals are seen by every
     * other reader.
     */
    public ArrayList<AccountEntity> getAccounts() {
        return accounts;
    }

    public void setAccounts(ArrayList<AccountEntity> accounts) {
        this.accounts = accounts;
    }

    public void setSdkEnabled(boolean sdkEnabled) {
        this.sdkEnabled = sdkEnabled;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public Map<String, List<AdInfo>> getNativeAdMap() {
        return nativeAdMap;
    }

    public void setNativeAdMap(Map<String, List<AdInfo>> nativeAdMap) {
        this.nativeAdMap = nativeAdMap;
    }

    public void setLaunchTreatyEnabled(boolean launchTreatyEnabled) {
        this.launchTreatyEnabled = launchTreatyEnabled;
    }

    public boolean isLaunchTreatyEnabled() {
        return launchTreatyEnabled;
    }

    /**
     * The JVM creates instance when this class is first initialised, on the first getInstance
     * call, and class initialisation is thread-safe, so no lock is needed.
     */
    private static class SdkConfigHolder {
        static SdkConfig instance = new SdkConfig();
    }
}
