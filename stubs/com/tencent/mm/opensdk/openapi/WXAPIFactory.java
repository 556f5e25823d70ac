// Stand-in for WeChat's OpenSDK (not served from a registry). There is no WeChat app here, so the
// handle answers a sign-in request itself, the way WeChat does: it starts the app's
// <package>.wxapi.WXEntryActivity with the answer in the intent's extras (ERR_OK and an
// authorization code "<user id>.<hex time>", the user id being fixed for this app id and app
// package), and handleIntent turns those extras back into a SendAuth.Resp for the handler.
// A tester can start the entry activity with another EXTRA_ERR_CODE (e.g. ERR_USER_CANCEL) to
// answer as a user who cancels.
package com.tencent.mm.opensdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAPIFactory {
    public static final String EXTRA_TYPE = "wx_answer_type";
    public static final String EXTRA_ERR_CODE = "wx_answer_err_code";
    public static final String EXTRA_CODE = "wx_answer_code";

    /**
     * checkSignature is ignored here; in the OpenSDK it decides whether the installed WeChat app's
     * signature is checked.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LocalWXAPI(context.getApplicationContext(), appId);
    }

    private static class LocalWXAPI implements IWXAPI {
        private final Context context;
        private final String appId;
        private boolean registered;

        LocalWXAPI(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            registered = appId != null && appId.equals(this.appId);
            return registered;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!registered || !(req instanceof SendAuth.Req)) {
                return false;
            }
            String user = UUID.nameUUIDFromBytes((appId + "@" + context.getPackageName()).getBytes()).toString();
            Intent answer = new Intent();
            answer.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            answer.putExtra(EXTRA_TYPE, req.getType());
            answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            answer.putExtra(EXTRA_CODE, user + "." + Long.toHexString(System.currentTimeMillis()));
            try {
                context.startActivity(answer);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != ConstantsAPI.COMMAND_SENDAUTH) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            resp.code = intent.getStringExtra(EXTRA_CODE);
            // Only onResp is called here; the OpenSDK also hands requests that WeChat starts the
            // app with to onReq.
            handler.onResp(resp);
            return true;
        }
    }
}
