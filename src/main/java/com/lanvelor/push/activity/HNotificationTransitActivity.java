/*
 * Entry screen opened from a tapped push notification. It turns the notification's extras into a
 * match payload and opens the main route through the router. onCreate first finishes without
 * routing in two cases: when a call screen is on top, or when the stack manager reports a single
 * activity. Otherwise it registers with the stack manager, which onDestroy undoes, and picks a
 * path by the isPush extra. Passthrough messages carry a Serializable bean under "data", while
 * other pushes carry flat string extras.
 */
package com.lanvelor.push.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.android.baselibrary.activity.ActivityStackManager;
import com.android.baselibrary.util.ActivityHook;
import com.android.baselibrary.util.StringUtils;
import com.google.gson.Gson;
import com.lanvelor.R;
import com.lanvelor.push.activity.bean.HMessageBaseBean;
import com.lanvelor.push.activity.bean.HMessageVideoPairBean;
import com.lanvelor.push.activity.presenter.HNotificationPresenter;
import com.garsatix.manager.router.RouterUtil;
import com.melrivel.match.livebean.MatchMessageBean;
import com.melrivel.match.livekit.mode.audio.page.MatchAudioCallActivity;
import com.melrivel.match.livekit.mode.exclusive.page.MatchExclusiveActivity;
import com.melrivel.match.livekit.mode.video.page.MatchCallActivity;

/**
 * 通知点击后的中转页面，根据推送内容跳转到对应页面。
 */
