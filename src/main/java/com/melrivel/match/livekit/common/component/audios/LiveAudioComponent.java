/*
 * Builds the audio user area of a live room: one master item view plus a horizontal outer list
 * whose two rows come from MatchAudioModuleAdapter. createComponent inflates the layout, places
 * its list root below the view named by the param's below id, and wires clicks from the master
 * view and from the adapter to the LiveAudioComponentListener. The component is also the adapter's
 * data source, and it pulls the voice, normal, mute and animation user lists from the listener.
 * Its refresh methods forward to the adapter or to the master view. The room id can be set before
 * or after creation, and it reaches the adapter either way.
 */
package com.melrivel.match.livekit.common.component.audios;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.ScreenUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.LiveBaseComponent;
import com.melrivel.match.livekit.common.component.audios.adapter.MatchAudioModuleAdapter;
import com.melrivel.match.livekit.common.component.audios.bean.MatchAudioTypeListBean;
import com.melrivel.match.livekit.common.component.audios.ui.MatchAudioItemView;

import java.util.ArrayList;
import java.util.List;

public class LiveAudioComponent extends LiveBaseComponent<LiveAudioParam, LiveAudioComponentListener> implements MatchAudioModuleAdapter.MatchAudioModuleAdapterDataSource, MatchAudioModuleAdapter.MatchAudioModuleAdapterClickLisenter {

    /**
     * Row list for the module adapter; createComponent fills it with one type-1000 row and one
     * type-1001 row.
     */
    private List<MatchAudioTypeListBean> matchAudioTypeListBeanList = new ArrayList<>();

    private MatchAudioModuleAdapter mMatchAudioModuleAdapter;
    private View audioView;
    private RecyclerView mRecyclerView;
    /**
     * Stored so that an adapter built later in createComponent, and the master view in
     * refreshMasterData, get the id.
     */
    private String roomId;

    private MatchAudioItemView masterItemView;

    public LiveAudioComponent(ViewGroup rootView, Context context, LiveAudioComponentListener listener, CallEnums.CallModeType callModeType) {
        super(rootView, context, listener, callModeType);
    }

    /**
     * May be called before createComponent. The adapter is still null then, so the id is only
     * stored here and is applied once the adapter is built.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
        if (mMatchAudioModuleAdapter != null) {
            mMatchAudioModuleAdapter.setRoomId(roomId);
        }
    }

    @Override
    protected void createComponent(boolean isFirst, LiveAudioParam baseComponentParam) {
        audioView = LayoutInflater.from(context).inflate(R.layout.match_audios_layout, rootView, false);
        LinearLayout mAudioListRootView = audioView.findViewById(R.id.match_audios_list_root_view);
        // RelativeLayout params take effect only when rootView is a RelativeLayout; the below rule
        // puts the list under an existing sibling, and 20dp is converted to pixels for the top
        // margin.
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mParams.addRule(RelativeLayout.BELOW, baseComponentParam.getBelowId());
        mParams.topMargin = ScreenUtils.dip2px(context, 20);
        mAudioListRootView.setLayoutParams(mParams);
        rootView.addView(mAudioListRootView);

        masterItemView = audioView.findViewById(R.id.match_audio_master_view);

        // The master view shows its report control, and a click on it reaches the listener as
        // onAudioComponentReportView.
        masterItemView.showReport();

        // The master view's clicks go straight to the listener. List item clicks arrive through
        // the adapter callbacks onClickVoice and onClickBg further down, and both routes end in
        // the same listener methods.
        masterItemView.setMatchAudioItemViewClickLisenter(new MatchAudioItemView.MatchAudioItemViewClickLisenter() {
            @Override
            public void onClickVoice(String id, String name, String head, boolean isMy) {
                if (listener != null) {
                    listener.onAudioComponentClickVoice(id, name, head, isMy);
                }
            }

            @Override
            public void onClickBg(String id, String name, String head, boolean isMy) {
                if (listener != null) {
                    listener.onAudioComponentClickUserHead(id, name, head, isMy);
                }
            }

            @Override
            public void onReport() {
                if (listener != null) {
                    listener.onAudioComponentReportView();
                }
            }
        });
        mRecyclerView = audioView.findViewById(R.id.match_audio_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Adapter position 0 gets an 8dp left inset and position 1 an 8dp right inset, which gives
        // the two rows outer margins. Any later position gets no inset.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = ScreenUtils.dip2px(BaseApplication.getInstance(), 8);
                    outRect.right = 0;
                } else if (position == 1) {
                    outRect.left = 0;
                    outRect.right = ScreenUtils.dip2px(BaseApplication.getInstance(), 8);

                } else {
                    outRect.left = 0;
                    outRect.right = 0;
                }

            }
        });
        // The module adapter maps type 1000 to the wheat row layout and type 1001 to the normal
        // row layout.
        matchAudioTypeListBeanList.add(new MatchAudioTypeListBean(1000));
        matchAudioTypeListBeanList.add(new MatchAudioTypeListBean(1001));

        // The adapter constructor immediately calls getVoiceUserList, getMuteUserList and
        // getNormalUserList on this data source. The lists the listener returns at this moment
        // become the data of the inner adapters.
        mMatchAudioModuleAdapter = new MatchAudioModuleAdapter(matchAudioTypeListBeanList, this);
        mMatchAudioModuleAdapter.setMatchAudioModuleAdapterClickLisenter(this);
        // Applies a room id that was set before creation.
        if (roomId != null) {
            mMatchAudioModuleAdapter.setRoomId(roomId);
        }
        mRecyclerView.setAdapter(mMatchAudioModuleAdapter);
    }


    @Override
    public View componentView() {
        return audioView;
    }

    /**
     * 刷新后的数据
     */
    public void refreshMasterData(String leftName, String rightName, String userAvatar) {
        // The room id is copied to the master view on every refresh, because setRoomId updates
        // only the adapter. Like the other master methods, this needs createComponent to have set
        // masterItemView.
        masterItemView.setRoomId(this.roomId);
        masterItemView.makeMasterViewState(leftName, rightName, userAvatar);
    }


