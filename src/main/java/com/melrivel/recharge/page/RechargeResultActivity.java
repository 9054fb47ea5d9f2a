/*
 * Shows the result of a QQ open-pay request carried by the launching intent. initUiAndListener
 * passes the intent to the QQ API's handleIntent with this activity as the listener, and
 * onOpenResponse then sets the image and text. A successful PayResponse also posts a PayEvent of
 * type 0 under the tag "PayEvent", the tag RechargeActivityV2.refreshWexin subscribes to.
 */
package com.melrivel.recharge.page;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.garsatix.manager.base.activity.BaseActivity;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;
import com.melrivel.recharge.event.PayEvent;
import com.melrivel.sleep.recharge.R;

public class RechargeResultActivity extends BaseActivity implements IOpenApiListener {
  private TextView textView;
  private ImageView imageView;
  private Button button;
  private IOpenApi mOpenApi;
  @Override
  protected int getLayoutView() {
    return R.layout.activity_recharge_result;
  }

  @Override
  protected void onTitleClickListen(TitleBuilder.TitleButton v) {
    switch (v) {
      case LEFT:
        this.finish();
        break;
    }
  }

  @Override
  public void initToolBar(TitleBuilder mBuilder) {
    mBuilder.setMiddleTitleText("支付结果")
        .setLeftDrawable(R.mipmap.icon_title_back_black);
  }

  @Override
  public void initUiAndListener(Bundle savedInstanceState) {
    mOpenApi = OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID");
    // The views are found before handleIntent because onOpenResponse writes to imageView and
    // textView, in case the callback runs during that call.
    imageView = findViewById(R.id.recharge_result_image_view);
    textView = findViewById(R.id.recharge_result_text_view);
    button = findViewById(R.id.recharge_result_btn);
    mOpenApi.handleIntent(getIntent(), this);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  @Override
  public void onOpenResponse(BaseResponse baseResponse) {
    // A null response, a response of another type and an unsuccessful PayResponse all end on the
    // failure image and text; only a success posts an event.
    if(baseResponse==null){
      imageView.setImageResource(R.mipmap.r_v2_fail);
      textView.setText("支付失败");
      return;
    }
    if (baseResponse instanceof PayResponse) {
      PayResponse mPayResponse = (PayResponse) baseResponse;
      String sb = " apiName:" +mPayResponse.apiName + " serialnumber:" +mPayResponse.serialNumber + " isSucess:" +mPayResponse.isSuccess() + " retCode:"
          +mPayResponse.retCode + " retMsg:" +mPayResponse.retMsg;
      if (mPayResponse.isSuccess()){
        imageView.setImageResource(R.mipmap.r_v2_succes);
        textView.setText("支付成功");
        PayEvent mRechargeEvent = new PayEvent();
        // Type 0 is the value refreshWexin in RechargeActivityV2 treats as success, and the tag
        // string must match its @Subscriber tag.
        mRechargeEvent.setType(0);
        EventBusUtil.postEventByEventBus(mRechargeEvent,"PayEvent");
      }else{
        imageView.setImageResource(R.mipmap.r_v2_fail);
        textView.setText("支付失败");
      }
    }else{
      imageView.setImageResource(R.mipmap.r_v2_fail);
      textView.setText("支付失败");
    }
  }
}
