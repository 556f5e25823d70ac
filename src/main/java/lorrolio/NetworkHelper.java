/*
 * Answers two questions about the network through Android's ConnectivityManager, reached via the
 * Application stored on a lazily created singleton. init must run first: until it does,
 * getApplication throws, and both static queries throw with it.
 */
package lorrolio;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvatix.sdk.inner.net.state.NetworkStateReceiver;

public class NetworkHelper {
    /**
     * volatile lets the double-checked locking in getInstance hand a fully built object to other
     * threads.
     */
    private volatile static NetworkHelper instance;

    private Application application;

    public NetworkHelper() {
        new NetworkStateReceiver();
    }

    public static NetworkHelper getInstance() {
        if (instance == null) {
            synchronized (NetworkHelper.class) {
                if (instance == null) {
                    instance = new NetworkHelper();
                }
            }
        }
        return instance;
    }

    /**
     * True as soon as any listed network is CONNECTED; a missing manager or a missing network list
     * gives false.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getInstance().getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) return false;

        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        if (networkInfos != null) {
            for (NetworkInfo networkInfo : networkInfos) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns "NONE" when there is no manager or no active network, "WIFI" for Wi-Fi, "CMNET" or
     * "CMWAP" for mobile, and "AUTO" for any other type.
     */
    public static String getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getInstance().getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return "NONE";

        NetworkInfo networkState = connectivityManager.getActiveNetworkInfo();
        if (networkState == null) return "NONE";

        int networkType = networkState.getType();
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (networkType == ConnectivityManager.TYPE_MOBILE) {
            // The "cmnet" match is case-insensitive; no extra info counts as CMWAP.
            if ("cmnet".equalsIgnoreCase(networkState.getExtraInfo())) {
                return "CMNET";
            } else {
                return "CMWAP";
            }
        } else return "AUTO";
    }

    /**
     * Sets the application both static network queries use; the SDK's init passes its own.
     */
    public void init(Application application) {
        this.application = application;
    }

    /**
     * Throws until init has stored an application, which both static queries depend on.
     */
    public Application getApplication() {
        if (application == null)
            throw new RuntimeException("NetworkManager.getDefault().init()没有初始化");
        return application;
    }
}
