/*
 * Hosts the lottery wheel panel of the call screens. Its views are inflated, and the wheel,
 * background and content area are sized to the screen width. Turntable info is fetched through the
 * presenter, and onRefreshInfo feeds it into setInfoData, which builds the wheel segments, ticket
 * count, history list and the two alternating marquees. A draw runs along this path: the wheel's
 * rotateBefore calls drawTurn, which calls presenter.reward; onDrawResult stops the wheel on the
 * won segment; rotateEnd then opens the result dialog, which can start the next draw through
 * onNextDraw. The isDraw and isRequest flags, the shared infoBean and draw_count tie these steps
 * together, and setModeType must match the hosting activity's class before the "more" panel is
 * opened.
 */
package com.melrivel.match.livekit.common.popview.turntable.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnResultBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;
import com.android.baselibrary.bean.turntable.TurnTableInfoBean;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.android.baselibrary.widget.turntable.RotateListener;
import com.android.baselibrary.widget.turntable.TurnMarqueeView;
import com.android.baselibrary.widget.turntable.WheelSurfView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.mediator.centercall.turntable.adapter.TurnInfoAdapter;
import com.garsatix.mediator.centercall.turntable.down.TurnDownQueue;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.popview.turntable.IMatchTurntablePopView;
import com.melrivel.match.livekit.common.popview.turntable.dialog.MatchTurnMoreDialog;
import com.melrivel.match.livekit.common.popview.turntable.dialog.MatchTurnRecordDialog;
import com.melrivel.match.livekit.common.popview.turntable.dialog.MatchTurnResultDialog;
import com.melrivel.match.livekit.common.popview.turntable.dialog.MatchTurnSuggestDialog;
import com.melrivel.match.livekit.common.popview.turntable.iview.IMatchTurnView;
import com.melrivel.match.livekit.common.popview.turntable.presenter.MatchTurnPresenter;
import com.melrivel.match.livekit.mode.audio.page.MatchAudioCallActivity;
import com.melrivel.match.livekit.mode.exclusive.page.MatchExclusiveActivity;
import com.melrivel.match.livekit.mode.party.MatchPartyActivity;
import com.melrivel.match.livekit.mode.video.page.MatchCallActivity;
import com.melrivel.match.livelog.LiveLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view (IMatchTurnView) and also as the listener for the result dialog's
 * repeat-draw action and the more dialog's gift sending.
 */
public class MatchTurntableView extends FrameLayout implements IMatchTurnView, MatchTurnResultDialog.ResultDialogListener, MatchTurnMoreDialog.MoreDialogListener {

    /**
     * Set by casting the constructor context, so every constructor needs an Activity;
     * showMoreDialog casts it further to the call activity that matches modeType.
     */
    private Activity mActivity;
    /**
     * inflate with a non-null root and attachToRoot true returns that root, so this field refers
     * to this view itself, with the layout added as its children.
     */
    private View conentView;
    /**
     * Built with this view as its callback target; its responses come back through onRefreshInfo,
     * onDrawResult and onDrawFail.
     */
    private MatchTurnPresenter presenter;
    /**
     * Decodes the turn.svga asset each time the loading animation is shown.
     */
    private SVGAParser parser;

    private TextView turn_count_view;           //抽奖券
    private WheelSurfView turn_wheel_view;      //抽奖转盘
    private ImageView turn_wheel_top;           //转盘最顶层
    private ImageView turn_wheel_bg_view;       //转盘背景
    private ImageView turn_more_view;           //获取更多
    private TextView turn_draw_one;             //抽一次
    private TextView turn_draw_ten;             //抽十次
    private LinearLayout turn_suggest_view;     //建议
    private LinearLayout turn_knapsack_view;    //背包
    private LinearLayout turn_record_view;      //记录
    private View mainView;                      //整个界面
    private View rootView;                       //背景根视图
    /**
     * Horizontal list of recent draw history, filled with setNewData in setInfoData.
     */
    private RecyclerView rv_prize;

    /**
     * A child view in the layout, not a Dialog: it is opened and closed only through its
     * visibility, and a tap on rootView hides it before any dismissal of the popup.
     */
    private MatchTurnMoreView turn_more_dialog;  //更多弹框
    private TurnMarqueeView marqueeView;         //走马灯
    private TurnMarqueeView marqueeView2;        //空闲走马灯
    private SVGAImageView turn_svga_view;       //菊花加载中

    /**
     * Only ever 1 or 10; passed to presenter.reward and checked against the ticket count in
     * drawTurn.
     */
    private int draw_count = 1;                 //1、抽一次     10、抽十次

    /**
     * Each dialog field is cleared in its own dismiss listener, so a non-null field means a dialog
     * instance is still alive and must be dismissed before a new one is built.
     */
    private MatchTurnResultDialog resultDialog;         //结果弹框
    private MatchTurnSuggestDialog suggestDialog;       //建议弹框
    private MatchTurnRecordDialog recordDialog;          //记录弹框

