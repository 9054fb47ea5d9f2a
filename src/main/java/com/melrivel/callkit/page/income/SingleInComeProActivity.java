package com.melrivel.callkit.page.income;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.permisson.PermissonEvent;
import com.android.baselibrary.util.EventBusUtil;
import com.google.gson.Gson;
import com.melrivel.callkit.SingleVideoProEntrance;
import com.melrivel.callkit.permisson.CallPermissonCallBack;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.HomeSingleRecommendDialog;
import com.melrivel.common.entity.home.HomeRecommendBean;
import com.melrivel.common.entity.home.UserListDataBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The waiting-girl recommendation (action SLEEP_COME_SINGLEPRO, started by SingleInComeObserve and
 * MainJumpManager): shows HomeSingleRecommendDialog; its commit starts the video chat. Cancel and back
 * close this screen; after the commit it closes once the video chat's permission check has its answer.
 */
public class SingleInComeProActivity extends Activity {

    private boolean committed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starters put the same keys as Strings or Integers; Gson reads
        // either into the bean's field types.
        Map<String, Object> extras = new HashMap<>();
        for (String key : getIntent().getExtras().keySet()) {
            extras.put(key, getIntent().getExtras().get(key));
        }
        HomeRecommendBean.RecommendInfo recommendInfo = new Gson().fromJson(new Gson().toJson(extras), HomeRecommendBean.RecommendInfo.class);
        AppCommon.showHomeSingleDialog(this, recommendInfo, new HomeSingleRecommendDialog.CustomDialogButtonClickLisener() {
            @Override
            public void onCommit(HomeSingleRecommendDialog dialog, HomeRecommendBean.RecommendInfo info, int id) {
                UserListDataBean userBean = new UserListDataBean();
                userBean.setId(info.getRoom_create_id());
                userBean.setHeadImg(info.getHead_img());
                userBean.setUsername(info.getName());
                AsyncBaseLogs.makeLog(getClass(), "用户点击进入视频聊");
                committed = true;
                SingleVideoProEntrance.getInstance().startGirlVideoProChannel(SingleInComeProActivity.this, userBean, new CallPermissonCallBack() {
                    @Override
                    public void hasPermisson() {
                        finish();
                    }
                });
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
                if (!committed) {
                    finish();
                }
            }

            @Override
            public void onBackClick() {
            }
        });
    }

    /** The answer to the video chat's permission request goes on as BaseActivity hands it on (mode 30). */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
                && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
            PermissonEvent event = new PermissonEvent();
            event.setMode(requestCode);
            EventBusUtil.postEventByEventBus(event, "PermissonEvent");
        }
        finish();
    }
}