public class HNotificationTransitActivity extends Activity {
    private static final String TAG = "HNotificationTransitActivity";
    private HNotificationPresenter mHNotificationPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHook.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hnotification_transit);
        mHNotificationPresenter = new HNotificationPresenter();

        // When one of the three call screens is in the foreground, the tap is swallowed. The
        // activity finishes before registering or routing, so the call screen stays on top.
        if(ActivityStackManager.getAppManager().currentActivity() instanceof MatchCallActivity ||
                ActivityStackManager.getAppManager().currentActivity() instanceof MatchAudioCallActivity ||
                ActivityStackManager.getAppManager().currentActivity() instanceof MatchExclusiveActivity){
            finish();
            return;
        }

        // Also finishes without routing when the stack manager reports a single activity. What
        // that state means is decided inside the manager.
        if(ActivityStackManager.getAppManager().hasSingleActivity()){
            finish();
            return;
        }

        ActivityStackManager.getAppManager().addActivity(this);
        if(getIntent() != null){
             String isPush = getIntent().getStringExtra("isPush");
             String taskId = getIntent().getStringExtra("taskId");
             // Only the exact string "0" selects the passthrough path, which is the value
             // HNotificationManager sets. A missing or any other isPush value goes to jumpByPush.
             if("0".equals(isPush)){
                jumpByPassthrough(taskId);
            }else{
                jumpByPush(taskId);
            }
        }
    }

    private void jumpByPush(String taskId){
        // A msgType of "0" rebuilds a MatchMessageBean from the extras. Any other msgType,
        // including a missing one, opens the main route with PUSH_VOIP=0 and no payload.
        String msgType = getIntent().getStringExtra("msgType");
        if("0".equals(msgType)){
            MatchMessageBean matchMessageBean = new MatchMessageBean();
            String hostId  = getIntent().getStringExtra("hostId");
            // Each setter runs only for a non-empty extra, so absent fields keep the bean's
            // defaults instead of being set to null or an empty string.
            if(StringUtils.isNotEmpty(hostId))
            matchMessageBean.setHostId(hostId);
            String hostName  = getIntent().getStringExtra("hostName");
            if(StringUtils.isNotEmpty(hostName))
                matchMessageBean.setHostName(hostName);

            String hostHead  = getIntent().getStringExtra("hostHead");
            if(StringUtils.isNotEmpty(hostHead))
                matchMessageBean.setHostHead(hostHead);

            String channelName  = getIntent().getStringExtra("channelName");
            if(StringUtils.isNotEmpty(channelName))
                matchMessageBean.setChannelName(channelName);

            String roomId  = getIntent().getStringExtra("roomId");
            if(StringUtils.isNotEmpty(roomId))
                matchMessageBean.setRoomId(roomId);

            String roomName  = getIntent().getStringExtra("roomName");
            if(StringUtils.isNotEmpty(roomName))
                matchMessageBean.setRoomName(roomName);

            String sendTime  = getIntent().getStringExtra("sendTime");
            if(StringUtils.isNotEmpty(sendTime))
                matchMessageBean.setSendTime(sendTime);

            String girlHead  = getIntent().getStringExtra("girlHead");
            if(StringUtils.isNotEmpty(girlHead))
                matchMessageBean.setGirlHead(girlHead);

            String girlName  = getIntent().getStringExtra("girlName");
            if(StringUtils.isNotEmpty(girlName))
                matchMessageBean.setGirlName(girlName);


            String girlId  = getIntent().getStringExtra("girlId");
            if(StringUtils.isNotEmpty(girlId))
                matchMessageBean.setGirlId(girlId);

            // The bean is converted to JSON and then passed through Uri.encode. Quotes, braces and
            // ampersands therefore cannot split the query string; for example, {"roomId":"a&b"}
            // travels as one encoded parameter value.
            String matchObject = new Gson().toJson(matchMessageBean);

            // Unlike jump, this call does not check taskId. girlId and roomId are passed exactly
            // as read from the extras, so any of them may be null.
            if(mHNotificationPresenter!= null)
                mHNotificationPresenter.uploadUserPairPush(taskId,girlId,roomId);
            RouterUtil.openActivityByRouter(HNotificationTransitActivity.this,"huhuspeed://main?PUSH_MATCH=1&matchMessageBean=" + Uri.encode(matchObject));
            finish();
        }else {
            RouterUtil.openActivityByRouter(HNotificationTransitActivity.this,"huhuspeed://main?PUSH_VOIP=0");
            finish();
        }
    }


    private void jumpByPassthrough(String taskId){
        // Needs extras holding a "data" entry that casts to HMessageBaseBean. A missing intent,
        // missing extras or a null bean just finishes the activity.
        if(getIntent() != null && getIntent().getExtras() != null){
            HMessageBaseBean baseBean = (HMessageBaseBean) getIntent().getExtras().getSerializable("data");
            if(baseBean != null){
                jump(baseBean,taskId);
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

    private void jump(HMessageBaseBean baseBeam,String taskId){
        //相亲
          if(baseBeam instanceof HMessageVideoPairBean){
              HMessageVideoPairBean messageVideoPairBean = (HMessageVideoPairBean) baseBeam;
              MatchMessageBean matchMessageBean = messageVideoPairBean.getExtra();
              String matchObject = new Gson().toJson(matchMessageBean);
              if(mHNotificationPresenter!= null && taskId != null){
                  mHNotificationPresenter.uploadUserPairPush(taskId, matchMessageBean.getGirlId(),matchMessageBean.getRoomId());
              }
              RouterUtil.openActivityByRouter(HNotificationTransitActivity.this,"huhuspeed://main?PUSH_MATCH=1&matchMessageBean=" + Uri.encode(matchObject));
              finish();
          }else {
          finish();
          }
    }

    /**
     * Builds an explicit intent for this activity with isPush "1" and msgType "0", which would
     * take the match branch of jumpByPush. It only logs the intent-scheme URI and starts nothing.
     */
    public static void test(){
        Intent intent = new Intent();
        intent.setPackage("com.lanvelor");
        intent.setComponent(new ComponentName("com.lanvelor","com.lanvelor.push.activity.HNotificationTransitActivity"));
        intent.setAction("android.intent.action.oppopush");

        intent.putExtra("msgType","0");
        intent.putExtra("isPush","1");
        intent.putExtra("hostId","string");
        intent.putExtra("hostName","string");
        intent.putExtra("hostHead","string");
        intent.putExtra("channelName","string");
        intent.putExtra("roomId","string");
        intent.putExtra("roomName","string");
        intent.putExtra("sendTime","string");
        intent.putExtra("girlHead","string");
        intent.putExtra("girlName","string");
        intent.putExtra("girlId","string");
        intent.putExtra("taskId","string");

        Log.e("dddd====",intent.toUri(Intent.URI_INTENT_SCHEME));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate. It also runs after the early finish paths, which
        // never registered this instance.
        ActivityStackManager.getAppManager().removeActivity(this);
    }
}
