/*
 * Shows the signed-in user's phone number and offers a button that opens BindPhoneActivity to bind
 * a different one. The number is read from UserStorage once at setup and formatted with
 * StringUtils.formatPhoneNum. Because useEventBus returns true, the base activity can deliver bus
 * events to this screen. A later UpdatePhoneEvent tagged "UpdatePhoneEvent" then rewrites the same
 * label, so the screen reflects a new number without being reopened.
 */
package com.lanvelor.module.mine.page;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.github.mzule.activityrouter.annotation.Router;
import com.lanvelor.R;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.common.event.UpdatePhoneEvent;

import org.simple.eventbus.Subscriber;

/**
 * The router URI lets other code open this screen by address rather than by class reference.
 */
@Router("huhuspeed://userInfo/phone_change_activity")
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btn_commit)
    TextView btn_commit;

    @BindView(R.id.tv_phone)
    TextView tv_phone;

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton button) {
        switch (button){
            case LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder builder) {
        builder.setMiddleTitleText("手机绑定")
                .setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // Initial value comes from local user storage; it is replaced only when an
        // UpdatePhoneEvent arrives.
        tv_phone.setText(StringUtils.formatPhoneNum(UserStorage.getInstance().getUserPhone()));
        btn_commit.setOnClickListener(this);
    }

    @Override
    protected boolean useEventBus() {
        // Must stay true, or refreshPhone below is never called and the label keeps showing the
        // old number.
        return true;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_commit:
                // The commit button is the only view wired to this listener, so this is the only
                // case handled.
                openActivity(BindPhoneActivity.class);
                break;
        }
    }

    /**
     * The tag must match the tag used when the event is posted; an event posted under another tag
     * does not reach this method.
     */
    @Subscriber(tag = "UpdatePhoneEvent")
    void refreshPhone(UpdatePhoneEvent event){
        tv_phone.setText(StringUtils.formatPhoneNum(event.getPhone()));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
