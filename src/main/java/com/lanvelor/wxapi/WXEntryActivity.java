/*
 * Receives WeChat callbacks for login and share. onCreate and onNewIntent hand the intent to the
 * shared IWXAPI, which calls onResp with the result. An auth response becomes a
 * WeiXinGetUserinfoEvent only while WxStateInstance holds "LOGIN", and a successful message share
 * becomes a WeixinShareEvent; both go out through the event bus. The activity finishes after every
 * response.
 */
package com.lanvelor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.EventBusUtil;
import com.lanvelor.event.WeiXinGetUserinfoEvent;
import com.melrivel.common.event.WeixinShareEvent;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信登录结果页: 微信客户端授权后回到这里, 把授权码(失败或取消时为空)以 WeiXinGetUserinfoEvent 发给登录页;
 * 分享成功的回应以 WeixinShareEvent 发给等待分享结果的页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = BaseApplication.getInstance().getWeChatApi();
        // Finishes at once when no API is set up or the intent is not a WeChat callback, because
        // no onResp would ever come to close the page.
        if (api == null || !api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest callback when the activity is reused.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // An auth response whose state is not LOGIN falls to the share check, fails its type test
        // and only finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && "LOGIN".equals(WxStateInstance.getInstance().getState())) {
            // An empty code stands for failure or cancel, because only errCode 0 takes the code
            // from the response. A user cancel, for example, posts an empty code.
            String code = "";
            if (resp.errCode == 0 && resp instanceof SendAuth.Resp) {
                code = ((SendAuth.Resp) resp).code;
            }
            EventBusUtil.postEventByEventBus(new WeiXinGetUserinfoEvent(code), "WeiXinGetUserinfoEvent");
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX && resp.errCode == 0) {
            EventBusUtil.postEventByEventBus(new WeixinShareEvent(), "WeixinShareEvent");
        }
        finish();
    }
}
