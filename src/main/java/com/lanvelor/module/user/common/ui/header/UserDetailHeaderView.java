/*
 * Builds the header of a user detail page: avatar, id line, back/more/report buttons, a
 * match-status tip, name, age, city, real-name and follow labels, and a two-tab indicator. The
 * constructor inflates the layout, then runs initUI, initActions and initMagicIndicator in that
 * order, because the later steps use the views and title list that initUI sets up. The host pushes
 * data in through refreshData, refreshTitleData, refreshCityView, refreshFoucs and setFocusStatus.
 * These share cached user, girl and card beans, so each call re-renders from whatever earlier
 * calls stored. Taps go to the IUserDetailHeaderView listener, except the report button, which
 * opens a comment route itself.
 */
package com.lanvelor.module.user.common.ui.header;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.common.UserDetailPageTitleView;
import com.android.baselibrary.widget.smalltip.SmallTipView;
import com.google.gson.Gson;
import com.lanvelor.R;
import com.garsatix.manager.im.datamanager.user.bean.IMUserExtraBean;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.call.UserCardBean;
import com.melrivel.common.entity.user.SingleGirlInfo;
import com.melrivel.common.entity.user.SingleUserInfo;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class UserDetailHeaderView extends FrameLayout {

    private ImageView headImageView;
    private TextView numberTextView;
    private RelativeLayout backButton,moreBtn;
    private RelativeLayout mPairTipView;
    private TextView mPairTipText;
    private SmallTipView mSexBackView,mCityTextView,mRealTipView;
    private TextView focusTextView;
    private MagicIndicator mMagicIndicator;
    private IUserDetailHeaderView iUserDetailHeaderView;
    /**
     * pageType 2 selects the girl branches (girl info, "girl_" id prefix); every other value takes
     * the user branches.
     */
    private int pageType;
    private Context mContext;
    /**
     * Picks the mutual-follow label, but only while isFoucs is true; it is set through
     * setFocusStatus.
     */
    private boolean focusStatus=false;
    /**
     * Whether the follow label shows a followed state; set by refreshFoucs and passed back to the
     * listener on a follow tap.
     */
    private boolean isFoucs=false;
    /**
     * initUI fills this with exactly two titles. The adapter reads its size and entries, so it
     * must be filled before initMagicIndicator runs.
     */
    private List<String> titleList=new ArrayList<>();
    /**
     * Title view for index 1, captured by the adapter; it stays null until the navigator asks the
     * adapter for that title view.
     */
    private UserDetailPageTitleView dynamicTextView;
    private TextView reportView;
    /**
     * Id from the constructor. It is shown in the number line, appended to the report route and
     * compared with the stored uid in isSelf.
     */
    private String inComeId;

    private UserCardBean mUserCardBean;
    /**
     * Cached infos: refreshPairingState overwrites only the one matching the passed type, so the
     * other keeps its earlier value.
     */
    private SingleUserInfo mSingleUserInfo;
    private SingleGirlInfo mSingleGirlInfo;

    private int dynamic_count=0;

    /**
     * type becomes pageType and id becomes inComeId; both must be set before initUI, which reads
     * them to decide button visibility.
     */
    public UserDetailHeaderView(@NonNull final Context context,int type,String id) {
        super(context);

        pageType=type;
        mContext=context;
        inComeId=id;

        LayoutInflater.from(context).inflate(R.layout.layout_user_detail_header,this);

        // initUI must run before initActions and initMagicIndicator, since both dereference views
        // it looks up.
        initUI(context,id);
        initActions();
        initMagicIndicator();
    }

    /**
     * The back and more click handlers call this listener without a null check, so it must be set
     * before those buttons can be tapped.
     */
    public void setIUserDetailHeaderView(IUserDetailHeaderView listener){
        iUserDetailHeaderView=listener;
    }

    private void initUI(Context context,String id){
        titleList.add("资料");
        titleList.add("动态");

        headImageView=findViewById(R.id.detail_head_image);
        numberTextView=findViewById(R.id.detail_number_text);
        numberTextView.setText("呼呼号："+id);
        backButton=findViewById(R.id.detail_back);
        moreBtn=findViewById(R.id.detail_more);
        reportView=findViewById(R.id.user_report);

        // Hides the more button on one's own page or when getSameSexAction() is false. This
        // applies only for the viewer type paired with this page type: NOMAL_USER on page type 1,
        // MARK_USER on any other type.
        if(pageType==1){
            if(UserStorage.getInstance().getUserType()== UserType.NOMAL_USER){
                if(id.equals(UserStorage.getInstance().getUid()+"") || !UserStorage.getInstance().getSameSexAction()){
                    moreBtn.setVisibility(View.GONE);
                }
            }
        }else{
            if(UserStorage.getInstance().getUserType()== UserType.MARK_USER){
                if(id.equals(UserStorage.getInstance().getUid()+"") || !UserStorage.getInstance().getSameSexAction()){
                    moreBtn.setVisibility(View.GONE);
                }
            }
        }

        // The report button is hidden only on one's own page, as decided by isSelf.
        if(isSelf()){
            reportView.setVisibility(View.GONE);
        }else{
            reportView.setVisibility(View.VISIBLE);
        }

        int statusBarHeight = DeviceUtils.getStatusBarHeight(context);
        RelativeLayout.LayoutParams params = null;
        RelativeLayout.LayoutParams params2 = null;
        //状态栏高于20dp时（如刘海屏），将顶部按钮整体下移
        RelativeLayout backLayout = findViewById(R.id.detail_back);
        RelativeLayout moreLayout=findViewById(R.id.detail_more);
        // Example: if 20dp converts to 60px and the status bar is 75px, this branch runs. With 6dp
        // as 18px and 11dp as 33px, back and more get a 93px top margin and report gets 108px.
        // Below the threshold the inflated margins stay.
        if (statusBarHeight > ScreenUtils.dip2px(context, 20)) {
            params = (RelativeLayout.LayoutParams) backLayout.getLayoutParams();
            params.topMargin = statusBarHeight + ScreenUtils.dip2px(context, 6);
            backLayout.setLayoutParams(params);

            params2 = (RelativeLayout.LayoutParams) moreLayout.getLayoutParams();
            params2.topMargin = statusBarHeight + ScreenUtils.dip2px(context, 6);
            moreLayout.setLayoutParams(params2);

            params = (RelativeLayout.LayoutParams) reportView.getLayoutParams();
            params.topMargin = statusBarHeight + ScreenUtils.dip2px(context, 11);
            reportView.setLayoutParams(params);
        }

        mPairTipView=findViewById(R.id.detail_match_tip_view);
        mPairTipText=findViewById(R.id.detail_match_tip_text);
        mSexBackView=findViewById(R.id.detail_sex_back);
        mCityTextView=findViewById(R.id.detail_city_back);
        mRealTipView=findViewById(R.id.detail_real_back);
        focusTextView=findViewById(R.id.detail_focus_txt_view);
        mMagicIndicator=findViewById(R.id.user_detail_tab_layout);
    }

    /**
     * Back and more always go to the listener; match and follow taps are dropped while no listener
     * is set.
     */
    private void initActions(){
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                iUserDetailHeaderView.onUserDetailGotoBack();
            }
        });

        moreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                iUserDetailHeaderView.onUserDetailMore();
            }
        });

        mPairTipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iUserDetailHeaderView!=null){
                    iUserDetailHeaderView.onUserDetailGotoMatch();
                }
            }
        });

        focusTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iUserDetailHeaderView!=null){
                    // Passes the cached follow state, not a toggled one; the label changes only
                    // when the host later calls refreshFoucs.
                    iUserDetailHeaderView.onUserDetailFocus(isFoucs);
                }
            }
        });

        reportView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same "girl_"/"user_" prefix scheme as getReMark; e.g. page type 2 with
                // id 123 targets girl_123.
                if(pageType==2){
                    RouterUtil.openActivityByRouter(getContext(),"huhuspeed://comment/index_activity?targetId=girl_"+inComeId);
                }else{
                    RouterUtil.openActivityByRouter(getContext(),"huhuspeed://comment/index_activity?targetId=user_"+inComeId);
                }
            }
        });
    }

    /**
     * Adjust mode is off, so tabs keep their own width instead of being spread evenly across the
     * bar.
     */
    private void initMagicIndicator() {
        mMagicIndicator.setBackgroundColor(Color.parseColor("#F4F4F4"));

        CommonNavigator commonNavigator1 = new CommonNavigator(mContext);

        commonNavigator1.setAdjustMode(false);
        commonNavigator1.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is size 14 normally and 20 when selected, with a darker selected
                // color.
                UserDetailPageTitleView simplePagerTitleView = new UserDetailPageTitleView(context);
                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#2D2D2D"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#202020"));
                simplePagerTitleView.setmNormalSize(14);
                simplePagerTitleView.setmSelectedSize(20);
                simplePagerTitleView.setTextSize(14);

                // Keeps the second tab's view so refreshDynamicCount can relabel it later.
                if(index==1){
                    dynamicTextView=simplePagerTitleView;
                }

                simplePagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The indicator is moved by hand here, since nothing in this class binds
                        // it to a pager; the listener then receives the index.
                        mMagicIndicator.onPageSelected(index);
                        if(iUserDetailHeaderView!=null){
                            iUserDetailHeaderView.onUserDetailChangeIndex(index);
                        }
                    }
                });
                return simplePagerTitleView;
            }
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 8dp width set below rather than at the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ScreenUtils.dip2px(mContext,8));
                indicator.setYOffset(UIUtil.dip2px(context, 7));
                indicator.setRoundRadius(4f);
                indicator.setColors(Color.parseColor("#1F1F1F"));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator1);
    }

    /**
     * Same effect as tapping a tab: it moves the indicator and notifies the listener, e.g.
     * setCurrent(1) selects the second tab.
     */
    public void setCurrent(int index){
        mMagicIndicator.onPageSelected(index);
        if(iUserDetailHeaderView!=null){
            iUserDetailHeaderView.onUserDetailChangeIndex(index);
        }
    }

    /**
     * Loads photoUrl into the avatar, using the same mipmap as placeholder and error image, then
     * re-renders the pairing state with info.
     */
    public void refreshData(String photoUrl,Object info){
        GlideUtils.getInstance().LoadContextBitmap(mContext,photoUrl,headImageView,R.mipmap.touxiang,R.mipmap.touxiang);

        refreshPairingState(info);
    }

    /**
     * info is cached only if it is one of the two bean types. Any other object, including null,
     * leaves both caches unchanged but still triggers a re-render from them.
     */
    private void refreshPairingState(Object info){
        if(info instanceof SingleUserInfo){
            mSingleUserInfo=(SingleUserInfo)info;
        }else if(info instanceof SingleGirlInfo){
            mSingleGirlInfo=(SingleGirlInfo)info;
        }

        // Both viewer-type branches are identical, so pageType alone picks which render runs.
        if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){
            if(pageType==2){
                renderGirlMatch();
            }else{
                renderUserMatch();
            }
        }else{
            if(pageType==2){
                renderGirlMatch();
            }else{
                renderUserMatch();
            }
        }

        // Re-renders titles with the last stored card bean, which may still be null; a null bean
        // gives the fallback city label.
        refreshTitleData(mUserCardBean);
    }

    /**
     * Checks run in priority order and the first match wins: a waitVedio value of 20, then pair
     * room, voice room and video room. Each room needs to be non-null with extInfo. If none
     * matches, or no girl info is cached, the tip keeps its current visibility.
     */
    private void renderGirlMatch(){
        if(mSingleGirlInfo!=null && mSingleGirlInfo.getData().getWaitVedio()==20){
            mPairTipText.setText("视频聊");
            mPairTipView.setBackgroundResource(R.drawable.shape_ud_single_pro_header);
            mPairTipView.setVisibility(View.VISIBLE);
        }else if(mSingleGirlInfo!=null &&
                mSingleGirlInfo.getData().getPairRoom()!=null &&
                mSingleGirlInfo.getData().getPairRoom().getExtInfo()!=null){
            // Pair room type 1 gets the exclusive label and background; any other type gets the
            // regular pairing ones.
            if(mSingleGirlInfo.getData().getPairRoom().getType()==1){
                mPairTipText.setText("专属相亲");
                mPairTipView.setBackgroundResource(R.drawable.shape_ud_exclusive_header);
            }else{
                mPairTipText.setText("正在相亲");
                mPairTipView.setBackgroundResource(R.drawable.shape_ud_pair_header);
            }

            mPairTipView.setVisibility(View.VISIBLE);
        }else if(mSingleGirlInfo!=null &&
                mSingleGirlInfo.getData().getVoiceRoom()!=null &&
                mSingleGirlInfo.getData().getVoiceRoom().getExtInfo()!=null){
            mPairTipText.setText("语音交友");
            mPairTipView.setBackgroundResource(R.drawable.shape_ud_voice_header);
            mPairTipView.setVisibility(View.VISIBLE);
        }else if(mSingleGirlInfo!=null &&
                mSingleGirlInfo.getData().getVedioRoom()!=null &&
                mSingleGirlInfo.getData().getVedioRoom().getExtInfo()!=null){
            mPairTipText.setText("视频交友");
            mPairTipView.setBackgroundResource(R.drawable.shape_ud_party_header);
            mPairTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same priority scheme as renderGirlMatch, without the waitVedio check: pair room, then voice
     * room, then video room. With no match the tip is left unchanged.
     */
    private void renderUserMatch(){
        if(mSingleUserInfo!=null &&
                mSingleUserInfo.getData().getPairRoom()!=null &&
                mSingleUserInfo.getData().getPairRoom().getExtInfo()!=null){
            mPairTipText.setText("正在相亲");
            mPairTipView.setBackgroundResource(R.drawable.shape_ud_pair_header);
            mPairTipView.setVisibility(View.VISIBLE);
        }else if(mSingleUserInfo!=null &&
                mSingleUserInfo.getData().getVoiceRoom()!=null &&
                mSingleUserInfo.getData().getVoiceRoom().getExtInfo()!=null){
            mPairTipText.setText("语音交友");
            mPairTipView.setBackgroundResource(R.drawable.shape_ud_voice_header);
            mPairTipView.setVisibility(View.VISIBLE);
        }else if(mSingleUserInfo!=null &&
                mSingleUserInfo.getData().getVedioRoom()!=null &&
                mSingleUserInfo.getData().getVedioRoom().getExtInfo()!=null){
            mPairTipText.setText("视频交友");
            mPairTipView.setBackgroundResource(R.drawable.shape_ud_party_header);
            mPairTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores data as the new card and redraws the city, real-name tag and title from it. Passing
     * null resets the city to the fallback label and hides the real-name tag.
     */
    public void refreshTitleData(UserCardBean data){
        mUserCardBean=data;
        mCityTextView.setVisibility(VISIBLE);

        if(mUserCardBean!=null){
            if(!TextUtils.isEmpty(mUserCardBean.getData().getRegion())){
                mCityTextView.refreshView(R.drawable.detail_city_corner, R.mipmap.city_img, mUserCardBean.getData().getRegion());
            }else{
                mCityTextView.refreshView(R.drawable.detail_city_corner, R.mipmap.city_img, "未知");
            }
        }else{
            mCityTextView.refreshView(R.drawable.detail_city_corner, R.mipmap.city_img, "未知");
        }

        mRealTipView.refreshView(R.drawable.bg_user_real_tip,0,"实名认证");

        // The real-name tag shows only when idcard_status is exactly 1.
        if(mUserCardBean!=null && mUserCardBean.getData()!=null && mUserCardBean.getData().getIdcard_status()==1){
            mRealTipView.setVisibility(VISIBLE);
        }else{
            mRealTipView.setVisibility(GONE);
        }

        // The follow label is hidden for NOMAL_USER on page type 1 and for MARK_USER on page type
        // 2. In the other two pairs its visibility is not touched here.
        if(UserStorage.getInstance().getUserType()==UserType.NOMAL_USER){
            if(pageType==2){
                renderGirlTitle();
            }else{
                focusTextView.setVisibility(View.GONE);
                renderUserTitle();
            }
        }else{
            if(pageType==2){
                focusTextView.setVisibility(View.GONE);
                renderGirlTitle();
            }else{
                renderUserTitle();
            }
        }
    }

    /**
     * Does nothing beyond logging when no girl info is cached, so name, age and follow label keep
     * their previous content.
     */
    private void renderGirlTitle(){
        AsyncBaseLogs.makeELog("renderGirlTitle-->"+mSingleGirlInfo);

        RelativeLayout titleContentLayout= findViewById(R.id.detail_title_content_view);
        TextView nameView= findViewById(R.id.detail_name_text);
        TextView priceView=findViewById(R.id.detail_price_view);

        if(mSingleGirlInfo!=null){
            titleContentLayout.setVisibility(View.VISIBLE);

            // An IM remark saved under girl_<id> takes precedence over the username.
            String reMark=getReMark("girl_"+mSingleGirlInfo.getData().getId());
            if(reMark.length()>0){
                nameView.setText(reMark);
            }else{
                nameView.setText(mSingleGirlInfo.getData().getUsername());
            }

            mSexBackView.refreshView(R.drawable.home_girl_sex_bg,R.mipmap.girl,""+mSingleGirlInfo.getData().getAge());
            mSexBackView.setVisibility(View.VISIBLE);

            // Repeats the city choice made in refreshTitleData, using the same card bean.
            if(mUserCardBean!=null && !TextUtils.isEmpty(mUserCardBean.getData().getRegion())){
                mCityTextView.setMsg(mUserCardBean.getData().getRegion());
            }else{
                mCityTextView.setMsg("未知");
            }

            // The price line is visible only to a NOMAL_USER viewer for whom isPay() is true. It
            // is still filled in otherwise, just hidden.
            if(UserStorage.getInstance().getUserType()== UserType.NOMAL_USER &&  UserStorage.getInstance().isPay()){
                if(priceView!=null){
                    priceView.setVisibility(View.VISIBLE);
                }
            }else{
                if(priceView!=null){
                    priceView.setVisibility(View.GONE);
                }
            }

            if(priceView!=null){
                // Example: videoStatus 0 with price 30 shows only the voice price. Any other
                // status with videoPrice 60 shows the video price 60 first, then the voice price
                // 30.
                if(mSingleGirlInfo.getData().getVideoStatus()==0){
                    priceView.setText("语音通话:"+mSingleGirlInfo.getData().getPrice()+"金币/分钟");
                }else{
                    priceView.setText("视频通话:"+mSingleGirlInfo.getData().getVideoPrice()+"金币/分钟 " +
                            "语音通话:"+mSingleGirlInfo.getData().getPrice()+"金币/分钟");
                }
            }

            // Three label states: followed and mutual, followed only, or not followed. Both
            // followed states are dimmed to half opacity. The same logic appears in
            // renderUserTitle and refreshFoucs.
            if(isFoucs){
                if(focusStatus){
                    focusTextView.setText("互相关注");
                }else{
                    focusTextView.setText("已关注");
                }
                focusTextView.setAlpha(0.5f);
            }else{
                focusTextView.setText("+ 关注");
                focusTextView.setAlpha(1.0f);
            }
        }
    }

    /**
     * Works like renderGirlTitle but for user info: it sets the VIP badge, the remark-or-nickname
     * name, the boy age tag and the follow label. It does nothing when no user info is cached.
     */
    private void renderUserTitle(){
        RelativeLayout titleContentLayout= findViewById(R.id.detail_title_content_view);
        TextView nameView= findViewById(R.id.detail_name_text);
        ImageView vipView=findViewById(R.id.detail_vip);

        if(mSingleUserInfo!=null){
            if(mSingleUserInfo.getData().getVip()!=null){
                // The badge shows when the vip status equals 0; it is hidden for any other status
                // or a missing vip object.
                if(mSingleUserInfo.getData().getVip().getStatus()==0){
                    vipView.setVisibility(View.VISIBLE);
                }else{
                    vipView.setVisibility(View.GONE);
                }
            }else{
                vipView.setVisibility(View.GONE);
            }

            titleContentLayout.setVisibility(View.VISIBLE);

            String reMark=getReMark("user_"+mSingleUserInfo.getData().getId());
            if(reMark.length()>0){
                nameView.setText(reMark);
            }else{
                nameView.setText(mSingleUserInfo.getData().getNickname());
            }

            // Without a card bean the age tag shows "0" and the city text is left as set earlier.
            String ageStr="0";
            if(mUserCardBean!=null){
                ageStr=mUserCardBean.getData().getAge()+"";
                if(StringUtils.isNotEmpty(mUserCardBean.getData().getRegion())){
                    mCityTextView.setMsg(mUserCardBean.getData().getRegion());
                }else{
                    mCityTextView.setMsg("未知");
                }
            }

            mSexBackView.refreshView(R.drawable.home_boy_sex_bg,R.mipmap.boy,ageStr);
            mSexBackView.setVisibility(View.VISIBLE);

            if(isFoucs){
                if(focusStatus){
                    focusTextView.setText("互相关注");
                }else{
                    focusTextView.setText("已关注");
                }
                focusTextView.setAlpha(0.5f);
            }else{
                focusTextView.setText("+ 关注");
                focusTextView.setAlpha(1.0f);
            }
        }
    }

    /**
     * Updates only the city and, for a MARK_USER viewer, the age text; unlike refreshTitleData it
     * does not re-render the name, tags or follow label. data must be non-null, since its
     * getData() is read unconditionally.
     */
    public void refreshCityView(UserCardBean data){
        mUserCardBean=data;
        if(mCityTextView!=null){
            if(data.getData().getRegion()!=null && data.getData().getRegion().length()>0){
                mCityTextView.setMsg(data.getData().getRegion());
            }else{
                mCityTextView.setMsg("未知");
            }
        }

        if(UserStorage.getInstance().getUserType()== UserType.MARK_USER){
            if(mSexBackView!=null){
                mSexBackView.setMsg(""+mUserCardBean.getData().getAge());
            }
        }
    }

    /**
     * Stores the follow state and redraws only the follow label, keeping the current focusStatus.
     * E.g. refreshFoucs(true) with focusStatus false gives the followed label at half opacity.
     */
    public void refreshFoucs(boolean aBoolean) {
        isFoucs=aBoolean;
        if(focusTextView!=null){
            if(isFoucs){
                if(focusStatus){
                    focusTextView.setText("互相关注");
                }else{
                    focusTextView.setText("已关注");
                }
                focusTextView.setAlpha(0.5f);
            }else{
                focusTextView.setText("+ 关注");
                focusTextView.setAlpha(1.0f);
            }
        }
    }

    /**
     * Unlike refreshFoucs, this redraws the whole title through refreshTitleData, so the mutual
     * label is picked up.
     */
    public void setFocusStatus(boolean focusStatus) {
        this.focusStatus = focusStatus;
        AsyncBaseLogs.makeELog("renderGirlTitle:setFocusStatus");
        refreshTitleData(mUserCardBean);
    }

    /**
     * Re-runs refreshTitleData so a changed IM remark replaces the displayed name.
     */
    public void refreshRemark(){
        AsyncBaseLogs.makeELog("renderGirlTitle:refreshRemark");
        refreshTitleData(mUserCardBean);
    }

    /**
     * Sets the second tab's text, e.g. count 5 gives "动态 5". dynamicTextView must already have
     * been created through the navigator.
     */
    public void refreshDynamicCount(int count){
        dynamic_count=count;
        dynamicTextView.setText("动态 "+count);
    }

    public int getDynamicCount(){
        return dynamic_count;
    }

    /**
     * Looks up the IM user cache with a prefixed id and parses the extra JSON into IMUserExtraBean
     * with Gson. It returns the remark if non-empty; otherwise, or when the user or extra is
     * missing, it returns an empty string, which callers treat as no remark.
     */
    private String getReMark(String id) {
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(id);

        if (userInfo != null && userInfo.getExtra() != null && userInfo.getExtra().length() > 0) {
            IMUserExtraBean extra = new Gson().fromJson (userInfo.getExtra (), IMUserExtraBean.class);
            if (!TextUtils.isEmpty(extra.getRemark())) {
                return extra.getRemark();
            }
        }

        return "";
    }

    /**
     * True only when inComeId equals the stored uid and the viewer type matches the page type:
     * NOMAL_USER on page 1 or MARK_USER on page 2. Example: uid 42, id "42", page type 1 and a
     * NOMAL_USER viewer give true; the same on page type 2 gives false.
     */
    private boolean isSelf(){
        if(pageType==1 && UserStorage.getInstance().getUserType()== UserType.NOMAL_USER &&  inComeId.equals(UserStorage.getInstance().getUid()+"")){
            return true;
        }else if(pageType==2 && UserStorage.getInstance().getUserType()== UserType.MARK_USER &&  inComeId.equals(UserStorage.getInstance().getUid()+"")){
            return true;
        }

        return false;
    }

}