    public void refreshMasterFire(String formUid) {
        masterItemView.refreshFireNum(formUid);
    }

    public void showMasterDefault() {
        // Returns the master view to its default state and also clears its mute flag.
        masterItemView.makeMaterDefaultState();
        refreshMasterMoueState(false);
    }

    /**
     * 刷新头像列表
     */
    public void refreshVoiceListView() {
        mMatchAudioModuleAdapter.refreshVoiceListView();

    }

    //刷新正常列表
    public void refreshNomalListView() {
        mMatchAudioModuleAdapter.refreshNomalListView();
    }

    //刷新禁音的头像数据
    public void refreshMuteListView() {
        mMatchAudioModuleAdapter.refreshMuteListView();
    }

    //刷新播放动画列表ui
    public void refreshAnimationListView() {
        mMatchAudioModuleAdapter.refreshAnimationListView();
    }

    public void startMasterAnimation(String uid) {
        masterItemView.startAnimation(uid);
    }

    //设置主持人禁音状态
    public void refreshMasterMoueState(boolean isMute) {
        masterItemView.setMute(isMute);
    }

    /**
     * Each data source method delegates to the listener. With no listener it returns a new empty
     * list, so the list shows no users.
     */
    @Override
    public List<String> getVoiceUserList() {
        if (listener != null) {
            return listener.audioComponentGetVoiceUserList();
        }
        return new ArrayList<>();
    }

    @Override
    public List<String> getNormalUserList() {
        if (listener != null) {
            return listener.audioComponentGetNormalUserList();
        }
        return new ArrayList<>();
    }

    @Override
    public List<String> getMuteUserList() {
        if (listener != null) {
            return listener.audioComponentGetMuteUserList();
        }
        return new ArrayList<>();
    }

    @Override
    public List<String> getAnmitaionUserList() {
        if (listener != null) {
            return listener.audioComponentGetAnimationUserList();
        }
        return new ArrayList<>();
    }

    /**
     * Forwarded from the module adapter for items in either inner list; it makes the same listener
     * call as a voice click on the master view.
     */
    @Override
    public void onClickVoice(String id, String name, String head, boolean isMy) {
        if (listener != null) {
            listener.onAudioComponentClickVoice(id, name, head, isMy);
        }
    }

    @Override
    public void onClickBg(String id, String name, String head, boolean isMy) {
        if (listener != null) {
            listener.onAudioComponentClickUserHead(id, name, head, isMy);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Clears the fire counts held in the MatchAudiosFireData singleton, so they do not carry over
     * to a later component.
     */
    @Override
    public void onDestroyComponent() {
        MatchAudiosFireData.getInstance().clear();
    }
}
