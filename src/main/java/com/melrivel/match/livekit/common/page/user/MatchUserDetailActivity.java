/*
 * Shows the profile detail screen for one account, chosen by the "id" router parameter, which
 * carries a "user_" or "girl_" prefix. initUiAndListener reads that id, builds the views, and has
 * the presenter fetch profile, room, blacklist and moment data for the matching side. The
 * presenter answers through the refresh and blacklist callbacks, which fill the header, adapter
 * and room badge and keep the loaded data in mUserDetailData or mGirlDetailData. Later taps on the
 * badge, footer, gift button and menu read that stored data to start calls, gifts, chats or room
 * joins.
 */
package com.melrivel.match.livekit.common.page.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.github.mzule.activityrouter.annotation.Router;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.bigimage.ImageInfoActivity;
import com.garsatix.manager.im.datamanager.group.GroupManager;
import com.garsatix.manager.im.datamanager.group.bean.GroupParamBean;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.mediator.centercall.bean.DetailPersonBean;
import com.garsatix.uikit.actionsheet.ActionSheet;
import com.garsatix.uikit.actionsheet.bean.ActionSheetBean;
import com.garsatix.uikit.userfooter.IUserDetailFooterView;
import com.garsatix.uikit.userfooter.UserDetailFooterView;
import com.umeng.analytics.MobclickAgent;
import com.melrivel.callkit.SingleCallEntrance;
import com.melrivel.callkit.SingleVideoProEntrance;
import com.melrivel.callkit.permisson.CallPermissonCallBack;
import com.melrivel.callkit.permisson.CallPermissonManager;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.ExclusiveJoinDialog;
import com.melrivel.common.entity.call.UserCardBean;
import com.melrivel.common.entity.dynamic.DynamicBean;
import com.melrivel.common.entity.home.BlackBean;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.common.entity.user.DetailPersonInfo;
import com.melrivel.common.entity.user.GroupInfoBean;
import com.melrivel.common.entity.user.SingleGirlInfo;
import com.melrivel.common.entity.user.SingleUserInfo;
import com.melrivel.common.event.BlackListChangeEvent;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.gifts.old.GiftManager;
import com.melrivel.gifts.old.GiftManagerSendListener;
import com.melrivel.gifts.widget.animview.GiftRootLayout;
import com.melrivel.match.R;
import com.melrivel.match.livekit.core.LiveMatchManager;
import com.melrivel.match.livewidget.userdetail.MatchDetailTopView;
import com.melrivel.match.livewidget.userdetail.adapter.MatchUserOrGirlDetailAdapter;
import com.melrivel.match.livewidget.userdetail.iview.IMatchUserOrGirlDetailView;
import com.melrivel.match.livewidget.userdetail.presenter.MatchUserDetailPresenter;

import io.rong.imkit.RongIM;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Router("huhuspeed://userInfo/user_detail_match_activity")
public class MatchUserDetailActivity extends BaseActivity<MatchUserDetailPresenter> implements IMatchUserOrGirlDetailView, GiftManagerSendListener, IUserDetailFooterView {

    /**
     * Holds the permission dialog that CallPermissonManager hands back, through a WeakReference,
     * so this field alone does not keep the dialog reachable.
     */
    private WeakReference<PermissonDialog> mPermissonDialog;
    //卡片礼物控件
    private GiftRootLayout mGiftRootLayout;
    private RecyclerView mRecyclerView;
    private MatchDetailTopView mDetailTopView;

    private UserDetailFooterView mFooterView;
    private TextView reportView;

    /**
     * Filled by refreshUserDetailInfo and read by renderUserMatch and pushCurrentRoom; it stays
     * null until the presenter delivers data for a "user_" id.
     */
    private SingleUserInfo mUserDetailData;
    /**
     * Filled by refreshGirlDetailInfo and read by the footer call actions, renderGirlMatch and
     * pushCurrentRoom; it stays null until data for a non-"user_" id arrives.
     */
    private SingleGirlInfo mGirlDetailData;

    private MatchUserOrGirlDetailAdapter mUserOrGirlDetailAdapter;

    /**
     * Each branch in this class tests only startsWith("user_"), so any other value, including an
     * id with no prefix or the empty default, takes the girl path.
     */
    private String inComeId; //传进来的id 是个字符串 带有 user_ 或 girl_ 前缀

    private ImageView headImageView;

    private TextView numberTextView;

    private GiftManager mGiftManager;

    private ActionSheet mActionSheet;
    private RelativeLayout moreBtn;
    /**
     * Mirrors the blacklist state: makeIsBlack sets it from the presenter's query and the add and
     * remove success callbacks flip it. The action sheet reads it to choose between adding and
     * removing.
     */
    private boolean isBlack = false;

