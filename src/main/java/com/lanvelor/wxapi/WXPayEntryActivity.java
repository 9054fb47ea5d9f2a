/*
 * Receives the WeChat Pay result. The shared IWXAPI parses the incoming intent and calls onResp. A
 * pay response with errCode 0 posts a success event on the bus, and any other pay result shows a
 * failure toast.
 */
package com.lanvelor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.melrivel.recharge.event.PayEvent;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果页: 微信客户端支付完成后回到这里, 成功时发出 PayEvent(type 0, tag "PayEvent")
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = BaseApplication.getInstance().getWeChatApi();
        // Without an answer from WeChat there is nothing to show.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() on the latest callback when WeChat reopens the running
        // activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type send nothing and only close the page.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                PayEvent payEvent = new PayEvent();
                payEvent.setType(0);
                EventBusUtil.postEventByEventBus(payEvent, "PayEvent");
            } else {
                ToastUtil.showToast("支付失败");
            }
        }
        // Runs for every response, success or not, so no screen of this activity stays behind.
        finish();
    }
}