    private TurnInfoAdapter adapter;

    /**
     * Popup host that closes the panel, shows the backpack and sends gifts; every use is
     * null-checked, so the view works without a host, only without those actions.
     */
    private IMatchTurntablePopView iMatchTurntablePopView;

    /**
     * Chooses which activity cast showMoreDialog uses; if it is never set, no branch matches and
     * all three recipient infos stay null.
     */
    private CallEnums.CallModeType modeType;

    /**
     * Every constructor goes through init, so a request for turntable info starts as soon as the
     * view is built, from XML or from code.
     */
    public MatchTurntableView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MatchTurntableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MatchTurntableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, which is why this
     * overload carries the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MatchTurntableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The steps follow a fixed order: inflate, look up the views, wire the listeners, size the
     * wheel, register the rotate listener, set up the list, and only then ask for data, so that
     * every view the callbacks use is already assigned.
     */
    private void init(Context context) {
        // Throws ClassCastException if the context is not an Activity, for example an application
        // context.
        mActivity = (Activity) context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.match_turnable_layout,this);
        presenter = new MatchTurnPresenter(this);
        parser = new SVGAParser(mActivity);
        rootView = conentView.findViewById(R.id.match_turn_root);
        mainView = conentView.findViewById(R.id.match_turn_content);
        marqueeView = conentView.findViewById(R.id.prize_list_view);
        marqueeView2 = conentView.findViewById(R.id.prize_list_view2);
        rv_prize = conentView.findViewById(R.id.rv_prize);
        turn_wheel_view = conentView.findViewById(R.id.turn_wheel_view);
        turn_wheel_bg_view = conentView.findViewById(R.id.turn_wheel_bg_view);
        turn_wheel_top = conentView.findViewById(R.id.turn_wheel_top);
        turn_draw_one = conentView.findViewById(R.id.turn_draw_one);
        turn_draw_ten = conentView.findViewById(R.id.turn_draw_ten);
        turn_count_view = conentView.findViewById(R.id.turn_count_view);
        turn_more_view = conentView.findViewById(R.id.turn_more_view);
        turn_suggest_view = conentView.findViewById(R.id.turn_suggest_view);
        turn_knapsack_view = conentView.findViewById(R.id.turn_knapsack_view);
        turn_record_view = conentView.findViewById(R.id.turn_record_view);
        turn_svga_view = conentView.findViewById(R.id.turn_svga_view);
        turn_more_dialog = conentView.findViewById(R.id.turn_more_dialog);

        // When the first marquee has shown its whole queue it stops and hands over to the second;
        // the listener at 156 does the reverse, so the two keep taking turns.
        marqueeView.setOnFinishShowListener(new TurnMarqueeView.OnFinishShowListener() {
            @Override
            public void onFinishShow() {
                marqueeView.stopScroll();
                marqueeView2.onNextScroll();
                marqueeView2.setVisibility(VISIBLE);
            }
        });

        marqueeView2.setOnFinishShowListener(new TurnMarqueeView.OnFinishShowListener() {
            @Override
            public void onFinishShow() {
                marqueeView2.stopScroll();
                marqueeView.onNextScroll();
                marqueeView.setVisibility(VISIBLE);
            }
        });

        //获取屏幕宽度，动态设置转盘背景图、转盘大小、用户信息区域大小
        LayoutParams ivParams = (LayoutParams) turn_wheel_bg_view.getLayoutParams();
        // The background is a square set in 27dp from each screen edge: on a 1080px screen at
        // density 3, 27dp is 81px, so each side is 1080 - 162 = 918px.
        ivParams.width = ScreenUtils.getScreenWidth(mActivity)-ScreenUtils.dip2px(mActivity,27)*2;
        ivParams.height = ScreenUtils.getScreenWidth(mActivity)-ScreenUtils.dip2px(mActivity,27)*2;
        turn_wheel_bg_view.setLayoutParams(ivParams);

        LayoutParams ivParams2 = (LayoutParams) turn_wheel_view.getLayoutParams();
        // The wheel and its top overlay use 54dp per side, which leaves 27dp of background showing
        // around the wheel; on the same 1080px, density 3 screen each side is 1080 - 324 = 756px.
        ivParams2.width = ScreenUtils.getScreenWidth(mActivity)-ScreenUtils.dip2px(mActivity,54)*2;
        ivParams2.height = ScreenUtils.getScreenWidth(mActivity)-ScreenUtils.dip2px(mActivity,54)*2;
        turn_wheel_view.setLayoutParams(ivParams2);

        LayoutParams ivParams3 = (LayoutParams) turn_wheel_top.getLayoutParams();
        ivParams3.width = ScreenUtils.getScreenWidth(mActivity)-ScreenUtils.dip2px(mActivity,54)*2;
        ivParams3.height = ScreenUtils.getScreenWidth(mActivity)-ScreenUtils.dip2px(mActivity,54)*2;
        turn_wheel_top.setLayoutParams(ivParams3);

