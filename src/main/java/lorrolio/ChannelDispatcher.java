package lorrolio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvatix.sdk.inner.account.channel.TypeFourAccountChannel;
import com.cyvatix.sdk.inner.account.channel.TypeOneAccountChannel;
import com.cyvatix.sdk.inner.account.channel.TypeThreeAccountChannel;
import com.cyvatix.sdk.inner.base.AccountInfo;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.mediation.interfaces.Func;

public class ChannelDispatcher {
    private static class SingletonHolder {
        static ChannelDispatcher instance = new ChannelDispatcher();
    }

    private ChannelDispatcher() {

    }

    public static ChannelDispatcher getInstance() {
        return SingletonHolder.instance;
    }

    public void release(Activity activity) {
        TypeThreeAccountChannel.getInstance().release(activity);
        TypeFourAccountChannel.getInstance().release(activity);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11101 || requestCode == 10102) {
            TypeThreeAccountChannel.getInstance().handleActivityResult(requestCode, resultCode, data);
        }
    }

    public void login(Activity activity, Bundle data, int account, Func<AccountInfo> callback) {
        if (account == 3) {
            TypeThreeAccountChannel.getInstance().login(activity, data, callback);
        } else if (account == 4) {
            TypeFourAccountChannel.getInstance().login(activity, data, callback);
        } else if (account == 1) {
            TypeOneAccountChannel.getInstance().login(activity, data, callback);
        } else if (account == 2) {
            NetworkManager.getInstance().requestAccount(activity, callback);
        }
    }

    public void logout(Activity activity, int account, Bundle data, Func<AccountInfo> callback) {
        if (account == 3) {
            TypeThreeAccountChannel.getInstance().logout(activity, data, callback);
        } else if (account == 4) {
            TypeFourAccountChannel.getInstance().logout(activity, data, callback);
        } else if (account== 1) {
            TypeOneAccountChannel.getInstance().logout(activity, data, callback);
        } else if (account == 2) {
            NetworkManager.getInstance().requestAccount(activity, callback);
        } else if (account == 5){
            NetworkManager.getInstance().requestAccountWithExtras(activity, data, callback);
        }
    }

    public void submitData(Activity activity, Bundle data, int account, Func<Void> callback) {
        if (account == 3) {
            TypeThreeAccountChannel.getInstance().submitData(activity, data, callback);
        } else if (account == 4) {
            TypeFourAccountChannel.getInstance().submitData(activity, data, callback);
        } else if (account == 1) {
            TypeOneAccountChannel.getInstance().submitData(activity, data, callback);
        }
    }
}
