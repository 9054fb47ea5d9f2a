/*
 * Shows one match invitation, carried in the "data" extra, and closes itself at once when that
 * extra is missing. onCreate connects the invitation view to this activity and makes a tap on the
 * background hide the invitation. The view then calls back into onInvitationClick or onClose.
 * Accepting opens the main route with the invitation as JSON if the user is logged in and has
 * chosen a sex; otherwise it opens login. The activity finishes in both cases, and it stays on the
 * shared activity stack from create until destroy.
 */
package com.lanvelor.push.manager.rong;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.android.baselibrary.activity.ActivityStackManager;
import com.android.baselibrary.util.ActivityHook;
import com.google.gson.Gson;
import com.lanvelor.R;
import com.lanvelor.module.login.page.LoginActivity;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.match.livebean.MatchMessageBean;
import com.melrivel.match.livewidget.invitation.MatchInvitationView;

/**
 * 融云相亲邀请通知跳转
 */
public class RongLiveMatchNotificationActivity extends Activity implements
        MatchInvitationView.MatchInvitationViewLisener{

    private FrameLayout mRootView;
    private MatchInvitationView mInvitationView;//邀请视图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHook.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // The activity is added here and removed in onDestroy. RongMatchLiveNotificationManager
        // and SealNotificationReceiver check this stack's currentActivity to tell whether the app
        // is still alive.
        ActivityStackManager.getAppManager().addActivity(this);

        mRootView = findViewById(R.id.notification_root_view);
        mInvitationView = findViewById(R.id.invitation_view);
        // The listener is set before showView, so an accept or close on the view reaches
        // onInvitationClick or onClose here.
        mInvitationView.setmMatchInvitationViewLisener(this);

        // 设置背景按钮点击隐藏
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInvitationView != null){
                    mInvitationView.hidden();
                }
            }
        });


        // 通知邀请主播匹配
        if (getIntent() != null){
            // A missing intent, missing extras or missing bean each finish the activity, so it
            // never stays open without an invitation to show.
            if (getIntent().getExtras() != null){
                MatchMessageBean matchMessageBean = (MatchMessageBean)getIntent().getExtras().getSerializable("data");
                if (matchMessageBean != null){
                    // The invitation is shown only if the view is not already visible, so a second
                    // request does not show it again.
                    if (!mInvitationView.isShow()){
                        mInvitationView.showView(matchMessageBean,true);
                    }
                }else {
                    finish();
                }
            }else {
                finish();
            }
        }else {
            finish();
        }
    }

    protected void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onInvitationClick(MatchMessageBean matchMessageBean) {
        // Both conditions must hold. A logged-in user who has not chosen a sex is also sent to
        // login.
        if (UserStorage.getInstance().isLogin() && UserStorage.getInstance().getIsChoicSex()) {
            // The bean is turned into JSON and URI-encoded so it survives as one query value.
            // PUSH_MATCH=1 is the same flag RongPushDispatchManager uses after a successful
            // connect.
            RouterUtil.openActivityByRouter(this, "huhuspeed://main?PUSH_MATCH=1&matchMessageBean=" + Uri.encode(new Gson().toJson(matchMessageBean)));
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_TYPE_ACTIVITY", 1);
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtras(bundle);
            startActivity(loginIntent);
        }
        // The activity finishes after either branch, so the invitation closes whether the user was
        // routed or sent to login.
        finish();
    }

    @Override
    public void onClose() {
        // This check stops a second finish call when the activity is already finishing, for
        // example right after onInvitationClick.
        if (!isFinishing()){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getAppManager().removeActivity(this);
    }
}