    private ImageView userGiftBtn;

    private RelativeLayout mPairTipView;
    private TextView mPairTipText;


    @Override
    protected int getLayoutView() {
        return R.layout.activity_match_user_detail;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton titleButton) {
        // A left-button press first closes an open gift panel, so one press hides the panel and a
        // second press finishes the screen.
        switch (titleButton) {
            case LEFT:
                if (mGiftManager.isShowing()) { //礼物显示隐藏
                    mGiftManager.dismiss();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder builder) {
        // The regular toolbar is hidden, and MatchDetailTopView, shown on scroll, takes its place.
        setToolBarVisible(View.GONE);
    }


    @Override
    public boolean getIsFullscreen() {
        return true;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // Defaults to the empty string, so a missing parameter never yields null; an empty id
        // falls into the girl branches everywhere.
        inComeId = getParamsFromActivity("id", "");

        // Builds the menu list before anything can open the sheet or retitle its blacklist entry
        // through changeActionSheetBlackTitle.
        mPresenter.initActionSheetBeanList();

        // The order of these steps matters. initHeaderView needs the RecyclerView and adapter made
        // by initRecycleView, and initData writes to numberTextView, moreBtn and userGiftBtn,
        // which the two earlier steps look up.
        initCoreUI(); //初始化布局

        initRecycleView();

        initHeaderView();

        initAdatperLisenter();

        initActionSheet();

        initData();

        // The gift manager is bound to the prefixed target id. The gift button and title listeners
        // that use it only run on later taps, after this assignment.
        mGiftManager = new GiftManager(this, inComeId);
        mGiftManager.setGiftManagerSendListener(this);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Shows the top bar once the list has scrolled at least 48dp and hides it again
                // below that. At a density of 3 the threshold is 144px, so an offset of 150 shows
                // the bar and 100 hides it.
                int pastOffect = AppCommon.getScrollYDistance(mRecyclerView);
                int statusHeight = ScreenUtils.dip2px(MatchUserDetailActivity.this, 48);
                int logo_alpha_height = statusHeight;
                if (pastOffect >= logo_alpha_height) {
                    mDetailTopView.setVisibility(View.VISIBLE);
                } else {
                    mDetailTopView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    private void initCoreUI() {
        mDetailTopView = findViewById(R.id.detail_top_view);
        mFooterView = findViewById(R.id.girl_detail_bottom_view);
        mGiftRootLayout = findViewById(R.id.gift_root);
        userGiftBtn= findViewById(R.id.user_detail_gift);
        // For a NOMAL_USER viewer, an id already saved by sendGift shows the footer in place of
        // the gift button. Otherwise the button is hidden for "user_" targets unless
        // getSameSexAction is true. For other viewer types it is hidden for "girl_" targets under
        // the same flag.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            if (UserStorage.getInstance().isHasGirlDetailId(inComeId)) {
                mFooterView.setVisibility(View.VISIBLE);
                userGiftBtn.setVisibility(View.GONE);
                mFooterView.setIUserDetailFooterView(MatchUserDetailActivity.this);
                // The second argument is true only when the id string equals the viewer's uid
                // written as text.
                mFooterView.initRender(UserStorage.getInstance().getUserType().getType(), (inComeId.equals("" + UserStorage.getInstance().getUid())));
            } else {
                if(inComeId.startsWith("user_") && (!UserStorage.getInstance().getSameSexAction())){
                    userGiftBtn.setVisibility(View.GONE);
                }else{
                    userGiftBtn.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if(inComeId.startsWith("girl_") && (!UserStorage.getInstance().getSameSexAction())){
                userGiftBtn.setVisibility(View.GONE);
            }else{
                userGiftBtn.setVisibility(View.VISIBLE);
            }
        }
        // On API 19 and later, the top view is given the device's status bar height.
        if (Build.VERSION.SDK_INT >= 19) {
            int statusHeight = DeviceUtils.getStatusBarHeight(this);
            mDetailTopView.setHeight(statusHeight);
        }
        mDetailTopView.setDetailTopViewLisenter(new MatchDetailTopView.DetailTopViewLisenter() {
            @Override
            public void onClickBack() {
                MatchUserDetailActivity.this.finish();
            }
        });

        userGiftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a "user_" target the button opens a private chat and closes this screen; for
                // any other target it opens the gift panel at position 0. initData sets the
                // matching icon for each case.
                if(inComeId.startsWith("user_")){
                    RongIM.getInstance().startPrivateChat(MatchUserDetailActivity.this, inComeId, "");
                    finish();
                }else{
                    mGiftManager.showGiftView(0);
                }
            }
        });
    }

    private void initRecycleView() {
        mRecyclerView = findViewById(R.id.user_detail_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(MatchUserDetailActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter's row types come from the presenter. setViewSex(0) is only a starting value,
        // and initData sets 0 or 1 once the id prefix is known.
        mUserOrGirlDetailAdapter = new MatchUserOrGirlDetailAdapter(mPresenter.getTypeList());
        mUserOrGirlDetailAdapter.setViewSex(0);
        mRecyclerView.setAdapter(mUserOrGirlDetailAdapter);


    }

    private void initHeaderView() {
        // Inflates against the RecyclerView's parent to get layout params, but does not attach,
        // because the adapter places the header itself.
        View view = LayoutInflater.from(MatchUserDetailActivity.this).inflate(R.layout.match_person_detail_head_view, (ViewGroup) mRecyclerView.getParent(), false);
        mUserOrGirlDetailAdapter.addHeaderView(view);

        headImageView = view.findViewById(R.id.detail_head_image);
        numberTextView = view.findViewById(R.id.detail_number_text);
        mPairTipView = view.findViewById(R.id.detail_match_tip_view);
        mPairTipText=view.findViewById(R.id.detail_match_tip_text);
        // This raw id text is temporary; initData replaces it with the prefix-stripped form.
        numberTextView.setText("呼呼号：" + inComeId);
        RelativeLayout backBtn = view.findViewById(R.id.detail_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MatchUserDetailActivity.this.finish();
            }
        });
        moreBtn = view.findViewById(R.id.detail_more);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActionSheet.show(mPresenter.getActionSheetBeanList());
            }
        });
        reportView = view.findViewById(R.id.user_report);
        // The report entry is hidden only when the target id exactly equals the viewer's own
        // RongIM user id.
        if (inComeId.equals(UserStorage.getInstance().getRongYunUserId())) {
            reportView.setVisibility(View.GONE);
        }
        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String routerStr = "huhuspeed://comment/index_activity?targetId=" + inComeId;
                RouterUtil.openActivityByRouter(MatchUserDetailActivity.this, routerStr);
            }
        });
        mPairTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks video permissions with request code 24. When the permission is granted,
                // the room join runs through pushCurrentRoom; otherwise the dialog the manager
                // shows is stored weakly.
                CallPermissonManager.checkVideoPermisson(MatchUserDetailActivity.this, 24, new CallPermissonCallBack() {
                    @Override
                    public void hasPermisson() {
                        pushCurrentRoom();
                    }

                    @Override
                    public void showDialog(PermissonDialog dialog) {
                        mPermissonDialog = new WeakReference<>(dialog);
                    }
                });
            }
        });
    }

    private void initAdatperLisenter() {
        mUserOrGirlDetailAdapter.setiUserOrGirlDetailAdapterLisenter(new MatchUserOrGirlDetailAdapter.UserOrGirlDetailAdapterLisenter() {
            @Override
            public void gotoBigImage(DynamicBean.ListData mListData, int selectPosition) {
                //跳转大图显示
                ArrayList<String> imgList = new ArrayList<>();
                // Collects URLs in the same order as the dynamic's images, so selectPosition
                // indexes the same picture in the viewer.
                for (DynamicBean.ImgData imgData : mListData.getImgs()) {
                    imgList.add(imgData.getImg_url());
                }
                Intent intent = new Intent(MatchUserDetailActivity.this, ImageInfoActivity.class);
                intent.putStringArrayListExtra("imgURLList", imgList);
                intent.putExtra("current_position", selectPosition);
                startActivity(intent);
            }

            @Override
            public void gotoDynamic(String turntoId) {
                //跳转动态页
                String routerStr = "huhuspeed://userInfo/data_dynamic_activity?id=" + inComeId + "&title=" + turntoId + "&sex=1";
                // The route passes the full prefixed id, uses turntoId as the title and fixes sex
                // at 1 whatever the target type.
                RouterUtil.openActivityByRouter(MatchUserDetailActivity.this, routerStr);
            }

            @Override
            public void joinGroup(GroupInfoBean groupInfoBean) {
                // Group joining is handled by addUserGroupToManager, which may finish this screen.
                addUserGroupToManager(groupInfoBean);
            }
        });
    }

    private void initActionSheet() {
        mActionSheet = new ActionSheet(MatchUserDetailActivity.this);
        mActionSheet.setiActionSheetOnClickLisenter(new ActionSheet.ActionSheetOnClickLisenter() {
            @Override
            public void onActionSheetItem(ActionSheetBean actionSheetBean) {
                // Closes the sheet before acting. Index 0 opens the same report route as the
                // report view. Index 1 toggles the blacklist through the user or girl presenter
                // call chosen by the id prefix, with add or remove chosen by isBlack. Other
                // indexes do nothing.
                MatchUserDetailActivity.this.mActionSheet.dismiss();
                if (actionSheetBean.getIndex() == 0) {
                    String routerStr = "huhuspeed://comment/index_activity?targetId=" + inComeId;
                    RouterUtil.openActivityByRouter(MatchUserDetailActivity.this, routerStr);
                } else if (actionSheetBean.getIndex() == 1) {
                    if (inComeId.startsWith("user_")) {
                        if (isBlack) {
                            mPresenter.removeBlackUser();
                        } else {
                            mPresenter.addBlackUser();
                        }
                    } else {
                        if (isBlack) {
                            mPresenter.removeBlackGirl();
                        } else {
                            mPresenter.addBlackGirl();
                        }
                    }
                }
            }
        });
    }

    /**
     * Tells the presenter the target id, shows the id without its prefix, then starts one of two
     * fetch sets. "user_" ids load user detail, pair info, user data 0 and moments. The blacklist
     * query runs only for a MARK_USER viewer, and the menu is hidden for a NOMAL_USER viewer.
     * Other ids mirror this with the girl calls, data 1 and the roles reversed.
     */
    public void initData() {
        //判断是男还是女 请求
        mPresenter.setServiceId(inComeId);
        if (!TextUtils.isEmpty(inComeId) && inComeId.length() > 0) {
            // Drops the "user_" or "girl_" prefix when present, so "girl_1234" shows as "1234".
            numberTextView.setText("呼呼号：" + (inComeId.startsWith("user_") || inComeId.startsWith("girl_") ? inComeId.substring(5) : inComeId));
        }
        AsyncBaseLogs.makeELog("initData--->" + inComeId);

        if (inComeId.startsWith("user_")) {
            mPresenter.fetchUserDetailInfo();
            mPresenter.fetchUserPairInfo();
            mPresenter.fetchUserData(0);
            mUserOrGirlDetailAdapter.setViewSex(0);
            if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                mPresenter.girlIsBlack();
            }

            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                moreBtn.setVisibility(View.GONE);
            }
            // The chat icon matches the click handler, which opens a private chat for "user_"
            // targets.
            userGiftBtn.setImageResource(R.mipmap.match_user_chat);
            mPresenter.getDataListMoments();
        } else {
            mPresenter.fetchGirlDetailInfo();
            mPresenter.fetchGirlPairInfo();
            mPresenter.fetchUserData(1);
            mUserOrGirlDetailAdapter.setViewSex(1);
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                mPresenter.userIsBlack();
            }
            if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                moreBtn.setVisibility(View.GONE);
            }
            mPresenter.getGirlListMoments();
            // The gift icon matches the click handler, which opens the gift panel for non-"user_"
            // targets.
            userGiftBtn.setImageResource(R.mipmap.match_user_send_gift);
        }
    }

    /**
     * 渲染女神相亲状态
     */
    private void renderGirlMatch(){
        // The badge checks run in a fixed priority: a waitVedio value of 20, then a pair room with
        // ext info (type 1 styled as exclusive, any other type as a normal pair), then a voice
        // room, then a video room. If a profile has both a pair room and a voice room, only the
        // pair badge shows. If nothing matches, the badge visibility is left as it was.
        if(mGirlDetailData!=null&&mGirlDetailData.getData().getWaitVedio() == 20){
            mPairTipText.setText("视频聊");
            mPairTipView.setBackgroundResource(R.drawable.shape_ud_single_pro_header);
            mPairTipView.setVisibility(View.VISIBLE);
        }else if(mGirlDetailData!=null&&mGirlDetailData.getData().getPairRoom()!=null&& mGirlDetailData.getData().getPairRoom().getExtInfo()!=null){
            if(mGirlDetailData.getData().getPairRoom().getType()==1){
                mPairTipText.setText("专属相亲");
                mPairTipView.setBackgroundResource(R.drawable.shape_ud_exclusive_header);
            }else{
                mPairTipText.setText("正在相亲");
                mPairTipView.setBackgroundResource(R.drawable.shape_ud_pair_header);
            }
            mPairTipView.setVisibility(View.VISIBLE);
        }else if(mGirlDetailData!=null&&mGirlDetailData.getData().getVoiceRoom()!=null&&mGirlDetailData.getData().getVoiceRoom().getExtInfo()!=null){
            mPairTipText.setText("语音交友");
            mPairTipView.setBackgroundResource(R.drawable.shape_ud_voice_header);
            mPairTipView.setVisibility(View.VISIBLE);
        }else if(mGirlDetailData!=null&&mGirlDetailData.getData().getVedioRoom()!=null&&mGirlDetailData.getData().getVedioRoom().getExtInfo()!=null){
            mPairTipText.setText("视频交友");
            mPairTipView.setBackgroundResource(R.drawable.shape_ud_party_header);
            mPairTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 渲染用户相亲状态
     */
    private void renderUserMatch(){
        // Same priority as the girl badge but without the waitVedio check, and the pair badge does
        // not tell type 1 apart here, although pushCurrentRoom still routes type 1 through the
        // exclusive dialog.
        if(mUserDetailData!=null&&mUserDetailData.getData().getPairRoom()!=null&& mUserDetailData.getData().getPairRoom().getExtInfo()!=null){
            mPairTipText.setText("正在相亲");
            mPairTipView.setBackgroundResource(R.drawable.shape_ud_pair_header);
            mPairTipView.setVisibility(View.VISIBLE);
        }else if(mUserDetailData!=null&&mUserDetailData.getData().getVoiceRoom()!=null&&mUserDetailData.getData().getVoiceRoom().getExtInfo()!=null){
            mPairTipText.setText("语音交友");
            mPairTipView.setBackgroundResource(R.drawable.shape_ud_voice_header);
            mPairTipView.setVisibility(View.VISIBLE);
        }else if(mUserDetailData!=null&&mUserDetailData.getData().getVedioRoom()!=null&&mUserDetailData.getData().getVedioRoom().getExtInfo()!=null){
            mPairTipText.setText("视频交友");
            mPairTipView.setBackgroundResource(R.drawable.shape_ud_party_header);
            mPairTipView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A null group does nothing. A group the local GroupManager already has opens its chat and
     * finishes. Otherwise the bean's fields are copied into a GroupParamBean as strings and
     * joined. Success shows a toast, opens the chat and finishes; error 10000 opens the recharge
     * route, and other errors are silent.
     */
    private void addUserGroupToManager(GroupInfoBean groupInfoBean) {
        if (groupInfoBean == null) {
            return;
        }
        if (GroupManager.getInstance().isGroupById("" + groupInfoBean.getId())) {
            RongIM.getInstance().startGroupChat(this, "" + groupInfoBean.getId(), groupInfoBean.getGroup_name());
            finish();
            return;
        }


        final GroupParamBean groupParamBean = new GroupParamBean();
        groupParamBean.setGroupId("" + groupInfoBean.getId());
        groupParamBean.setGroupName(groupInfoBean.getGroup_name());
        groupParamBean.setCreatId("" + groupInfoBean.getCreate_id());
        groupParamBean.setGroupImg(groupInfoBean.getGroup_img());
        groupParamBean.setMasterName(groupInfoBean.getMasterName());
        groupParamBean.setMemberCount(String.valueOf(groupInfoBean.getCount_member()));

        //加入群组
        GroupManager.getInstance().addGroup(groupParamBean, new GroupManager.GroupAddCallBack() {
            @Override
            public void onAddGroupSuccess() {
                ToastUtil.showLongToast("加入成功");
                RongIM.getInstance().startGroupChat(MatchUserDetailActivity.this, "" + groupParamBean.getGroupId(), groupParamBean.getGroupName());
                finish();
            }

            @Override
            public void onError(int state) {
                if (state == 10000) {
                    RouterUtil.openActivityByRouter(MatchUserDetailActivity.this, "huhuspeed://recharge/index_activity");
                }
            }
        });
    }

    @Override
    public void refreshPersionInfo(DetailPersonInfo mPersonInfo, List<DetailPersonBean> mDetailPersonBeanList) {
        mUserOrGirlDetailAdapter.setmDetailPersonInfo(mPersonInfo, mDetailPersonBeanList);
    }


    @Override
    public void refreshUserDetailInfo(SingleUserInfo singleUserInfo) {
        // Stores the data first because renderUserMatch and later badge taps read the field. The
        // avatar uses the default image as both placeholder and error image.
        mUserDetailData = singleUserInfo;
        mDetailTopView.setTitle(mUserDetailData.getData().getNickname());
        GlideUtils.getInstance().LoadContextBitmap(MatchUserDetailActivity.this, mUserDetailData.getData().getHeadimgurl(), headImageView, R.mipmap.touxiang, R.mipmap.touxiang);
        mUserOrGirlDetailAdapter.setmSingleUserInfo(mUserDetailData);
        renderUserMatch();
    }

    @Override
    public void refreshGirlDetailInfo(SingleGirlInfo singleGirlInfo) {
        mGirlDetailData = singleGirlInfo;
        // The video button follows videoStatus only for a NOMAL_USER viewer; 0 hides it and any
        // other value shows it. Other viewer types leave the footer untouched.
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            if (mGirlDetailData.getData().getVideoStatus() == 0) { //0没开视频
                mFooterView.setVideoButtonHidden(true);
            } else {
                mFooterView.setVideoButtonHidden(false);
            }
        }
        mDetailTopView.setTitle(mGirlDetailData.getData().getUsername());
        // An empty head image URL sets the default avatar directly instead of calling the image
        // loader.
        if (StringUtils.isEmpty(mGirlDetailData.getData().getHeadImg())) {
            headImageView.setImageResource(R.mipmap.touxiang);
        } else {
            GlideUtils.getInstance().LoadContextBitmap(MatchUserDetailActivity.this, mGirlDetailData.getData().getHeadImg(), headImageView, R.mipmap.touxiang, R.mipmap.touxiang);
        }
        mUserOrGirlDetailAdapter.setmSingleGirlInfo(mGirlDetailData);
        renderGirlMatch();
    }

    @Override
    public void refreshGirlCardInfo(UserCardBean userCardBean) {
        mUserOrGirlDetailAdapter.refreshCityView(userCardBean);
    }

    @Override
    public void addBlackSuccess() {
        // Updates the local flag and the menu title together so the next menu tap removes rather
        // than adds, then posts a BlackListChangeEvent under the tag "BlackListChangeEvent" for
        // other subscribers.
        isBlack = true;
        mPresenter.changeActionSheetBlackTitle(true);
        ToastUtil.showToast("加入成功");
        EventBusUtil.postEventByEventBus(new BlackListChangeEvent(), "BlackListChangeEvent");
    }

    @Override
    public void removeBlackSuccess() {
        // Mirrors addBlackSuccess with the flag cleared, so the next menu tap adds again.
        isBlack = false;
        mPresenter.changeActionSheetBlackTitle(false);
        ToastUtil.showToast("移除成功");
        EventBusUtil.postEventByEventBus(new BlackListChangeEvent(), "BlackListChangeEvent");
    }

    @Override
    public void makeIsBlack(BlackBean blackBean) {
        // Sets the starting blacklist state from the presenter's query so the menu title and the
        // add or remove choice agree from the start.
        isBlack = blackBean.getData().getIsblack();
        mPresenter.changeActionSheetBlackTitle(blackBean.getData().getIsblack());
    }

    @Override
    public void refreshMomentCount(int momentCount) {
        mUserOrGirlDetailAdapter.setMomentCount(momentCount);
    }


    @Override
    public boolean sendGift(String targetid, GiftSendBean giftSendBean) {
        // Plays the gift animation, then saves this id in UserStorage so initCoreUI shows the
        // footer directly on later visits. The footer also replaces the gift button right away on
        // this screen.
        mGiftRootLayout.loadGift(giftSendBean);
        UserStorage.getInstance().saveGirlDetailId(inComeId);
        userGiftBtn.setVisibility(View.GONE);
        mFooterView.setVisibility(View.VISIBLE);
        mFooterView.setIUserDetailFooterView(MatchUserDetailActivity.this);
        mFooterView.initRender(UserStorage.getInstance().getUserType().getType(), (inComeId.equals("" + UserStorage.getInstance().getUid())));
        return true;
    }

    @Override
    public void onSendGiftServerSuccess(String targetid, GiftSendBean giftSendBean) {

    }

    @Override
    public void gotoRecharge() {
        RouterUtil.openActivityByRouter(MatchUserDetailActivity.this, "huhuspeed://recharge/index_activity");
    }

    @Override
    public String fetchTargetId() {
        // Returns the id with its prefix, unchanged from the router parameter.
        return inComeId;
    }

    @Override
    public void onUserDetailFooterToFocus() {

    }

    @Override
    public void onUserDetailFooterToChat() {
        // The chat action runs only when AppCommon.isFastDoubleClick(500) returns false. The
        // girl's username is passed as the chat title when it is loaded, and an empty string
        // otherwise.
        if (!AppCommon.isFastDoubleClick(500)) {
            MobclickAgent.onEvent(MatchUserDetailActivity.this, "girl_detail_message_click");
            if (mGirlDetailData != null && mGirlDetailData.getData().getUsername() != null) {
                RongIM.getInstance().startPrivateChat(MatchUserDetailActivity.this, inComeId, mGirlDetailData.getData().getUsername());
            } else {
                RongIM.getInstance().startPrivateChat(MatchUserDetailActivity.this, inComeId, "");
            }

        }
    }

    @Override
    public void onUserDetailFooterToAudio() {
        if (!AppCommon.isFastDoubleClick(500)) {
            MobclickAgent.onEvent(MatchUserDetailActivity.this, "girl_detail_audio_click");
            // The price falls back to 0 when girl data has not arrived yet; the call still goes
            // out as an audio call.
            int price = mGirlDetailData != null ? mGirlDetailData.getData().getPrice() : 0;
            SingleCallEntrance.getInstance().callTo1v1(MatchUserDetailActivity.this, inComeId, price, CallEnums.CallMediaType.AUDIO);
        }
    }

    @Override
    public void onUserDetailFooterToVideo() {
        if (!AppCommon.isFastDoubleClick(500)) {
            MobclickAgent.onEvent(MatchUserDetailActivity.this, "girl_detail_video_click");
            // Same as the audio action, but uses getVideoPrice and the VIDEO media type.
            int videoPrice = mGirlDetailData != null ? mGirlDetailData.getData().getVideoPrice() : 0;
            SingleCallEntrance.getInstance().callTo1v1(MatchUserDetailActivity.this, inComeId, videoPrice, CallEnums.CallMediaType.VIDEO);
        }
    }

    @Override
    public void onUserDetailFooterToGift() {
        if (!AppCommon.isFastDoubleClick(500)) {
            MobclickAgent.onEvent(MatchUserDetailActivity.this, "girl_detail_gift_click");
            // Opens the same gift panel as the gift button, at position 0.
            mGiftManager.showGiftView(0);
        }
    }


    /**
     * 进入当前相亲房间
     */
    private void pushCurrentRoom() {
        // Follows the same branch order as the render methods, so a badge tap enters the room the
        // badge shows. Pair rooms of type 1 go through showExclusiveDialog. Other rooms start
        // through LiveMatchManager with the room name ("" when null), channel name, room id and
        // "girl_" plus the creator id. The method reads the detail field stored by the refresh
        // callbacks.
        if (inComeId.startsWith("user_")) { //用户在相亲房间
            if (mUserDetailData.getData() != null && mUserDetailData.getData().getPairRoom() != null && mUserDetailData.getData().getPairRoom().getExtInfo() != null) { //用户匹配相亲
                if (mUserDetailData.getData().getPairRoom().getType() == 1) { //1为专属相亲房间
                    showExclusiveDialog();
                } else {
                    MobclickAgent.onEvent(MatchUserDetailActivity.this, "DETAIL_INMATCH_CLICK");
                    final String pairRoomNmae = mUserDetailData.getData().getPairRoom().getName() != null ? mUserDetailData.getData().getPairRoom().getName() : "";
                    AsyncBaseLogs.makeLog(getClass(), "进入相亲房间");
                    LiveMatchManager.matchMakerStart(MatchUserDetailActivity.this, false, pairRoomNmae,
                            mUserDetailData.getData().getPairRoom().getExtInfo().getChannel_name(), "" + mUserDetailData.getData().getPairRoom().getId(), "girl_" + mUserDetailData.getData().getPairRoom().getCreateId(),
                            "", "");
                }
            } else if (mUserDetailData.getData() != null && mUserDetailData.getData().getVoiceRoom() != null) { //用户在语音房间
                final String voiceNmae = mUserDetailData.getData().getVoiceRoom().getName() != null ? mUserDetailData.getData().getVoiceRoom().getName() : "";
                AsyncBaseLogs.makeLog(getClass(), "进入语音房间");
                LiveMatchManager.matchAudioStart(MatchUserDetailActivity.this, false, voiceNmae,
                        mUserDetailData.getData().getVoiceRoom().getExtInfo().getChannel_name(), "" + mUserDetailData.getData().getVoiceRoom().getId(), "girl_" + mUserDetailData.getData().getVoiceRoom().getCreateId(),
                        "", "");
            } else if (mUserDetailData.getData() != null && mUserDetailData.getData().getVedioRoom() != null) {//用户在多人房间
                final String vedioNmae = mUserDetailData.getData().getVedioRoom().getName() != null ? mUserDetailData.getData().getVedioRoom().getName() : "";
                AsyncBaseLogs.makeLog(getClass(), "进入多人房间");
                LiveMatchManager.matchPartyStart(MatchUserDetailActivity.this, false, vedioNmae,
                        mUserDetailData.getData().getVedioRoom().getExtInfo().getChannel_name(), "" + mUserDetailData.getData().getVedioRoom().getId(), "girl_" + mUserDetailData.getData().getVedioRoom().getCreateId(),
                        "", "");
            }
        } else {//女神在相亲房间
            // A waitVedio value of 20 starts a direct video channel instead of a room, and builds
            // a UserListDataBean carrying only id, head image and username.
            if (mGirlDetailData.getData() != null && mGirlDetailData.getData().getWaitVedio() == 20) {
                UserListDataBean temp = new UserListDataBean();
                temp.setId(mGirlDetailData.getData().getId());
                temp.setHeadImg(mGirlDetailData.getData().getHeadImg());
                temp.setUsername(mGirlDetailData.getData().getUsername());
                AsyncBaseLogs.makeLog(getClass(), "用户点击进入视频聊");
                SingleVideoProEntrance.getInstance().startGirlVideoProChannel(MatchUserDetailActivity.this,temp, null);
            }else if (mGirlDetailData.getData() != null && mGirlDetailData.getData().getPairRoom() != null && mGirlDetailData.getData().getPairRoom().getExtInfo() != null) { //女神匹配相亲
                if (mGirlDetailData.getData().getPairRoom().getType() == 1) { //1为专属相亲房间
                    showExclusiveDialog();
                } else {
                    MobclickAgent.onEvent(MatchUserDetailActivity.this, "DETAIL_INMATCH_CLICK");
                    final String pairRoomNmae = mGirlDetailData.getData().getPairRoom().getName() != null ? mGirlDetailData.getData().getPairRoom().getName() : "";
                    AsyncBaseLogs.makeLog(getClass(), "进入相亲房间");
                    LiveMatchManager.matchMakerStart(MatchUserDetailActivity.this, false, pairRoomNmae,
                            mGirlDetailData.getData().getPairRoom().getExtInfo().getChannel_name(), "" + mGirlDetailData.getData().getPairRoom().getId(), "girl_" + mGirlDetailData.getData().getPairRoom().getCreateId(),
                            "", "");
                }
            } else if (mGirlDetailData.getData() != null && mGirlDetailData.getData().getVoiceRoom() != null) { //女神在语音房间
                final String voiceNmae = mGirlDetailData.getData().getVoiceRoom().getName() != null ? mGirlDetailData.getData().getVoiceRoom().getName() : "";
                AsyncBaseLogs.makeLog(getClass(), "进入语音房间");
                LiveMatchManager.matchAudioStart(MatchUserDetailActivity.this, false, voiceNmae,
                        mGirlDetailData.getData().getVoiceRoom().getExtInfo().getChannel_name(), "" + mGirlDetailData.getData().getVoiceRoom().getId(), "girl_" + mGirlDetailData.getData().getVoiceRoom().getCreateId(),
                        "", "");
            } else if (mGirlDetailData.getData() != null && mGirlDetailData.getData().getVedioRoom() != null) {//女神在多人房间
                final String vedioNmae = mGirlDetailData.getData().getVedioRoom().getName() != null ? mGirlDetailData.getData().getVedioRoom().getName() : "";
                AsyncBaseLogs.makeLog(getClass(), "进入多人房间");
                LiveMatchManager.matchPartyStart(MatchUserDetailActivity.this, false, vedioNmae,
                        mGirlDetailData.getData().getVedioRoom().getExtInfo().getChannel_name(), "" + mGirlDetailData.getData().getVedioRoom().getId(), "girl_" + mGirlDetailData.getData().getVedioRoom().getCreateId(),
                        "", "");
            }
        }
    }


    /**
     * Reached only from the exclusive dialog's confirm button. showExclusiveDialog is called only
     * after pushCurrentRoom has found a type 1 pair room with ext info, so these fields are read
     * again without checks.
     */
    private void joinExclusiveRoom() {
        if (inComeId.startsWith("user_")) { //用户在相亲房间
            final String pairRoomNmae = mUserDetailData.getData().getPairRoom().getName() != null ? mUserDetailData.getData().getPairRoom().getName() : "";
            AsyncBaseLogs.makeLog(getClass(), "进入专属房间");
            LiveMatchManager.matchExclusiveStart(MatchUserDetailActivity.this, false, pairRoomNmae,
                    mUserDetailData.getData().getPairRoom().getExtInfo().getChannel_name(), "" + mUserDetailData.getData().getPairRoom().getId(), "girl_" + mUserDetailData.getData().getPairRoom().getCreateId(),
                    "", "");
        } else {
            final String pairRoomNmae = mGirlDetailData.getData().getPairRoom().getName() != null ? mGirlDetailData.getData().getPairRoom().getName() : "";
            AsyncBaseLogs.makeLog(getClass(), "进入专属房间");
            LiveMatchManager.matchExclusiveStart(MatchUserDetailActivity.this, false, pairRoomNmae,
                    mGirlDetailData.getData().getPairRoom().getExtInfo().getChannel_name(), "" + mGirlDetailData.getData().getPairRoom().getId(), "girl_" + mGirlDetailData.getData().getPairRoom().getCreateId(),
                    "", "");
        }
    }


    //显示专属相亲dialog
    private void showExclusiveDialog() {
        // Confirm dismisses the dialog before joining the exclusive room; cancel only dismisses
        // it.
        AppCommon.showExclusiveDialog(this, new ExclusiveJoinDialog.CustomDialogButtonClickLisener() {
            @Override
            public void onCommit(ExclusiveJoinDialog shareDialog) {
                shareDialog.dismiss();
                joinExclusiveRoom();
            }

            @Override
            public void onCancel(ExclusiveJoinDialog shareDialog) {
                shareDialog.dismiss();
            }
        });
    }
}
