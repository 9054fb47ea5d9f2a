/*
 * Search screen for match-hall rooms: typed text, a history tag or the search key sends a query
 * through the presenter, and searchListRoom merges the returned rooms, video rooms, voice rooms
 * and users into one two-column grid while updating the history tags. A tap on a result or on a
 * bottom pair item stores the chosen room in one of three pending fields and asks for call
 * permissions. pushCurrentRoom or pushCurrentAudioRoom then reads isTouchFoucs and whichever field
 * is set to start the right live session, and clears that field. The permission-success callbacks
 * re-run the same dispatch when permission arrives later.
 */
package com.melrivel.match.livelist.video.page;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.util.KeyboradUtil;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.tagview.TagView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.mzule.activityrouter.annotation.Router;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.callkit.permisson.CallPermissonCallBack;
import com.melrivel.callkit.permisson.CallPermissonManager;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.ExclusiveJoinDialog;
import com.melrivel.common.entity.home.HomeSearchHistoryBean;
import com.melrivel.common.entity.match.info.MatchJoinDataInfo;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.entity.match.list.MatchBannerListBean;
import com.melrivel.common.entity.match.list.MatchSearchRoomBean;
import com.melrivel.match.R;
import com.melrivel.match.livekit.core.LiveMatchManager;
import com.melrivel.match.livelist.video.adapter.MatchSearchVideoAdapter;
import com.melrivel.match.livelist.video.iview.IMatchVideoView;
import com.melrivel.match.livelist.video.presenter.MatchVideoPresenter;
import com.melrivel.match.livelist.video.widget.MatchSearchBottomView;
import com.melrivel.match.livelog.LiveLog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 匹配大厅的 搜索页面
 */

@Router("huhuspeed://match/match_search_activity")
public class MatchSearchActivity extends BaseActivity<MatchVideoPresenter> implements MatchSearchBottomView.MatchSearchBottomLisenter, IMatchVideoView, View.OnClickListener {
    private View match_search_view;
    private ImageView iv_close;
    private EditText et_search;
    private TextView tv_search;
    private RecyclerView search_recycler_view;
    private TextView tv_history;
    private TextView tv_clear;
    private TagFlowLayout flow_view;
    private TagView tag_view;
    private TextView tv_link;
    private MatchSearchBottomView searchBottomView;
    /**
     * Chooses which pending field the entry methods read: true means the bottom pair item in
     * currentJoinInfo, false means a result-list tap in currentInfo or currentFriendRoom. Each
     * click handler sets it before checking permissions.
     */
    private boolean isTouchFoucs = false;

    /**
     * Words shown as tags in flow_view. searchListRoom and refreshHistory edit this list in place
     * and then notify the flow adapter, because the TagAdapter was built around this same list
     * object.
     */
    private List<String> tagList = new ArrayList<>();
    /**
     * Last history response. The search-box touch handler redraws from it before refetching, and
     * searchListRoom edits its search_history list in place so both stay in line with tagList.
     */
    private HomeSearchHistoryBean historyBean;
    private EmptyDefaultView mSearchEmptyView;

