/*
 * Routes account actions to a per-channel handler chosen by an integer account type: 3 goes to
 * QqChannel, 4 to WechatChannel, 1 to PhoneAccountChannel, 2 to NetworkManager's visitor login,
 * and 5, in autoLogin only, to a server-bundle login. The dispatcher holds no state of its own,
 * and its single instance is created lazily through a holder class. Any other type falls through
 * every branch, so the callback is never passed on and never invoked.
 */
package lorrolio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvatix.sdk.inner.account.channel.PhoneAccountChannel;
import com.cyvatix.sdk.inner.account.channel.QqChannel;
import com.cyvatix.sdk.inner.account.channel.WechatChannel;
import com.cyvatix.sdk.inner.base.AccountInfo;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.mediation.interfaces.Func;

public class ChannelDispatcher {
    /**
     * Class initialization runs once, on the first getInstance call, so the instance is created
     * lazily without explicit locking.
     */
    private static class SingletonHolder {
        static ChannelDispatcher instance = new ChannelDispatcher();
    }

    private ChannelDispatcher() {

    }

    public static ChannelDispatcher getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Only QqChannel and WechatChannel are released. PhoneAccountChannel and NetworkManager are
     * not called here.
     */
    public void release(Activity activity) {
        QqChannel.getInstance().release(activity);
        WechatChannel.getInstance().release(activity);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes reach QqChannel, and results for any other code are
        // dropped. A channel that needs activity results needs its own branch here.
        if (requestCode == 11101 || requestCode == 10102) {
            QqChannel.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void login(Activity activity, Bundle data, int accountType, Func<AccountInfo> callback) {
        if (accountType == 3) {
            QqChannel.getInstance().login(activity, data, callback);
        } else if (accountType == 4) {
            WechatChannel.getInstance().login(activity, data, callback);
        } else if (accountType == 1) {
            PhoneAccountChannel.getInstance().login(activity, data, callback);
        } else if (accountType == 2) {
            // Type 2 ignores the Bundle, because the visitor login takes only the activity and
            // callback.
            NetworkManager.getInstance().loginVisitor(activity, callback);
        }
    }

    public void autoLogin(Activity activity, int accountType, Bundle data, Func<AccountInfo> callback) {
        if (accountType == 3) {
            QqChannel.getInstance().loginWithToken(activity, data, callback);
        } else if (accountType == 4) {
            WechatChannel.getInstance().loginWithToken(activity, data, callback);
        } else if (accountType== 1) {
            PhoneAccountChannel.getInstance().loginWithToken(activity, data, callback);
        } else if (accountType == 2) {
            NetworkManager.getInstance().loginVisitor(activity, callback);
        } else if (accountType == 5){
            NetworkManager.getInstance().loginByServerBundle(activity, data, callback);
        }
    }

    /**
     * Binding covers only types 3, 4 and 1. Types 2 and 5 do nothing and never call back.
     */
    public void bind(Activity activity, Bundle data, int accountType, Func<Void> callback) {
        if (accountType == 3) {
            QqChannel.getInstance().bindPhone(activity, data, callback);
        } else if (accountType == 4) {
            WechatChannel.getInstance().bindPhone(activity, data, callback);
        } else if (accountType == 1) {
            PhoneAccountChannel.getInstance().bindPhone(activity, data, callback);
        }
    }
}
