/*
 * Lets the user edit their nickname. The current name arrives in the KEY_INTENT_ACTIVITY extra and
 * is placed in the edit box with the cursor at its end. The right title button checks the text and
 * sends it to the presenter, with a separate request for MARK_USER accounts. When the presenter
 * reports success through refreshUserNickName, the IM user cache is refreshed, a NickNameEvent is
 * posted, and the page closes after the keyboard is hidden.
 */
package com.lanvelor.module.mine.page;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;

import com.android.baselibrary.widget.common.SuperEditText;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.R;
import com.lanvelor.event.NickNameEvent;
import com.lanvelor.module.mine.Presenter.NickNamePresenter;
import com.lanvelor.module.mine.view.NickNameView;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.im.datamanager.user.IMUserCacheManager;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;

import org.simple.eventbus.EventBus;

public class NickNameActivity extends BaseActivity<NickNamePresenter> implements NickNameView{
    @BindView(R.id.nick_name)
    SuperEditText editText;
    /**
     * Set in initUiAndListener. The title and touch handlers use it, so they rely on that
     * initialization having run.
     */
    private InputMethodManager manager;//用户于设置输入框自动弹出与隐藏

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton type) {
        switch (type) {
            case LEFT:
                if (getCurrentFocus() != null) manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;
            case RIGHT:
                if (getCurrentFocus() != null) manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Length is measured with SuperEditText.getSequenceLength, not String.length, and
                // must be between 1 and 16.
                if(editText.getSequenceLength(editText.getText().toString()) < 1 || editText.getSequenceLength(editText.getText().toString()) > 16){
                    ToastUtil.showToast("昵称长度必须为1~16个字符");
                }else{
                    // Removes only space characters, so a name made only of spaces passes the
                    // length check but is refused here.
                    if(editText.getText().toString().replaceAll(" +","").length()>0) {
                        if(UserStorage.getInstance().getUserType() == UserType.MARK_USER){
                            mPresenter.changeGirlNickName(editText.getText().toString());//女生修改昵称
                        }else{
                            mPresenter.changeUserNickName(editText.getText().toString());//用户
                        }
                    }else{
                        ToastUtil.showToast("内容不能为空");
                    }
                }
                break;
        }
    }

    /**
     * 标题栏设置
     * @param titleBuilder
     */
    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        titleBuilder
                .setMiddleTitleText("")
                .setLeftDrawable(R.mipmap.icon_title_back_black)
                .setLeftText("我")
                .setRightText("更改");

        titleBuilder.setRightTextColor(Color.rgb(0, 0, 0));
    }


    /**
     * 视图绑定
     * @return
     */
    @Override
    protected int getLayoutView() {
        return R.layout.activity_nick_name;
    }

    /**
     * 页面初始化
     * @param savedInstanceState
     */
    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // Falls back to an empty string when the extra is absent.
        String userName = extras.getString("KEY_INTENT_ACTIVITY","");//昵称

        editText.setText(userName);
        editText.setSelection(editText.getText().toString().length());

        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);//输入框
    }


    @Override
    public void refreshUserNickName(String nickName) {
        ToastUtil.showLongToast("修改成功");
        //刷新用户融云缓存信息
        String uid = UserStorage.getInstance().getRongYunUserId();
        // Refreshes the IM cache entry for the stored IM user id with the new nickname and the
        // stored header image.
        IMUserCacheManager.refreshImUserInfoCache(uid,nickName,UserStorage.getInstance().getHeaderImg());

        NickNameEvent nickNameEvent = new NickNameEvent();//修改用户昵称
        nickNameEvent.setUserName(nickName);
        // Posted with the tag "NickNameEvent", so only subscribers registered for that tag receive
        // it.
        EventBus.getDefault().post(nickNameEvent, "NickNameEvent");
        // Hiding the keyboard and closing the page happen 500 ms after the toast and the event.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏键盘
                finish();
            }
        }, 500);
    }


    /**
     * 触摸View
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down that reaches the activity hides the keyboard, but only when a focused view
        // with a window token exists.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