    private MatchSearchVideoAdapter mSearchAdapter;
    /**
     * Rows shown by mSearchAdapter. searchListRoom may replace this reference with the server's
     * room_list, so the click handler indexes whatever list is current.
     */
    private List<MatchRoomInfo> searchListInfoItem = new ArrayList<>();
    /**
     * Pending result-list room (item type 0). It is cleared once a session starts, so a later
     * permission callback does not launch it again.
     */
    private MatchRoomInfo currentInfo;
    /**
     * Pending room built from a bottom pair item; it is only read while isTouchFoucs is true.
     */
    private MatchJoinDataInfo currentJoinInfo;
    /**
     * Pending video or voice room from the results (item type 3). Its room_type picks the party or
     * audio start.
     */
    private MatchRoomInfo currentFriendRoom;
    /**
     * Held weakly so this activity does not keep the dialog alive; the permission-success
     * callbacks dismiss it if it is still showing.
     */
    private WeakReference<PermissonDialog> mPermissonDialog;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_match_search;
    }

    @Override
    protected void initToolBar(TitleBuilder mTitleBuilder) {
        hiddenTitleView();
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton mTitle) {
        // Only the left title button is handled: it closes the soft keyboard if shown, then
        // finishes.
        switch (mTitle) {
            case LEFT:
                if (KeyboradUtil.isShowKetbord()) {
                    KeyboradUtil.closeKeybord(et_search);
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // The presenter must have this view before any fetch below, because its results come back
        // through the IMatchVideoView callbacks.
        mPresenter.setIView(this);
        match_search_view = findViewById(R.id.match_search_view);
        iv_close = findViewById(R.id.iv_close);
        et_search =  findViewById(R.id.et_search);
        tv_search =  findViewById(R.id.tv_search);
        search_recycler_view = findViewById(R.id.search_recycler_view);
        tv_history =  findViewById(R.id.tv_history);
        tv_clear =  findViewById(R.id.tv_clear);
        flow_view = findViewById(R.id.flow_view);
        searchBottomView = findViewById(R.id.search_bottom_view);
        tv_link = findViewById(R.id.tv_link);
        searchBottomView.setMatchSearchBottomLisenter(this);
        tv_clear.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        // Each tag is inflated from item_tag_view with its text read from tagList at the same
        // position.
        flow_view.setAdapter(new TagAdapter(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                View item = LayoutInflater.from(MatchSearchActivity.this).inflate(R.layout.item_tag_view,null);
                TextView tag_text = item.findViewById(R.id.tv_tag);
                tag_text.setText(tagList.get(position));
                return item;
            }
        });
        flow_view.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Putting the word in the box and moving the cursor to its end keeps the box in
                // step with the search. The final false passed to the presenter is the
                // isSaveHistory flag that searchListRoom later receives.
                et_search.setText(tagList.get(position));
                et_search.setSelection(et_search.getText().length());
                mPresenter.fetchSearchMatchingList(tagList.get(position),true,false);
                return false;
            }
        });

        // Two-column grid. Friend rooms (view type 3) take one column each, so two sit side by
        // side; every other row type spans both columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mSearchAdapter.getItemViewType(position) == 3 ? 1 : 2;
            }
        });
        search_recycler_view.setLayoutManager(gridLayoutManager);
        initSearchAdapter();
        mSearchAdapter.setHeaderFooterEmpty(true, true);

        search_recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first row gets a 6dp top gap, and only when it is full width. A leading
                // half-width type 3 cell gets no gap, so it is not offset from its neighbour.
                int positon = parent.getChildAdapterPosition(view);
                //设置当前position对应的View距离边界的Rect的top值为6dp
                if (positon == 0 && mSearchAdapter.getItemViewType(positon) != 3) {
                    outRect.top = ScreenUtils.dip2px(MatchSearchActivity.this, 6);
                } else {
                    outRect.top = 0;
                }
            }
        });

        search_recycler_view.setAdapter(mSearchAdapter);
        search_recycler_view.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap while the list is still flinging only stops the scroll, so a fling cannot
                // open a room by accident.
                int mScrollState = search_recycler_view.getScrollState();
                if (mScrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    search_recycler_view.stopScroll();
                } else {
                    // The position indexes searchListInfoItem directly, so this list must match
                    // the adapter's data. searchListRoom keeps them matched by handing the list to
                    // setNewData.
                    MatchRoomInfo tempRoomInfo = searchListInfoItem.get(position);
                    if (tempRoomInfo.getItemType() == 0) {
                        // Taps closer than 800 ms apart are ignored, so one room is not entered
                        // twice.
                        if (!AppCommon.isFastDoubleClick(800)) {
                            // false sends pushCurrentRoom to currentInfo. If permission is not yet
                            // granted, the room stays pending until
                            // onRequestMatchPermissionsSuccess.
                            isTouchFoucs = false;
                            currentInfo = tempRoomInfo;
                            CallPermissonManager.checkVideoPermisson(MatchSearchActivity.this, 24, new CallPermissonCallBack() {
                                @Override
                                public void hasPermisson() {
                                    pushCurrentRoom();
                                }

                                @Override
                                public void showDialog(PermissonDialog permissonDialog) {
                                    mPermissonDialog = new WeakReference<>(permissonDialog);
                                }

                                @Override
                                public void hasNoPermisson() {}
                            });

                        }
                    }  else if (tempRoomInfo.getItemType() == 2) {

                        // User rows open the profile route. The id prefix comes from the user
                        // bean's type: 0 gives "user_", any other value gives "girl_", followed by
                        // typeId.
                        if (tempRoomInfo.getUserBean().getType() == 0) {//用户
                            RouterUtil.openActivityByRouter(MatchSearchActivity.this,
                                    "huhuspeed://userInfo/user_detail_match_activity?id=user_" + tempRoomInfo.getUserBean().getTypeId());
                        } else {//如优女神
                            RouterUtil.openActivityByRouter(MatchSearchActivity.this,
                                    "huhuspeed://userInfo/user_detail_match_activity?id=girl_" + tempRoomInfo.getUserBean().getTypeId());
                        }

                    } else if(tempRoomInfo.getItemType() == 3){

                        if (!AppCommon.isFastDoubleClick(800)) {
                            isTouchFoucs = false;
                            currentFriendRoom = tempRoomInfo;
                            // currentInfo is cleared so pushCurrentRoom skips the type 0 branch
                            // and falls through to currentFriendRoom.
                            currentInfo = null;
                            // room_type 3 goes through the video permission check and then
                            // pushCurrentRoom. room_type 1 passes 25 instead of 24 and goes to
                            // pushCurrentAudioRoom. Any other room_type is stored but starts
                            // nothing here.
                            if (currentFriendRoom.getRoom_type() == 3) {

                                CallPermissonManager.checkVideoPermisson(MatchSearchActivity.this, 24, new CallPermissonCallBack() {
                                    @Override
                                    public void hasPermisson() {
                                        pushCurrentRoom();
                                    }

                                    @Override
                                    public void showDialog(PermissonDialog permissonDialog) {
                                        mPermissonDialog = new WeakReference<>(permissonDialog);
                                    }

                                    @Override
                                    public void hasNoPermisson() {}
                                });

                            } else if (currentFriendRoom.getRoom_type() == 1) {
                                CallPermissonManager.checkVideoPermisson(MatchSearchActivity.this, 25, new CallPermissonCallBack() {
                                    @Override
                                    public void hasPermisson() {
                                        pushCurrentAudioRoom();
                                    }

                                    @Override
                                    public void showDialog(PermissonDialog permissonDialog) {
                                        mPermissonDialog = new WeakReference<>(permissonDialog);
                                    }

                                    @Override
                                    public void hasNoPermisson() {}
                                });

                            }


                        }


                    }
                }

            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int end, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty box disables the search button and swaps the results grid back to the
                // history panel. Non-empty text only re-enables the button; it does not hide the
                // history panel.
                if (TextUtils.isEmpty(editable.toString())) {
                    tv_search.setClickable(false);
                    match_search_view.setVisibility(View.VISIBLE);
                    search_recycler_view.setVisibility(View.GONE);
                } else {
                    tv_search.setClickable(true);
                }

            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard search action runs with isSaveHistory true. Empty text shows a
                // prompt toast and sends no request. Returning false leaves the editor's default
                // handling in place.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(TextUtils.isEmpty(et_search.getText().toString())) {
                        ToastUtil.showToast("请输入用户昵称、呼呼号或房间名");
                        return false;
                    } else {
                        mPresenter.fetchSearchMatchingList(et_search.getText().toString(),true,true);
                    }
                }
                return false;
            }
        });


        et_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is handled. Returning false at the end lets the EditText still
                // take focus and open the keyboard.
                if (event.getAction() == event.ACTION_DOWN) {
                    MobclickAgent.onEvent(MatchSearchActivity.this, "match_search_click");
                    et_search.setCursorVisible(true);
                    // The history panel is rebuilt only when it is hidden and the box is empty.
                    // The cached historyBean is drawn at once, and the fetch then refreshes it
                    // from the presenter.
                    if (!(match_search_view.getVisibility() == View.VISIBLE)) {
                        if (TextUtils.isEmpty(et_search.getText())) {
                            match_search_view.setVisibility(View.VISIBLE);
                            if (historyBean!= null) {
                                refreshHistory(historyBean);
                            }
                            mPresenter.fetchSearchHistory();
                        }
                    }

                }
                return false;
            }
        });
        // History and the presenter's match list are requested at start-up. Focus goes to the
        // search box so typing can begin straight away.
        mPresenter.fetchSearchHistory();
        mPresenter.fetchMatchingList();
        et_search.requestFocus();
    }

    /**
     * 搜索结果列表的 Adapter 设置
     */
    private void initSearchAdapter() {
        // The adapter is built on searchListInfoItem so that the list and the adapter begin with
        // the same object.
        mSearchAdapter = new MatchSearchVideoAdapter(searchListInfoItem);
        mSearchAdapter.openLoadAnimation();
        mSearchAdapter.setOnLoadMoreListener(null);
        // The empty view doubles as the error view. Its retry click searches the box's current
        // text again with isSaveHistory false.
        mSearchEmptyView = new EmptyDefaultView(this);
        mSearchEmptyView.setiEmptyDefaultView(new IEmptyDefaultView() {
            @Override
            public void onErrorClickRefresh() {
                mPresenter.fetchSearchMatchingList(et_search.getText().toString(), true, false);
            }
        });
        mSearchAdapter.setEmptyView(mSearchEmptyView);
    }


    @Override
    public void onClickBottomItem(HomeSearchHistoryBean.PairInfo pairInfo) {
        // Copies the pair item's fields into a MatchJoinDataInfo, so pushCurrentRoom and
        // joinExclusiveRoom can read it the same way on both paths. The room_type copied into type
        // decides exclusive or normal entry.
        MatchJoinDataInfo dataInfo = new MatchJoinDataInfo();
        dataInfo.setChannel_name(pairInfo.getChannel_name());
        dataInfo.setRoomId(pairInfo.getRoom_id());
        dataInfo.setHostName(pairInfo.getName());
        dataInfo.setHostHeadImg(pairInfo.getHead_img());
        dataInfo.setCreateId(pairInfo.getCreate_id());
        dataInfo.setType(pairInfo.getRoom_type());

        currentJoinInfo = dataInfo;
        // true makes pushCurrentRoom read currentJoinInfo. Whatever the room type, this path
        // checks permissions with 24.
        isTouchFoucs = true;
        CallPermissonManager.checkVideoPermisson(MatchSearchActivity.this, 24, new CallPermissonCallBack() {
            @Override
            public void hasPermisson() {
                pushCurrentRoom();
            }

            @Override
            public void showDialog(PermissonDialog permissonDialog) {
                mPermissonDialog = new WeakReference<>(permissonDialog);
            }

            @Override
            public void hasNoPermisson() {}
        });
    }


    /**
     * 进入房间
     */
    private void pushCurrentRoom() {

        // Only the source chosen by isTouchFoucs is examined. In the false case currentInfo wins
        // over currentFriendRoom when both are set.
        if (isTouchFoucs) {
            if (currentJoinInfo != null) {
                // Type 1 is an exclusive room. A NOMAL_USER must confirm in the exclusive dialog
                // first; other user types join at once. This branch does not clear
                // currentJoinInfo: joinExclusiveRoom does that.
                if (currentJoinInfo.getType() == 1) {
                    if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                        showExclusiveDialog();
                    } else {
                        joinExclusiveRoom();
                    }
                } else {
                    LiveLog.W(getClass(), "进入相亲房间");
                    // The caller counts as host when the room's createId equals the logged-in uid,
                    // which sets the boolean passed to matchMakerStart. The host id is "girl_"
                    // plus createId, for example createId 42 gives "girl_42".
                    if (currentJoinInfo.getCreateId() == UserStorage.getInstance().getUid()) {
                        LiveMatchManager.matchMakerStart(MatchSearchActivity.this, true, "",
                                currentJoinInfo.getChannel_name(),
                                String.valueOf(currentJoinInfo.getRoomId()),
                                "girl_" + String.valueOf(currentJoinInfo.getCreateId()),
                                currentJoinInfo.getHostName(),
                                currentJoinInfo.getHostHeadImg());
                    } else {
                        // The analytics event is logged only when a non-host enters from the list.
                        MobclickAgent.onEvent(this, "LIST_IN_MATCH_CLICK");
                        LiveMatchManager.matchMakerStart(MatchSearchActivity.this, false, "",
                                currentJoinInfo.getChannel_name(),
                                String.valueOf(currentJoinInfo.getRoomId()),
                                "girl_" + String.valueOf(currentJoinInfo.getCreateId()),
                                currentJoinInfo.getHostName(),
                                currentJoinInfo.getHostHeadImg());
                    }
                    // Clearing the field keeps a later permission-success callback from starting
                    // the same room again.
                    currentJoinInfo = null;
                }
            }
        } else {
            if (currentInfo != null) {
                if (currentInfo.getType() == 1) {
                    if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                        showExclusiveDialog();
                    } else {
                        joinExclusiveRoom();
                    }
                } else {
                    LiveLog.W(getClass(), "进入相亲房间");
                    // Same host check as above, but the title, channel and host fields come from
                    // currentInfo and its extInfo. The room name is passed as the title instead of
                    // an empty string.
                    if (currentInfo.getCreateId() == UserStorage.getInstance().getUid()) {
                        LiveMatchManager.matchMakerStart(MatchSearchActivity.this, true, currentInfo.getName(),
                                currentInfo.getExtInfo().getChannel_name(),
                                String.valueOf(currentInfo.getId()),
                                "girl_" + String.valueOf(currentInfo.getCreateId()),
                                currentInfo.getExtInfo().getHostName(),
                                currentInfo.getExtInfo().getHostHeadImg());
                    } else {
                        MobclickAgent.onEvent(this, "LIST_IN_MATCH_CLICK");
                        LiveMatchManager.matchMakerStart(MatchSearchActivity.this, false, currentInfo.getName(),
                                currentInfo.getExtInfo().getChannel_name(),
                                String.valueOf(currentInfo.getId()),
                                "girl_" + String.valueOf(currentInfo.getCreateId()),
                                currentInfo.getExtInfo().getHostName(),
                                currentInfo.getExtInfo().getHostHeadImg());
                    }
                    currentInfo = null;
                }
            } else if(currentFriendRoom != null) {
                // Both room_type 3 and room_type 1 start a party session here with the same
                // arguments. Host status again comes from create_id against the uid.
                if (currentFriendRoom.getRoom_type() == 3) {//进入多人直播间
                    LiveLog.W(getClass(), "进入多人房间");
                    if (currentFriendRoom.getCreate_id() == UserStorage.getInstance().getUid()) {//进房是房主
                        LiveMatchManager.matchPartyStart(MatchSearchActivity.this, true, currentFriendRoom.getHostName(),
                                currentFriendRoom.getChannel_name(),
                                String.valueOf(currentFriendRoom.getRoom_id()),
                                "girl_" + String.valueOf(currentFriendRoom.getCreate_id()),
                                currentFriendRoom.getHostName(),
                                currentFriendRoom.getHostHeadImg());
                    } else {//进房不是房主
                        LiveMatchManager.matchPartyStart(MatchSearchActivity.this, false, currentFriendRoom.getHostName(),
                                currentFriendRoom.getChannel_name(),
                                String.valueOf(currentFriendRoom.getRoom_id()),
                                "girl_" + String.valueOf(currentFriendRoom.getCreate_id()),
                                currentFriendRoom.getHostName(),
                                currentFriendRoom.getHostHeadImg());
                    }
                } else if (currentFriendRoom.getRoom_type() == 1) {
                    LiveLog.W(getClass(), "进入多人房间");
                    if (currentFriendRoom.getCreate_id() == UserStorage.getInstance().getUid()) {//进房是房主
                        LiveMatchManager.matchPartyStart(MatchSearchActivity.this, true, currentFriendRoom.getHostName(),
                                currentFriendRoom.getChannel_name(),
                                String.valueOf(currentFriendRoom.getRoom_id()),
                                "girl_" + String.valueOf(currentFriendRoom.getCreate_id()),
                                currentFriendRoom.getHostName(),
                                currentFriendRoom.getHostHeadImg());
                    } else {//进房不是房主
                        LiveMatchManager.matchPartyStart(MatchSearchActivity.this, false, currentFriendRoom.getHostName(),
                                currentFriendRoom.getChannel_name(),
                                String.valueOf(currentFriendRoom.getRoom_id()),
                                "girl_" + String.valueOf(currentFriendRoom.getCreate_id()),
                                currentFriendRoom.getHostName(),
                                currentFriendRoom.getHostHeadImg());
                    }
                }
                // Cleared after either branch, and also when room_type matches neither branch, so
                // an unmatched type is simply dropped.
                currentFriendRoom = null;
            }
        }
    }

    /**
     * 语音房
     */
    private void pushCurrentAudioRoom(){
        // Starts a voice session only for a pending room with room_type 1, and clears the field
        // only in that case. The host flag and the "girl_" id follow the same rule as the party
        // start.
        if (currentFriendRoom != null) {
             if (currentFriendRoom.getRoom_type() == 1) {
                LiveLog.W(getClass(), "进入语音房间");
                if (currentFriendRoom.getCreate_id() == UserStorage.getInstance().getUid()) {//进房是房主
                    LiveMatchManager.matchAudioStart(MatchSearchActivity.this, true, currentFriendRoom.getHostName(),
                            currentFriendRoom.getChannel_name(),
                            String.valueOf(currentFriendRoom.getRoom_id()),
                            "girl_" + String.valueOf(currentFriendRoom.getCreate_id()),
                            currentFriendRoom.getHostName(),
                            currentFriendRoom.getHostHeadImg());
                } else {//进房不是房主
                    LiveMatchManager.matchAudioStart(MatchSearchActivity.this, false, currentFriendRoom.getHostName(),
                            currentFriendRoom.getChannel_name(),
                            String.valueOf(currentFriendRoom.getRoom_id()),
                            "girl_" + String.valueOf(currentFriendRoom.getCreate_id()),
                            currentFriendRoom.getHostName(),
                            currentFriendRoom.getHostHeadImg());
                }
                currentFriendRoom = null;
            }
        }
    }

    /**
     * 显示专属弹出框
     */
    private void showExclusiveDialog(){
        // Commit dismisses the dialog and joins. Cancel only dismisses, so the pending field stays
        // set until the next selection replaces it.
        AppCommon.showExclusiveDialog(MatchSearchActivity.this, new ExclusiveJoinDialog.CustomDialogButtonClickLisener() {
            @Override
            public void onCommit(ExclusiveJoinDialog dialog) {
                dialog.dismiss();
                joinExclusiveRoom();
            }

            @Override
            public void onCancel(ExclusiveJoinDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 进入专属房间
     */
    private void joinExclusiveRoom(){
        // Reads the same source that pushCurrentRoom chose with isTouchFoucs. It expects that
        // field to be non-null, which holds when it is reached from pushCurrentRoom or from its
        // dialog.
        if (isTouchFoucs) {
            LiveLog.W(getClass(), "进入专属房间");
            // If createId equals the uid, the caller joins as the exclusive room's host; otherwise
            // as a guest. Both use the "girl_" plus createId id.
            if (currentJoinInfo.getCreateId() == UserStorage.getInstance().getUid()) {
                LiveMatchManager.matchExclusiveStart(MatchSearchActivity.this, true, "",
                        currentJoinInfo.getChannel_name(),
                        String.valueOf(currentJoinInfo.getRoomId()),
                        "girl_" + String.valueOf(currentJoinInfo.getCreateId()),
                        currentJoinInfo.getHostName(),
                        currentJoinInfo.getHostHeadImg());
            }else{
                LiveMatchManager.matchExclusiveStart(MatchSearchActivity.this, false, "",
                        currentJoinInfo.getChannel_name(),
                        String.valueOf(currentJoinInfo.getRoomId()),
                        "girl_" + String.valueOf(currentJoinInfo.getCreateId()),
                        currentJoinInfo.getHostName(),
                        currentJoinInfo.getHostHeadImg());
            }
            currentJoinInfo = null;
        }else{
            LiveLog.W(getClass(), "进入专属房间");
            if (currentInfo.getCreateId() == UserStorage.getInstance().getUid()) {
                LiveMatchManager.matchExclusiveStart(MatchSearchActivity.this, true, currentInfo.getName(),
                        currentInfo.getExtInfo().getChannel_name(),
                        String.valueOf(currentInfo.getId()),
                        "girl_" + String.valueOf(currentInfo.getCreateId()),
                        currentInfo.getExtInfo().getHostName(),
                        currentInfo.getExtInfo().getHostHeadImg());
            }else{
                LiveMatchManager.matchExclusiveStart(MatchSearchActivity.this, false, currentInfo.getName(),
                        currentInfo.getExtInfo().getChannel_name(),
                        String.valueOf(currentInfo.getId()),
                        "girl_" + String.valueOf(currentInfo.getCreateId()),
                        currentInfo.getExtInfo().getHostName(),
                        currentInfo.getExtInfo().getHostHeadImg());
            }
            currentInfo = null;
        }
    }

    @Override
    public void onRequestMatchPermissionsSuccess() {
        super.onRequestMatchPermissionsSuccess();
        // The dialog is dismissed only if the weak reference still holds it, it is showing, and
        // the activity is not finishing.
        if (mPermissonDialog != null && mPermissonDialog.get() != null && mPermissonDialog.get().isShowing() && !isFinishing()){
            mPermissonDialog.get().dismiss();
        }
        // Any pending field means a tap was waiting on this grant, so entry resumes through
        // pushCurrentRoom. With nothing pending, nothing starts.
        if (currentInfo != null || currentJoinInfo != null || currentFriendRoom != null) {
            pushCurrentRoom();
        }
    }

    @Override
    protected void onRequestAudioLivePermissionsSuccess() {
        super.onRequestAudioLivePermissionsSuccess();
        if (mPermissonDialog != null && mPermissonDialog.get() != null && mPermissonDialog.get().isShowing() && !isFinishing()){
            mPermissonDialog.get().dismiss();
        }
        // The audio grant resumes only a pending friend room, and pushCurrentAudioRoom then starts
        // it only when room_type is 1.
        if(currentFriendRoom != null){
            pushCurrentAudioRoom();
        }
    }

    /**
     * 搜索列表
     * @param searchRoomBean
     */
    @Override
    public void searchListRoom(MatchSearchRoomBean searchRoomBean, String searchWord, boolean isSaveHistory) {
        // A result always swaps the history panel for the grid and closes the keyboard, even when
        // the result is empty.
        KeyboradUtil.closeKeybord(et_search);
        match_search_view.setVisibility(View.GONE);
        search_recycler_view.setVisibility(View.VISIBLE);
        // The word is removed first, so it appears once and moves to the front.
        if (tagList.contains(searchWord)) {
            tagList.remove(searchWord);
        }
        // The word goes to the front. When isSaveHistory is false or 10 or more tags exist, the
        // last tag is dropped first. Example with isSaveHistory true: 10 tags and a new word gives
        // remove last (9), insert (10); a word already present drops to 9, skips the trim and
        // returns to 10.
        if (!isSaveHistory || tagList.size() >= 10) {
            if (tagList.size() > 0) {
                tagList.remove(tagList.size() -1);
            }
            tagList.add(0,searchWord);
            flow_view.getAdapter().notifyDataChanged();
            // The cached historyBean gets the same front insert, and the same trim of its last
            // entry, so a later redraw from the cache matches tagList. Its History entry is built
            // through an outer bean instance because History is an inner class.
            if (historyBean!= null && historyBean.getData() != null) {
                if (historyBean.getData().getSearch_history().size() > 0) {
                    historyBean.getData().getSearch_history().remove(historyBean.getData().getSearch_history().size() -1);
                }
                HomeSearchHistoryBean loc_bean = new HomeSearchHistoryBean();
                HomeSearchHistoryBean.History locHistory = loc_bean.new History();
                locHistory.setSearch_word(searchWord);
                historyBean.getData().getSearch_history().add(0,locHistory);
            }
        } else {
            tagList.add(0,searchWord);
            flow_view.getAdapter().notifyDataChanged();
            if (historyBean!= null && historyBean.getData() != null) {
                HomeSearchHistoryBean loc_bean = new HomeSearchHistoryBean();
                HomeSearchHistoryBean.History locHistory = loc_bean.new History();
                locHistory.setSearch_word(searchWord);
                historyBean.getData().getSearch_history().add(0,locHistory);
            }
        }

        searchListInfoItem.clear();
        // When data is present and all four lists are empty, the empty view shows a no-match
        // message, and the adapter is told to redraw with the list just cleared.
        if (searchRoomBean != null && searchRoomBean.getData() != null
                && searchRoomBean.getData().getRoom_list().size() == 0
                && searchRoomBean.getData().getDto_list().size() == 0
                && searchRoomBean.getData().getVedio_room_list().size() == 0
                && searchRoomBean.getData().getVoice_room_list().size() == 0) {
            mSearchEmptyView.showEmpty(2, "没有符合条件的房间\n搜索未上麦用户时只能搜完整的呼呼号");
            mSearchAdapter.notifyDataSetChanged();
            mSearchAdapter.loadMoreComplete();
            return;
        }
        // Row order is rooms, then video rooms, then voice rooms, then users. Example: 2 rooms, 1
        // video, 0 voice and 3 users give 6 rows: 2 full-width rooms, 1 half-width cell and 3
        // full-width user rows.
        if (searchRoomBean.getData().getRoom_list().size() > 0) {
            // The server's room_list becomes the backing list itself, so the rows below are
            // appended to that list.
            searchListInfoItem = searchRoomBean.getData().getRoom_list();
        }

        if (searchRoomBean.getData().getVedio_room_list().size() > 0) {
            for (int i = 0; i < searchRoomBean.getData().getVedio_room_list().size(); i++) {
                MatchRoomInfo friendItem = searchRoomBean.getData().getVedio_room_list().get(i);
                // Video and voice rooms are both tagged type 3. That gives them half-width cells
                // and routes their clicks through the room_type check.
                friendItem.setItemType(3);
                searchListInfoItem.add(friendItem);
            }
        }

        if (searchRoomBean.getData().getVoice_room_list().size() > 0) {
            for (int i = 0; i < searchRoomBean.getData().getVoice_room_list().size(); i++) {
                MatchRoomInfo friendItem = searchRoomBean.getData().getVoice_room_list().get(i);
                friendItem.setItemType(3);
                searchListInfoItem.add(friendItem);
            }
        }

        if (searchRoomBean.getData().getDto_list().size() > 0) {
            for (int i = 0; i < searchRoomBean.getData().getDto_list().size(); i++) {
                // Each user is wrapped in an empty MatchRoomInfo of type 2. The click handler then
                // opens a profile instead of a room.
                MatchRoomInfo item = new MatchRoomInfo();
                item.setItemType(2);
                item.setUserBean(searchRoomBean.getData().getDto_list().get(i));
                searchListInfoItem.add(item);
            }
        }
        // setNewData hands the current list to the adapter. This matters because the reference may
        // have changed above.
        mSearchAdapter.setNewData(searchListInfoItem);

        // History is fetched again after each search, so refreshHistory can bring in the stored
        // history list.
        mPresenter.fetchSearchHistory();
    }

    /**
     * 刷新搜索历史 此处有 history 为 空的情况
     * @param bean
     */
    @Override
    public void refreshHistory(HomeSearchHistoryBean bean) {
        // The bean is cached before any check, so the touch handler can redraw it later. Null data
        // or empty history and pair lists hide the whole history panel.
        historyBean = bean;
        if(bean.getData() != null) {
            if(bean.getData().getSearch_history().size() == 0 && bean.getData().getPair_list().size() == 0) {
                match_search_view.setVisibility(View.GONE);
            } else {
                // The history header, clear button and tags show only when there are words. The
                // pair section shows independently, only when pair_list has entries.
                if(bean.getData().getSearch_history().size() == 0) {
                    tv_history.setVisibility(View.GONE);
                    tv_clear.setVisibility(View.GONE);
                    flow_view.setVisibility(View.GONE);
                } else {
                    tv_history.setVisibility(View.VISIBLE);
                    tv_clear.setVisibility(View.VISIBLE);
                    flow_view.setVisibility(View.VISIBLE);
                    // tagList is rebuilt in server order, keeping the first occurrence of each
                    // word. For example, x, y, x becomes x, y.
                    tagList.clear();
                    for (int i = 0; i< bean.getData().getSearch_history().size() ; i++) {
                        String searchWord = this.historyBean.getData().getSearch_history().get(i).getSearch_word();
                        if (!tagList.contains(searchWord)) {
                            tagList.add(searchWord);
                        }
                    }
                    flow_view.getAdapter().notifyDataChanged();
                }
                if(bean.getData().getPair_list().size() == 0) {
                    tv_link.setVisibility(View.GONE);
                    searchBottomView.setVisibility(View.GONE);
                } else {
                    tv_link.setVisibility(View.VISIBLE);
                    searchBottomView.setVisibility(View.VISIBLE);
                    searchBottomView.refreshData(bean.getData().getPair_list());
                }
            }
        } else {
            match_search_view.setVisibility(View.GONE);
        }
    }


    @Override
    public void refreshBanner(MatchBannerListBean bannerListBean) {

    }

    @Override
    public void refreshFocusListRoom(List<MatchJoinDataInfo> dateInfo) {

    }

    @Override
    public void refreshListRoom(List<MatchRoomInfo> roomInfo, Boolean isRefresh, int total_page) {

    }

    @Override
    public void searchFail() {

    }

    @Override
    public void clearHistory() {
        // The tags and their header are cleared on screen right away. The refetch then reconciles
        // the panel with the presenter's data.
        tv_history.setVisibility(View.GONE);
        tv_clear.setVisibility(View.GONE);
        tagList.clear();
        flow_view.getAdapter().notifyDataChanged();
        flow_view.setVisibility(View.GONE);
        mPresenter.fetchSearchHistory();
    }

    @Override
    public void showProgressDialog() {
        showDialogLoading("");
    }

    @Override
    public void dismissProgressDialog() {
        hideDialogLoading();
    }

    /**
     * The base error handling runs first. The search empty view then switches to its error state,
     * whose retry repeats the search, and a pending load-more is marked failed. The null check
     * covers errors that arrive before the adapter exists.
     */
    @Override
    public void showNetError(String msg, int loadType) {
        super.showNetError(msg, loadType);
        if (mSearchEmptyView != null && mSearchAdapter != null) {
            mSearchEmptyView.showError(2);
            mSearchAdapter.loadMoreFail();
        }
    }

    @Override
    public boolean getIsFullscreen() {
        // Tells the base activity to run this screen neither full screen nor fitting system
        // windows.
        return false;
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            // Closes the keyboard before finishing, matching the title-bar back action.
            if(KeyboradUtil.isShowKetbord()) {
                KeyboradUtil.closeKeybord(et_search);
            }
            finish();
        } else if (view.getId() == R.id.tv_clear) {
            // The presenter clears stored history. The screen updates in clearHistory when the
            // presenter calls back.
            mPresenter.clearSearchHistory();
        } else if (view.getId() == R.id.tv_search) {
            // An empty box is ignored without a toast; otherwise the search runs with
            // isSaveHistory true.
            if (TextUtils.isEmpty(et_search.getText().toString())) {
                return;
            } else {
                mPresenter.fetchSearchMatchingList(et_search.getText().toString(),true,true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The keyboard is closed while et_search is still attached, before the base class tears
        // down the activity.
        if(KeyboradUtil.isShowKetbord()) {
            KeyboradUtil.closeKeybord(et_search);
        }
        super.onDestroy();
    }
}
