/*
 * Activity that receives WeChat SDK results. It hands each incoming Intent to WechatChannel's API
 * object, which calls back onReq or onResp. onResp maps the error code to a message and reports
 * failures or a non-auth response to WechatChannel. On a successful SendAuth it passes the
 * returned code to fetchUserInfo, and every path through onResp finishes the Activity.
 */
package com.cyvatix.sdk.inner.account.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXAccountEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exception while handling the launch Intent is only printed, and the Activity stays
        // open.
        try{
            Intent intent = getIntent();
            WechatChannel.getInstance().getWxApi().handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer Intent instead of the launch one.
        setIntent(intent);
        WechatChannel.getInstance().getWxApi().handleIntent(intent, this);
    }

    // 微信发送的请求将回调到onReq方法
    @Override
    public void onReq(BaseReq req) {
        req.getType();

        finish();
    }

    // 第三方应用发送到微信的请求处理后的响应结果，将回调到onResp方法
    @Override
    public void onResp(BaseResp resp) {
        // 1.首先检查错误码
        String result = "发送返回";
        // For example, ERR_USER_CANCEL gives "发送取消", and any unlisted code keeps the default
        // "发送返回".
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK: // 发送成功
                result = "发送成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "发送取消";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "发送被拒绝";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = "发送不支持";
                break;
            default:
                break;
        }

        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            WechatChannel.getInstance().reportFailure(resp.errCode, result);
            finish();
            return;
        }

        // 2.检查返回类型 是否跟发送的时候一样
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            // Reached only when errCode is ERR_OK, so the failure reported here carries that
            // success code with a type-mismatch message.
            result = "发送类型不匹配, 当前类型： " + resp.getType();
            WechatChannel.getInstance().reportFailure(resp.errCode, result);
            finish();
            return;
        }

        // 3.获取到授权码
        SendAuth.Resp response = (SendAuth.Resp)resp;
        // The cast above holds because the response type was checked to be COMMAND_SENDAUTH. The
        // auth code goes to WechatChannel.fetchUserInfo.
        String code = response.code;
        WechatChannel.getInstance().fetchUserInfo(code);

        //4.关闭页面
        finish();
    }
}