        RelativeLayout.LayoutParams ivParams4 = (RelativeLayout.LayoutParams) mainView.getLayoutParams();
        // The content area height is the background square plus 172dp for the controls under it,
        // e.g. 918 + 516 = 1434px at density 3.
        ivParams4.height = ScreenUtils.getScreenWidth(mActivity)-ScreenUtils.dip2px(mActivity,27)*2 + ScreenUtils.dip2px(mActivity,172);
        mainView.setLayoutParams(ivParams4);

        // With the more panel open, the first outside tap only closes the panel and a second tap
        // asks the host to dismiss the popup.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (turn_more_dialog.getVisibility() == VISIBLE) {
                    turn_more_dialog.setVisibility(GONE);
                } else {
                    if (iMatchTurntablePopView != null) {
                        iMatchTurntablePopView.dismiss();
                    }
                }
            }
        });

        // 拦截点击，避免点击内容区域时关闭弹框
        mainView.setOnClickListener(new OnClickListener() {
            // Giving mainView a click listener makes it consume taps, so taps inside the content
            // area never reach rootView's dismiss handler.
            @Override
            public void onClick(View v) {

            }
        });

        //获取更多
        turn_more_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title depends on the ticket count: zero tickets gives the "not enough
                // tickets" title, anything else the generic "get more" title. If infoBean is null,
                // showMoreDialog returns at once and nothing opens.
                if (infoBean == null || infoBean.getData().getMy() == null) {
                    showMoreDialog("获取更多抽奖券");
                    return;
                }
                if (infoBean.getData().getMy().getRoulette_count() == 0) {
                    showMoreDialog("当前抽奖券不足");
                } else {
                    showMoreDialog("获取更多抽奖券");
                }
            }
        });

        //抽一次
        turn_draw_one.setOnClickListener(new OnClickListener() {
            // The disabled button marks the current selection, and draw_count tracks it; the draw
            // itself starts only from the wheel's rotateBefore.
            @Override
            public void onClick(View v) {
                draw_count = 1;
                turn_draw_one.setEnabled(false);
                turn_draw_ten.setEnabled(true);
            }
        });

        //抽十次
        turn_draw_ten.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                draw_count = 10;
                turn_draw_one.setEnabled(true);
                turn_draw_ten.setEnabled(false);
            }
        });

        //建议
        turn_suggest_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSuggestDialog();
            }
        });

        //背包
        turn_knapsack_view.setOnClickListener(new OnClickListener() {
            // Opening the backpack is handed to the host, which draws it outside this view.
            @Override
            public void onClick(View v) {
                if (iMatchTurntablePopView != null) {
                    iMatchTurntablePopView.showTurnGiftView();
                }
            }
        });

        //记录
        turn_record_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecordDialog();
            }
        });

        // This listener is the only link between the wheel's spin and the request and result flow.
        turn_wheel_view.setRotateListener(rotateListener);

        initRecycle();

        // The reply arrives in onRefreshInfo, which rebuilds the whole panel.
        presenter.fecthTurnInfo();

    }

    public void setModeType(CallEnums.CallModeType modeType){
        this.modeType = modeType;
    }

    /**
     * The adapter starts with an empty list, so the strip stays blank until the first info reply
     * carries history.
     */
    private void initRecycle(){
        rv_prize.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL,false));
        adapter = new TurnInfoAdapter(R.layout.item_turn_info,new ArrayList<>());
        rv_prize.setAdapter(adapter);
    }

    /**
     * Shared by all the handlers; replaced by setTurnInfo and onRefreshInfo, and its ticket count
     * is lowered locally by onDrawResult until the next fetch.
     */
    private TurnTableInfoBean infoBean;

    /**
     * Stores the info and resets the wheel without calling setInfoData, so the segments keep their
     * previous config until a fetch reply rebuilds them.
     */
    public void setTurnInfo(TurnTableInfoBean infoBean) {
        this.infoBean = infoBean;
        if (turn_wheel_view != null) {
            turn_wheel_view.reset();
        }
    }

    public void setIMatchTurntablePopView(IMatchTurntablePopView iMatchTurntablePopView) {
        this.iMatchTurntablePopView = iMatchTurntablePopView;
    }

    /**
     * Tells onNextDraw whether the panel has to be brought back on screen before a repeat draw.
     */
    private boolean isShowView = false;

    /**
     * Setting it to true also triggers a fresh info fetch.
     */
    public void setShowView(boolean showView) {
        isShowView = showView;
        if (isShowView) {
            updateInfo();
        }
    }

    /**
     * Base palette of nine segment colors, taken in order and reused from the start when there are
     * more segments.
     */
    private Integer[] mColors = {
            Color.parseColor("#41EB98"),
            Color.parseColor("#FFBF28"),
            Color.parseColor("#FF5728"),
            Color.parseColor("#4A72FF"),
            Color.parseColor("#FF5294"),
            Color.parseColor("#622AFD"),
            Color.parseColor("#41EB98"),
            Color.parseColor("#FF44E8"),
            Color.parseColor("#6BD3FF"),
    };

    //抽奖动作，接口结束前不能重复请求
    private boolean isDraw = false;
    /**
     * isRequest is true from the reward call until a success or failure reply and decides whether
     * the loading animation may show. isDraw stays true until the wheel reports rotateEnd or the
     * request fails, and it blocks a second draw in the meantime.
     */
    private boolean isRequest = false;
    private void drawTurn() {
        // A user of type MARK_USER is refused with a toast unless getSameSexAction returns true;
        // this check runs before the isDraw guard.
        if (!UserStorage.getInstance().getSameSexAction() && UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
            ToastUtil.showToast("女生暂时不能抽奖哦 ");
            return;
        }
        if (isDraw){
            return;
        }
        // The ticket checks run only when infoBean is present; with no info loaded yet, the
        // request still goes out.
        if (infoBean != null && infoBean.getData().getMy() == null) {
            showMoreDialog("获取更多抽奖券");
            return;
        }
        if (infoBean != null && infoBean.getData().getMy().getRoulette_count() == 0) {
            showMoreDialog("当前抽奖券不足");
            return;
        }
        // With 7 tickets and ten draws selected, the toast shows and no request is made; with 0
        // tickets the more panel opens first, at 335.
        if (infoBean != null && infoBean.getData().getMy().getRoulette_count() < draw_count) {
            ToastUtil.showToast("抽奖券不够了哦");
            return;
        }
        LiveLog.W(getClass(), "开始抽奖：" + draw_count);
        // Both flags are set before the request so that a quick second tap is rejected by the
        // isDraw guard.
        isRequest = true;
        isDraw = true;
        presenter.reward(draw_count);
        // The loading animation appears only if no reply has cleared isRequest after 500ms, so
        // quick replies never show it.
        turn_svga_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRequest) {
                    showSVGAProgress();
                }
            }
        }, 500);
    }

    private boolean isFirstShow = true;
    private List<Bitmap> mListBitmap = new ArrayList<>();
    private List<TurnTableInfoBean.PrizeInfo> prizeList = new ArrayList<>();
    /**
     * Rebuilds the draw selection, ticket label, history list, marquees and wheel config from
     * infoBean; it does nothing when infoBean or its data is null.
     */
    private void setInfoData() {
        if (infoBean == null || infoBean.getData() == null) {
            return;
        }
        // Every refresh first resets the selection to a single draw, so a choice the user made
        // earlier is not kept across fetches.
        if (turn_draw_one != null && turn_draw_ten !=null) {
            turn_draw_one.setEnabled(false);
            turn_draw_ten.setEnabled(true);
            draw_count = 1;
        }
        if (infoBean.getData().getMy() != null && turn_count_view != null) {
            turn_count_view.setText(infoBean.getData().getMy().getRoulette_count() + "抽奖券");
            // Ten draws are preselected only when there are more than 10 tickets: with 11 the ten
            // button becomes the selection, with exactly 10 the single draw stays selected.
            if (infoBean.getData().getMy().getRoulette_count() > 10) {
                draw_count = 10;
                turn_draw_one.setEnabled(true);
                turn_draw_ten.setEnabled(false);
            }
        }
        // An empty history skips this whole block, so the marquees keep whatever they held before.
        if (infoBean.getData().getRoulette_history().size() > 0 && adapter != null) {
            adapter.setNewData(infoBean.getData().getRoulette_history());
            marqueeView.clearView();
            marqueeView.setScrollSpeed(10);
            // The step is 1/300 of the screen width, e.g. 1080 * 0.00333 truncates to 3px.
            marqueeView.setScrollSize((int) (ScreenUtils.getScreenWidth(mActivity) * 0.0033333333333333333333333333333333));
            marqueeView.setScrollDirection(2);
            marqueeView.setViewMargin(ScreenUtils.dip2px(mActivity,8));
            // Each marquee gets its own TextViews for the same entries, because an Android view
            // can have only one parent.
            for (int j=0;j<infoBean.getData().getRoulette_history().size();j++) {
                TextView view = getTextView();
                view.setText(infoBean.getData().getRoulette_history().get(j).getUser_name() + "抽到" + infoBean.getData().getRoulette_history().get(j).getRemark());
                marqueeView.addViewInQueue(view);
            }
            marqueeView.setVisibility(VISIBLE);
            marqueeView.startScroll();

            marqueeView2.clearView();
            marqueeView2.setScrollSpeed(10);
            marqueeView2.setScrollSize((int) (ScreenUtils.getScreenWidth(mActivity) * 0.0033333333333333333333333333333333));
            marqueeView2.setScrollDirection(2);
            marqueeView2.setViewMargin(ScreenUtils.dip2px(mActivity, 8));
            for (int k = 0; k < infoBean.getData().getRoulette_history().size(); k++) {
                TextView view = getTextView();
                view.setText(infoBean.getData().getRoulette_history().get(k).getUser_name() + "抽到" + infoBean.getData().getRoulette_history().get(k).getRemark());
                marqueeView2.addViewInQueue(view);
            }
            // The second marquee starts hidden and stopped; the first marquee's finish listener
            // starts it later.
            marqueeView2.setVisibility(GONE);
            marqueeView2.stopScroll();
        }
        // The wheel is rebuilt only when there are prizes; it gets one segment more than the prize
        // count.
        if (turn_wheel_view != null && infoBean.getData().getPrizes().size()>0) {
            WheelSurfView.Builder builder = new WheelSurfView.Builder();
            // 5 prizes give 6 segments, because slot 0 is reserved for the local mystery gift.
            Integer[] mColors1 = new Integer[infoBean.getData().getPrizes().size()+1];
            prizeList.clear();
            mListBitmap.clear();
            for (int i=0;i<mColors1.length;i++) {
                // Colors wrap back to the start of the palette: with 10 prizes (11 segments), slot
                // 9 takes mColors[0] and slot 10 takes mColors[1].
                if (i < mColors.length) {
                    mColors1[i] = mColors[i];
                } else {
                    mColors1[i] = mColors[i - mColors.length];
                }
                // Slot 0 is a local entry with id -1, type 2 and a bundled icon. Server prize i-1
                // fills slot i, so the indexes in prizeList match the wheel segments that
                // onDrawResult searches.
                if (i == 0) {
                    TurnTableInfoBean.PrizeInfo prizeInfo = new TurnTableInfoBean().new PrizeInfo();
                    prizeInfo.setId(-1);
                    prizeInfo.setPrize_info("神秘礼包");
                    prizeInfo.setType(2);
                    prizeList.add(prizeInfo);
                    mListBitmap.add(BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.icon_turn_gift));
                } else {
                    // The icon comes from the download cache; a missing path or a file that won't
                    // decode falls back to the default gift icon, so mListBitmap always stays the
                    // same length as prizeList.
                    String imgPath = TurnDownQueue.getInstance().getCacheImage(infoBean.getData().getPrizes().get(i - 1).getImg_url());
                    if (TextUtils.isEmpty(imgPath)) {
                        mListBitmap.add(BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.icon_turn_normal_gift));
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                        if (bitmap == null) {
                            mListBitmap.add(BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.icon_turn_normal_gift));
                        } else {
                            mListBitmap.add(bitmap);
                        }
                    }

                    prizeList.add(infoBean.getData().getPrizes().get(i - 1));
                }
            }
            // The rotated bitmaps returned by the wheel class replace the list.
            mListBitmap = WheelSurfView.rotateBitmaps(mListBitmap);
            // The segment count equals the color array length, and the text size is 12sp turned
            // into pixels through getScale.
            builder.setmColors(mColors1)  //区域颜色
                    .setPrizeInfo(prizeList)
                    .setmIcons(mListBitmap)         //区域奖品的图片
                    .setmType(1)                       //图片大小类型
                    .setmTypeNum(mColors1.length)       //区域的个数
                    .setmMinTimes(4)                    //最小滚动次数
                    .setmVarTime(100)                   //滚动加速度
                    .setmTextColor(Color.parseColor("#FFFFFF"))             //区域字体颜色
                    .setmTextSize(12.0f * getScale())   //字体大小
                    .setmGoImgRes(R.mipmap.icon_node)
                    .setmHuanImgRes(R.mipmap.icon_turn_huan)
                    .setPaddingSize(0)          //中心圆间距
                    .build();

            turn_wheel_view.setConfig(builder);
            // The wheel angle is reset only for the first config; later refreshes keep its current
            // position.
            if (isFirstShow) {
                isFirstShow = false;
                turn_wheel_view.reset();
            }
        }
    }

    /**
     * Does nothing if the activity is missing or finishing; otherwise it replaces any result
     * dialog still open, so only one is ever shown.
     */
    private void showResultDialog(TurnResultBean bean) {

        if (mActivity == null) {
            return;
        }

        if (mActivity != null && mActivity.isFinishing()) {
            return;
        }

        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
            resultDialog = null;
        }

        resultDialog = new MatchTurnResultDialog.Builder(mActivity)
                .setOnResultListener(this)
                .setResultInfo(bean)
                .create();

        resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resultDialog = null;
            }
        });

        resultDialog.show();

    }

    /**
     * Uses the same replace-then-show pattern as the result dialog, with the field cleared on
     * dismiss.
     */
    private void showSuggestDialog() {

        if (suggestDialog != null && suggestDialog.isShowing()) {
            suggestDialog.dismiss();
            suggestDialog = null;
        }

        suggestDialog = new MatchTurnSuggestDialog.Builder(mActivity)
                .create();
        suggestDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                suggestDialog = null;
            }
        });
        suggestDialog.show();
    }

    /**
     * Gathers the gift recipients for the more panel: the host (type 0) in every known mode, plus
     * the on-seat girl (type 1) and the on-seat user (type 2) in the match and exclusive modes.
     * The seat users are skipped when their id equals the current user's id.
     */
    private void showMoreDialog(String title) {

        if (infoBean == null) {
            return;
        }

        TurnRoomUserInfo manInfoModel = null;
        TurnRoomUserInfo girlInfoModel = null;
        TurnRoomUserInfo guardInfoModel = null;

        //赋值主播
        if (modeType == CallEnums.CallModeType.MATCH_MODEL) {
            // The cast requires the hosting activity to be a MatchCallActivity whenever modeType
            // is MATCH_MODEL; a mismatch throws ClassCastException.
            manInfoModel = new TurnRoomUserInfo();
            manInfoModel.setUserId(((MatchCallActivity) mActivity).getDataContext().getMasterUserId());
            manInfoModel.setUserName(((MatchCallActivity) mActivity).getDataContext().getMasterName());
            manInfoModel.setUserHead(((MatchCallActivity) mActivity).getDataContext().getMasterHeadUrl());
            manInfoModel.setUserType(0);
            // A seat holder whose id equals the current user's id is left null, so the current
            // user never shows up as a recipient.
            if (!((MatchCallActivity) mActivity).getDataContext().getRoleManager().getWheatGirlId().equals(UserStorage.getInstance().getRongYunUserId())) {
                girlInfoModel = new TurnRoomUserInfo();
                girlInfoModel.setUserId(((MatchCallActivity) mActivity).getDataContext().getRoleManager().getWheatGirlId());
                girlInfoModel.setUserName(((MatchCallActivity) mActivity).getDataContext().getRoleManager().getWheatGirlName());
                girlInfoModel.setUserHead(((MatchCallActivity) mActivity).getDataContext().getRoleManager().getWheatGirlHead());
                girlInfoModel.setUserType(1);
            }
            if (!((MatchCallActivity) mActivity).getDataContext().getRoleManager().getWheatUserId().equals(UserStorage.getInstance().getRongYunUserId())) {
                guardInfoModel = new TurnRoomUserInfo();
                guardInfoModel.setUserId(((MatchCallActivity) mActivity).getDataContext().getRoleManager().getWheatUserId());
                guardInfoModel.setUserName(((MatchCallActivity) mActivity).getDataContext().getRoleManager().getWheatUserName());
                guardInfoModel.setUserHead(((MatchCallActivity) mActivity).getDataContext().getRoleManager().getWheatUserHead());
                guardInfoModel.setUserType(2);
            }
        } else

        //赋值主播
        if (modeType == CallEnums.CallModeType.AUDIO_MODE) {
            // Audio mode gives only the host; the girl and guard infos stay null.
            manInfoModel = new TurnRoomUserInfo();
            manInfoModel.setUserId(((MatchAudioCallActivity) mActivity).getDataContext().getMasterUserId());
            manInfoModel.setUserName(((MatchAudioCallActivity) mActivity).getDataContext().getMasterName());
            manInfoModel.setUserHead(((MatchAudioCallActivity) mActivity).getDataContext().getMasterHeadUrl());
            manInfoModel.setUserType(0);
        } else

        ///赋值主播
        if (modeType == CallEnums.CallModeType.EXCLUSIVE_MODEL) {
            // Same recipient logic as the match branch, read from the exclusive activity.
            manInfoModel = new TurnRoomUserInfo();
            manInfoModel.setUserId(((MatchExclusiveActivity) mActivity).getDataContext().getMasterUserId());
            manInfoModel.setUserName(((MatchExclusiveActivity) mActivity).getDataContext().getMasterName());
            manInfoModel.setUserHead(((MatchExclusiveActivity) mActivity).getDataContext().getMasterHeadUrl());
            manInfoModel.setUserType(0);
            if (!((MatchExclusiveActivity) mActivity).getDataContext().getRoleManager().getWheatGirlId().equals(UserStorage.getInstance().getRongYunUserId())) {
                girlInfoModel = new TurnRoomUserInfo();
                girlInfoModel.setUserId(((MatchExclusiveActivity) mActivity).getDataContext().getRoleManager().getWheatGirlId());
                girlInfoModel.setUserName(((MatchExclusiveActivity) mActivity).getDataContext().getRoleManager().getWheatGirlName());
                girlInfoModel.setUserHead(((MatchExclusiveActivity) mActivity).getDataContext().getRoleManager().getWheatGirlHead());
                girlInfoModel.setUserType(1);
            }
            if (!((MatchExclusiveActivity) mActivity).getDataContext().getRoleManager().getWheatUserId().equals(UserStorage.getInstance().getRongYunUserId())) {
                guardInfoModel = new TurnRoomUserInfo();
                guardInfoModel.setUserId(((MatchExclusiveActivity) mActivity).getDataContext().getRoleManager().getWheatUserId());
                guardInfoModel.setUserName(((MatchExclusiveActivity) mActivity).getDataContext().getRoleManager().getWheatUserName());
                guardInfoModel.setUserHead(((MatchExclusiveActivity) mActivity).getDataContext().getRoleManager().getWheatUserHead());
                guardInfoModel.setUserType(2);
            }
        } else


        //赋值主播
        if (modeType == CallEnums.CallModeType.PARTY_MODE) {
            // Party mode, like audio mode, provides only the host.
            manInfoModel = new TurnRoomUserInfo();
            manInfoModel.setUserId(((MatchPartyActivity) mActivity).getDataContext().getMasterUserId());
            manInfoModel.setUserName(((MatchPartyActivity) mActivity).getDataContext().getMasterName());
            manInfoModel.setUserHead(((MatchPartyActivity) mActivity).getDataContext().getMasterHeadUrl());
            manInfoModel.setUserType(0);
        }

        // A new listener is set on every opening: dismiss hides the panel, and gift sends are
        // forwarded to the host.
        if (turn_more_dialog != null) {
            turn_more_dialog.setTitle(title);
            turn_more_dialog.setMatchInfo(manInfoModel, girlInfoModel, guardInfoModel);
            turn_more_dialog.setTurnInfo(infoBean);
            turn_more_dialog.setOnMoreClickListener(new MatchTurnMoreView.MoreClickListener() {
                @Override
                public void dismiss() {
                    turn_more_dialog.setVisibility(GONE);
                }

                @Override
                public void onSendTurnGift(int mode, TurnRoomUserInfo infoModel, GiftBean.Data data) {
                    if (iMatchTurntablePopView != null) {
                        iMatchTurntablePopView.sendTurnGift(mode,infoModel,data);
                    }
                }
            });
            turn_more_dialog.setVisibility(VISIBLE);
        }
    }

    /**
     * Uses the same replace-then-show pattern as the other dialogs.
     */
    private void showRecordDialog() {

        if (recordDialog != null && recordDialog.isShowing()) {
            recordDialog.dismiss();
            recordDialog = null;
        }

        recordDialog = new MatchTurnRecordDialog.Builder(mActivity)
                .create();
        recordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                recordDialog = null;
            }
        });
        recordDialog.show();
    }

    /**
     * Presenter callback for the info fetch; the reply replaces infoBean completely before the
     * panel is rebuilt.
     */
    @Override
    public void onRefreshInfo(TurnTableInfoBean info) {
        infoBean = info;
        setInfoData();
    }

    /**
     * Clears isRequest and hides the loading animation but leaves isDraw set until the spin ends.
     * mode is the number of draws, and the local ticket count drops by that amount, e.g. 12 - 10 =
     * 2, without a fetch.
     */
    @Override
    public void onDrawResult(TurnResultBean bean,int mode) {
        LiveLog.W(getClass(), "抽奖成功：" + mode);
        isRequest = false;
        stopSVGAProgress();
        if (infoBean != null && infoBean.getData().getMy() != null) {
            int countValue = infoBean.getData().getMy().getRoulette_count();
            infoBean.getData().getMy().setRoulette_count(countValue - mode);
            turn_count_view.setText(infoBean.getData().getMy().getRoulette_count() + "抽奖券");
        }
        // The draw count is stored on the result before it is handed to the wheel.
        bean.getData().setCount(mode);
        // For a single draw, the segment is found by matching the first won prize id against
        // prizeList; if no id matches, index stays 0, the mystery-gift slot.
        if (mode == 1) {
            int index = 0;
            for (int i=0;i<prizeList.size();i++) {
                if (prizeList.get(i).getId() == bean.getData().getPrizes().get(0).getId()) {
                    index = i;
                    break;
                }
            }
            turn_wheel_view.stopRotate(turn_wheel_view.getWheelPosition(index), bean);
        } else {
            // A ten-draw stops with a fixed value of 1 rather than a position mapped from a prize.
            turn_wheel_view.stopRotate(1,bean);
        }
    }

    /**
     * Clears both flags and hides the loading animation so the next draw can start; only the error
     * code "-1004" shows a toast to the user.
     */
    @Override
    public void onDrawFail(String err) {
        LiveLog.W(getClass(), "抽奖失败：" + err);
        // The error string is compared with equals on err, so a null err would throw here.
        if(err.equals("-1004")) {
            ToastUtil.showToast("无网络，请检查您的网络");
        }
        isRequest = false;
        stopSVGAProgress();
        isDraw = false;
    }

    /**
     * A TextView set to 1sp reports its size in pixels, which gives the sp-to-px factor: at a
     * scaled density of 3, 12.0f * 3 = 36px.
     */
    private float getScale() {
        TextView textView = new TextView(mActivity);
        textView.setTextSize(1);
        return textView.getTextSize();
    }

    //点击再抽一次
    @Override
    public void onNextDraw(MatchTurnResultDialog dialog, int mode) {
        //重新抽奖
        if (!isShowView) {
            // If the panel is hidden, it asks the listener to show it again, waits 500ms, restores
            // the selection from the previous mode and then draws; with no listener nothing
            // happens.
            if (listener != null) {
                //重新展示抽奖界面
                listener.reShowTurnView();
                //延迟500毫秒，按上次的次数重新抽奖
                mainView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mode == 1) {
                            draw_count = 1;
                            turn_draw_one.setEnabled(false);
                            turn_draw_ten.setEnabled(true);
                        } else {
                            draw_count = 10;
                            turn_draw_one.setEnabled(true);
                            turn_draw_ten.setEnabled(false);
                        }
                        drawTurn();
                    }
                },500);
            }
        } else {
            // If the panel is visible, the draw uses the current selection and ignores mode.
            drawTurn();
        }
    }

    /**
     * Callback from the more dialog listener; the gift send goes to the host with the same
     * arguments.
     */
    @Override
    public void onSendTurnGift(int mode, TurnRoomUserInfo infoModel, GiftBean.Data data) {
        if (iMatchTurntablePopView != null) {
            iMatchTurntablePopView.sendTurnGift(mode,infoModel,data);
        }
    }

    /**
     * Only while the more panel is visible: a successful gift send refreshes the ticket info and
     * shows a success toast.
     */
    public void sendGiftSuccess(){
        if (turn_more_dialog != null) {
            if (turn_more_dialog.getVisibility() == VISIBLE) {
                updateInfo();
                ToastUtil.showToast("赠送成功");
            }
        }
    }

    /**
     * Fetches info again; the reply comes back through onRefreshInfo.
     */
    public void updateInfo() {
        presenter.fecthTurnInfo();
    }

    /**
     * Builds one marquee entry: 14sp white centered text, 8dp horizontal padding and 28dp height.
     */
    private TextView getTextView() {
        TextView textView = new TextView(mActivity);
        textView.setTextSize(14);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(ScreenUtils.dip2px(mActivity,8),0,ScreenUtils.dip2px(mActivity,8),0);
        textView.setHeight(ScreenUtils.dip2px(mActivity,28));
        textView.setBackgroundResource(R.drawable.bg_item_turn_info);
        return textView;
    }

    /**
     * rotateBefore starts the request through drawTurn; rotateEnd shows the result and clears
     * isDraw, which allows the next draw.
     */
    private RotateListener rotateListener = new RotateListener() {
        @Override
        public void rotating(ValueAnimator valueAnimator) {

        }

        @Override
        public void rotateEnd(int position, TurnResultBean bean) {
            showResultDialog(bean);
            isDraw = false;
        }

        @Override
        public void rotateBefore(ImageView goImg) {
            drawTurn();
        }
    };

    /**
     * Stops and empties both marquees; they stay empty until setInfoData runs again with non-empty
     * history.
     */
    public void hiddenView() {
        if (marqueeView != null) {
            marqueeView.stopScroll();
            marqueeView.clearView();
        }
        if (marqueeView2 != null) {
            marqueeView2.stopScroll();
            marqueeView2.clearView();
        }
    }

    /**
     * Stops any running animation and then decodes the asset without blocking. Decoding takes
     * time, so the completion checks isRequest again: a reply that arrived meanwhile keeps the
     * animation hidden.
     */
    private void showSVGAProgress() {
        if (turn_svga_view != null) {
            stopSVGAProgress();
            if (parser != null) {
                parser.decodeFromAssets("turn.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        if (isRequest) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            turn_svga_view.setVisibility(VISIBLE);
                            turn_svga_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            turn_svga_view.setLoops(-1);
                            turn_svga_view.setImageDrawable(drawable);
                            turn_svga_view.startAnimation();
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        }
    }

    /**
     * Called on every reply and before each start, so the animation never keeps running after a
     * request ends.
     */
    private void stopSVGAProgress() {
        if (turn_svga_view != null) {
            turn_svga_view.setVisibility(GONE);
            turn_svga_view.stopAnimation();
        }
    }

    public void onDestroy(){
        rotateListener = null;
    }

    /**
     * Used only by onNextDraw to bring the panel back before a repeat draw.
     */
    private OnTurnTableListener listener;

    public void setOnTurnTableListener(OnTurnTableListener listener) {
        this.listener = listener;
    }

    /**
     * The host implements this to show the turntable again when a repeat draw is asked for while
     * the panel is hidden.
     */
    public interface OnTurnTableListener
    {
        /**
         * 重新展示转盘
         */
        void reShowTurnView();
    }
}
