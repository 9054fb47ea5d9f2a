/*
 * Shows a prize wheel panel with a ticket count, two alternating marquees of past wins, a prize
 * strip and buttons for drawing one or ten at a time. init inflates the layout, sizes the wheel
 * from the screen width, wires every click and wheel callback, and asks SingleTurnPresenter for
 * turntable info. The presenter answers through onRefreshInfo, which runs setInfoData to fill the
 * ticket count, the history marquees and the wheel segments. A draw starts when the wheel calls
 * rotateBefore. drawTurn checks tickets, sets isDraw and isRequest and calls presenter.reward;
 * onDrawResult or onDrawFail then clears those flags and stops the SVGA loader. Dismissing the
 * panel, opening the backpack and sending gifts go to the ISingleTurntableModule that the host
 * sets.
 */
package com.melrivel.callkit.module.turntable.weight;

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
import com.android.baselibrary.logger.AsyncBaseLogs;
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
import com.melrivel.callkit.R;
import com.melrivel.callkit.module.turntable.ISingleTurntableModule;
import com.melrivel.callkit.module.turntable.dialog.SingleTurnMoreDialog;
import com.melrivel.callkit.module.turntable.dialog.SingleTurnRecordDialog;
import com.melrivel.callkit.module.turntable.dialog.SingleTurnResultDialog;
import com.melrivel.callkit.module.turntable.dialog.SingleTurnSuggestDialog;
import com.melrivel.callkit.module.turntable.iview.ISingleTurnView;
import com.melrivel.callkit.module.turntable.presenter.SingleTurnPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单排转盘
 */
public class SingleTurntableView extends FrameLayout implements ISingleTurnView , SingleTurnResultDialog.ResultDialogListener ,SingleTurnMoreDialog.MoreDialogListener{

    /**
     * The context is cast to Activity. It is used for screen metrics, resources and dialogs, and
     * for the isFinishing check before the result dialog is shown.
     */
    private Activity mActivity;
    /**
     * Every use checks this for null, so without a module set, dismiss, backpack and gift sending
     * do nothing.
     */
    private ISingleTurntableModule iMatchTurntableModule;
    private View conentView;
    private SingleTurnPresenter presenter;

    private TurnMarqueeView marqueeView;//公告
    private TurnMarqueeView marqueeView2;//公告2
    private RecyclerView rv_prize;//奖品列表

    private WheelSurfView turn_wheel_view;
    private ImageView turn_wheel_bg_view;
    private ImageView turn_wheel_top;
    private TextView turn_draw_one;
    private TextView turn_draw_ten;
    private TextView turn_count_view;//抽奖卷
    private ImageView turn_more_view;//更多
    private LinearLayout turn_suggest_view;
    private LinearLayout turn_knapsack_view;
    private LinearLayout turn_record_view;
    private SVGAImageView turn_svga_view;//SVGA动画
    private SingleTurnMoreView turn_more_dialog;//更多dialog
    /**
     * Latest info from setTurnInfo or onRefreshInfo. onDrawResult lowers its ticket count locally
     * rather than refetching.
     */
    private TurnTableInfoBean infoBean;
    /**
     * Only passed through to the more panel.
     */
    private TurnRoomUserInfo userInfo;
    private TurnInfoAdapter adapter;
    private View mainView;
    private View rootView;

    private SingleTurnResultDialog resultDialog;
    private SingleTurnSuggestDialog suggestDialog;
    private SingleTurnRecordDialog recordDialog;
    private SVGAParser parser;
    /**
     * Either 1 or 10. It is set by the two buttons, setInfoData and onNextDraw, and passed to
     * presenter.reward.
     */
    private int draw_count  = 1;
    /**
     * Set in drawTurn and cleared by rotateEnd or onDrawFail. While it is set, drawTurn returns
     * early, so a second rotateBefore during a spin sends no new request.
     */
    private boolean isDraw = false;
    /**
     * True only while a reward response is pending. The delayed runnable and the SVGA parse
     * callback both check it, so the loader never appears after the response has arrived.
     */
    private boolean isRequest = false;
    /**
     * Set by the host. onNextDraw uses it to decide whether the panel must be brought back before
     * drawing.
     */
    private boolean isShowView = false;
    /**
     * The wheel is reset only the first time prizes are configured, so later refreshes keep its
     * current angle.
     */
    private boolean isFirstShow = true;


    /**
     * 转盘颜色
     */
    private Integer[]   mColors = {Color.parseColor("#41EB98"), Color.parseColor("#FFBF28"),
            Color.parseColor("#FF5728"),  Color.parseColor("#4A72FF"),
            Color.parseColor("#FF5294"), Color.parseColor("#622AFD"),
            Color.parseColor("#41EB98"),
            Color.parseColor("#FF44E8"), Color.parseColor("#6BD3FF")};

    /**
     * Segment icons, index-aligned with prizeList. Both lists are rebuilt together in setInfoData.
     */
    private List<Bitmap> mListBitmap = new ArrayList<Bitmap>();
    /**
     * Index 0 is a fixed placeholder with id -1, followed by the server prizes in order.
     * onDrawResult searches it by id to find where the wheel stops.
     */
    private List<TurnTableInfoBean.PrizeInfo> prizeList = new ArrayList<>(); //奖品信息

    /**
     * Every constructor ends in init, so building the view from code or from XML gives the same
     * wiring.
     */
    public SingleTurntableView(@NonNull Context context) {
        super(context);
        init(context);

    }

    public SingleTurntableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public SingleTurntableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SingleTurntableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Order matters here: setIView runs before the first fetch so the presenter has a target, and
     * initRecycle runs before it so setInfoData finds an adapter.
     */
    private void init(Context context){
        // A non-Activity context makes this cast throw ClassCastException.
        mActivity = (Activity) context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout to this frame and returns this, so the
        // findViewById calls below search its children.
        conentView = mInflater.inflate(R.layout.single_turnable_layout, this);
        presenter  = new SingleTurnPresenter();
        presenter.setIView(this);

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
        // The two marquees hand off to each other: when one finishes its queue it stops, and the
        // other resumes and becomes visible, so the history text keeps cycling between them.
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


        // The background is the screen width minus 27dp on each side. On a 1080px screen at
        // density 3 that is 1080 − 2×81 = 918px square.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) turn_wheel_bg_view.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(mActivity) - ScreenUtils.dip2px(mActivity,27)*2;
        layoutParams.height = ScreenUtils.getScreenWidth(mActivity) - ScreenUtils.dip2px(mActivity,27)*2;
        turn_wheel_bg_view.setLayoutParams(layoutParams);

        // The wheel and its top image are inset 54dp per side: 1080 − 2×162 = 756px, leaving an
        // 81px ring of background around them.
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) turn_wheel_view.getLayoutParams();
        layoutParams1.width = ScreenUtils.getScreenWidth(mActivity) - ScreenUtils.dip2px(mActivity,54)*2;
        layoutParams1.height  = ScreenUtils.getScreenWidth(mActivity) - ScreenUtils.dip2px(mActivity,54)*2;
        turn_wheel_view.setLayoutParams(layoutParams1);


        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) turn_wheel_top.getLayoutParams();
        layoutParams2.width = ScreenUtils.getScreenWidth(mActivity) - ScreenUtils.dip2px(mActivity,54)*2;
        layoutParams2.height  = ScreenUtils.getScreenWidth(mActivity) - ScreenUtils.dip2px(mActivity,54)*2;
        turn_wheel_top.setLayoutParams(layoutParams2);


        // The content height is the background size plus 172dp for the controls: 918 + 516 =
        // 1434px in the same example.
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mainView.getLayoutParams();
        layoutParams3.height = ScreenUtils.getScreenWidth(mActivity) - ScreenUtils.dip2px(mActivity,27)*2+ScreenUtils.dip2px(mActivity,172);
        mainView.setLayoutParams(layoutParams3);

        // A tap outside the content first closes the more panel if it is open. Only a tap while
        // the panel is hidden dismisses the module.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(turn_more_dialog.getVisibility() == VISIBLE){
                    turn_more_dialog.setVisibility(GONE);
                    return;
                }
                if(iMatchTurntableModule != null)
                    iMatchTurntableModule.dismiss();
            }
        });

        // The empty listener consumes taps on the content so they never reach rootView and dismiss
        // the panel.
        mainView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            //这里拦截点击事件
            }
        });

        // The "not enough" title appears only when my info exists and the count is exactly 0. With
        // a null infoBean, showMoreDialog returns without showing anything.
        turn_more_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(infoBean == null || infoBean.getData().getMy() == null){//没有拿到我的信息
                    showMoreDialog("获取更多抽奖券");
                    return ;
                }

                if(infoBean.getData().getMy().getRoulette_count() == 0){//没有抽奖卷
                    showMoreDialog("当前抽奖券不足");
                    return ;
                }
                showMoreDialog("获取更多抽奖券");
            }
        });


        // The two buttons act as a toggle: the disabled button marks the count that is currently
        // selected.
        turn_draw_one.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                draw_count = 1;
                turn_draw_one.setEnabled(false);
                turn_draw_ten.setEnabled(true);
            }
        });

        turn_draw_ten.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                draw_count = 10;
                turn_draw_one.setEnabled(true);
                turn_draw_ten.setEnabled(false);
            }
        });


        turn_suggest_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSuggestDialog();
            }
        });



        turn_knapsack_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iMatchTurntableModule != null){
                    AsyncBaseLogs.makeELog("点击打开背包");
                    iMatchTurntableModule.showTurnGiftView();
                }
            }
        });


        turn_record_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecordDialog();
            }
        });

        // The draw request is made from rotateBefore, not from a button. rotateEnd shows the
        // result and releases isDraw for the next draw.
        turn_wheel_view.setRotateListener(new RotateListener() {
            @Override
            public void rotateEnd(int position, TurnResultBean bean) {
                showResultDialog(bean);
                isDraw = false;
            }

            @Override
            public void rotateBefore(ImageView wheelCurImg) {
               drawTurn();
            }

            @Override
            public void rotating(ValueAnimator valueAnimator) {

            }
        });

        // The fetch passes true; the render in onRefreshInfo runs only when the presenter reports
        // isThis as false.
        initRecycle();
        presenter.fecthTurnInfo(true);
    }


    private void initRecycle(){
        rv_prize.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        adapter = new TurnInfoAdapter(R.layout.item_turn_info ,new ArrayList<TurnTableInfoBean.HistoryInfo>());
        rv_prize.setAdapter(adapter);

    }


    /**
     * This stores the info and resets the wheel but does not re-render. The controls are filled
     * only through setInfoData.
     */
    public void setTurnInfo(TurnTableInfoBean infoBean){
        this.infoBean = infoBean;
        if(turn_wheel_view != null)
            turn_wheel_view.reset();
    }


    public void setUserInfo(TurnRoomUserInfo userInfo){
        this.userInfo = userInfo;
    }


    /**
     *
     * @param iMatchTurntableModule 匹配转盘Module
     */
    public  void setIMatchTrurntableModule(ISingleTurntableModule iMatchTurntableModule){
        this.iMatchTurntableModule = iMatchTurntableModule;
    }


    /**
     * 设置是否显示当前view
     */
    public void setShowView(boolean isShowView){
        // Becoming visible triggers a refetch through updateInfo.
        this.isShowView = isShowView;
        if(this.isShowView )
            updateInfo();

    }



    private void drawTurn(){
        // The checks run in order: user state, an active draw, missing or zero tickets (which open
        // the more panel), then fewer tickets than draw_count. For example, 5 tickets with
        // draw_count 10 gives the "not enough" toast. With a null infoBean every ticket check is
        // skipped and the request goes out.
        if(!UserStorage.getInstance().getSameSexAction() && UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
            ToastUtil.showToast("女生暂时不能抽奖哦 ");
            return;
        }

        if(isDraw){
            return;
        }

        if(infoBean != null){
           if(infoBean.getData().getMy() == null){
               showMoreDialog("获取更多抽奖券");
               return;
           }
           if(infoBean.getData().getMy().getRoulette_count() == 0){
               showMoreDialog("当前抽奖券不足");
               return;
           }
        }


        if(infoBean != null){
            if(infoBean.getData().getMy().getRoulette_count() < draw_count){
                ToastUtil.showToast("抽奖券不够了哦");
                return;
            }
        }
        AsyncBaseLogs.makeLog(getClass(), "开始抽奖：" +draw_count);

        // Both flags are set before the request so the response callbacks can clear them. The
        // loader appears only if no response has come within 500ms, so fast responses show no
        // animation.
        isRequest = true;
        isDraw =true;
        presenter.reward(draw_count);
        turn_svga_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isRequest)
                    showSVGAProgress();
            }
        },500);

    }


    /**
     * 刷新数据
     */
    private void setInfoData(){
        // Nothing is rendered until info with data has arrived.
        if(infoBean == null || infoBean.getData() == null)
            return ;

        //抽奖次数
        if(turn_draw_one != null && turn_draw_ten != null){
            // Each refresh defaults to a single draw. More than 10 tickets switches to ten; for
            // example 11 selects ten, while exactly 10 stays at one.
            turn_draw_one.setEnabled(false);
            turn_draw_ten.setEnabled(true);
            draw_count = 1;
        }


        if(infoBean.getData().getMy() != null) {
            if(turn_count_view != null) {
                turn_count_view.setText(infoBean.getData().getMy().getRoulette_count() + "抽奖券");

                if(infoBean.getData().getMy().getRoulette_count() > 10){
                    draw_count = 10;
                    turn_draw_one.setEnabled(true);
                    turn_draw_ten.setEnabled(false);
                }
            }
        }

        //抽奖记录
        if(infoBean.getData().getRoulette_history().size() > 0) {
            if (adapter != null) {
                // Both marquees get the same queue of "name + prize remark" chips. The first is
                // shown and scrolling; the second is hidden and stopped until the finish listener
                // hands over.
                adapter.setNewData(infoBean.getData().getRoulette_history());
                //设置之前滚动停止
                marqueeView.clearView();
                marqueeView.setScrollSpeed(10);
                // The scroll step is the screen width × 0.1/30. For 1080px that is 3.6, truncated
                // to 3px.
                marqueeView.setScrollSize((int) (ScreenUtils.getScreenWidth(mActivity) * (0.1 / 30f)));
                //设置滚动方向
                marqueeView.setScrollDirection(2);
                // 设置文本View之间的间距
                marqueeView.setViewMargin(ScreenUtils.dip2px(mActivity, 8));
                for (int i = 0; i < infoBean.getData().getRoulette_history().size(); i++) {
                    TextView tvInfo = getTextView();
                    tvInfo.setText(infoBean.getData().getRoulette_history().get(i).getUser_name() + "抽到" + infoBean.getData().getRoulette_history().get(i).getRemark());
                    marqueeView.addViewInQueue(tvInfo);
                }
                marqueeView.setVisibility(View.VISIBLE);
                marqueeView.startScroll();

/*----------------------------------------------------------------------------------------------*/
                //设置之前滚动停止
                marqueeView2.clearView();
                marqueeView2.setScrollSpeed(10);
                marqueeView2.setScrollSize((int) (ScreenUtils.getScreenWidth(mActivity) * (0.1 / 30f)));
                //设置滚动方向
                marqueeView2.setScrollDirection(2);
                // 设置文本View之间的间距
                marqueeView2.setViewMargin(ScreenUtils.dip2px(mActivity, 8));
                for (int i = 0; i < infoBean.getData().getRoulette_history().size(); i++) {
                    TextView tvInfo = getTextView();
                    tvInfo.setText(infoBean.getData().getRoulette_history().get(i).getUser_name() + "抽到" + infoBean.getData().getRoulette_history().get(i).getRemark());
                    marqueeView2.addViewInQueue(tvInfo);
                }
                marqueeView2.setVisibility(GONE);
                marqueeView2.stopScroll();

            }
        }

        //转盘奖品
        if (turn_wheel_view != null && infoBean.getData().getPrizes().size() > 0) {
            WheelSurfView.Builder builder = new WheelSurfView.Builder();

            // There is one more segment than there are prizes, because slot 0 is the fixed mystery
            // gift.
            Integer[] mIcons = new Integer[infoBean.getData().getPrizes().size()+1];
            prizeList.clear();
            mListBitmap.clear();
            for (int i = 0; i < mIcons.length; i++) {
                // Colours wrap around the 9-entry palette. With 10 segments, index 9 takes
                // mColors[0].
                if (i < mColors.length) {
                    mIcons[i] = mColors[i];
                } else {
                    mIcons[i] = mColors[i - mColors.length];
                }

                if(i == 0){//固定数据
                    TurnTableInfoBean bean = new TurnTableInfoBean();
                    // PrizeInfo is a non-static inner class, so a throwaway outer
                    // TurnTableInfoBean is needed to create one.
                    TurnTableInfoBean.PrizeInfo info = bean.new PrizeInfo();
                    info.setId(-1);
                    info.setPrize_info("神秘礼包");
                    info.setType(2);
                    prizeList.add(info);
                    mListBitmap.add(BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.icon_turn_gift));

                }else{
                    // The icon is read from the download cache. An empty path or an undecodable
                    // file falls back to the default icon, so every slot gets a bitmap and the two
                    // lists stay aligned.
                    String data = TurnDownQueue.getInstance().getCacheImage(infoBean.getData().getPrizes().get(i-1).getImg_url());
                    if(TextUtils.isEmpty(data)){
                        mListBitmap.add(BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.icon_turn_normal_gift));
                    }else{
                        Bitmap bitmap =  BitmapFactory.decodeFile(data);
                        if(bitmap == null)
                            mListBitmap.add(BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.icon_turn_normal_gift));
                        else
                            mListBitmap.add(bitmap);
                    }
                    prizeList.add(infoBean.getData().getPrizes().get(i-1));
                }

            }

            //旋转对应方向
            mListBitmap = WheelSurfView.rotateBitmaps(mListBitmap);
            // The type count equals the segment count. The text size is 12 times the pixels per
            // scaled point from getScale, which turns 12sp into pixels.
            builder.setmColors(mIcons)
                    .setPrizeInfo(prizeList)
                    .setmIcons(mListBitmap)
                    .setmType(1)
                    .setmTypeNum(mIcons.length)
                    .setmMinTimes(4)
                    .setmVarTime(100)
                    .setmTextColor(Color.parseColor("#FFFFFF"))
                    .setmTextSize(getScale() * 12)
                    .setmGoImgRes(R.mipmap.icon_node)
                    .setmHuanImgRes(R.mipmap.icon_turn_huan)
                    .setPaddingSize(0)
                    .build();
            turn_wheel_view.setConfig(builder);

            if(isFirstShow) {
                isFirstShow = false;
                turn_wheel_view.reset();
            }

        }

    }

    /**
     * 抽奖结果Dialog
     */
    private void showResultDialog(TurnResultBean bean){
        // Any dialog still showing is dismissed first. The dismiss listener clears the field so a
        // closed dialog is not kept.
        if(resultDialog != null && resultDialog.isShowing()){
            resultDialog.dismiss();
            resultDialog = null;
        }

        resultDialog = new SingleTurnResultDialog.Builder(mActivity)
                .setOnResultListener(this)
                .setResultInfo(bean).create();
        resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resultDialog = null;
            }
        });

        // Showing a dialog on a finishing activity is avoided; the dialog is built but never
        // shown.
        if(mActivity != null && !mActivity.isFinishing())
            resultDialog.show();
    }

    /**
     * 建议Dialog
     */
    private void showSuggestDialog(){
        if(suggestDialog != null && suggestDialog.isShowing()){
            suggestDialog.dismiss();
            suggestDialog = null;
        }

        suggestDialog = new SingleTurnSuggestDialog.Builder(mActivity).create();
        suggestDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                suggestDialog = null;
            }
        });
        suggestDialog.show();
    }


    /**
     * 抽奖更多Dialog
     */
    private void showMoreDialog(String title){

        // Without info the panel stays closed. The click listener is replaced on every call.
        if(infoBean == null){
            return;
        }

        if(turn_more_dialog != null) {
            turn_more_dialog.setTitle(title);
            turn_more_dialog.setMatchInfo(userInfo, null, null);
            turn_more_dialog.setTurnInfo(infoBean);
            turn_more_dialog.setOnMoreClickListener(new SingleTurnMoreView.MoreClickListener() {
                @Override
                public void dismiss() {
                    turn_more_dialog.setVisibility(GONE);
                }

                @Override
                public void onSendTurnGift(int draw_count, TurnRoomUserInfo receiveUserInfo, GiftBean.Data giftInfo) {
                    if(iMatchTurntableModule != null)
                        iMatchTurntableModule.sendTurnGift(draw_count,receiveUserInfo,giftInfo);
                }
            });
            turn_more_dialog.setVisibility(VISIBLE);
        }
    }


    /**
     * 抽奖记录
     */
    private void showRecordDialog(){
        if(recordDialog != null && recordDialog.isShowing()){
            recordDialog.dismiss();
            recordDialog = null;
        }

        recordDialog = new SingleTurnRecordDialog.Builder(mActivity).create();
        recordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                recordDialog = null;
            }
        });
        recordDialog.show();
    }


    @Override
    public void onRefreshInfo(TurnTableInfoBean response, boolean isThis) {
        // The response is always stored, but the controls are redrawn only when isThis is false.
        infoBean = response;

       if(!isThis)
        setInfoData();

    }

    @Override
    public void onDrawResult(TurnResultBean response, int draw_count) {
        AsyncBaseLogs.makeLog(getClass(), "抽奖成功：" +draw_count);
        isRequest = false;
        stopSVGAProgress();

        // The local count is lowered instead of refetching: 12 tickets and a ten-draw leave 2.
        if(infoBean != null && infoBean.getData().getMy() != null){
            int count = infoBean.getData().getMy().getRoulette_count();
            infoBean.getData().getMy().setRoulette_count(count - draw_count);
            turn_count_view.setText(infoBean.getData().getMy().getRoulette_count() + "抽奖券");
        }

          // The count is stored on the response that stopRotate carries on to rotateEnd and the
          // result dialog.
          response.getData().setCount(draw_count);

          // A single draw stops on the segment whose id matches the first returned prize; if no id
          // matches, index stays 0, the mystery slot. A ten-draw always stops at fixed position 1.
          if(draw_count == 1){
              int index = 0;

              for(int i=0; i<prizeList.size();i++)
              {
                  int itemId = prizeList.get(i).getId();
                  if(itemId == response.getData().getPrizes().get(0).getId()){
                      index = i;
                      break;
                  }
              }
              turn_wheel_view.stopRotate(turn_wheel_view.getWheelPosition(index),response);
          }else{
              turn_wheel_view.stopRotate(1,response);
          }

    }

    @Override
    public void onDrawFail(String retCode) {
        // Only the "-1004" code shows the no-network toast. Clearing both flags lets the next
        // rotateBefore request again.
        AsyncBaseLogs.makeLog(getClass(), "抽奖失败：" +retCode);
        if(retCode.equals("-1004"))
            ToastUtil.showToast("无网络，请检查您的网络");
        isRequest = false;
        stopSVGAProgress();
        isDraw = false;
    }

    @Override
    public void showDialogLoading(String message) {

    }

    @Override
    public void hideDialogLoading() {

    }

    @Override
    public void showNetError(String errorCode, int code) {

    }

    /**
     * 测量数据
     */
    private float getScale() {
        // setTextSize takes scaled points, so getTextSize returns the pixel size of 1sp. At
        // density 3 with default font scale that is 3.0, so 12 × 3 = 36px.
        TextView textView = new TextView(mActivity);
        textView.setTextSize(1.0f);
        return textView.getTextSize();
    }

    /**
     * 结果弹框回调
     */
    @Override
    public void onNextDraw(SingleTurnResultDialog resultDialog,final int draw_count) {
        // If the panel was hidden, the listener brings it back, and after 500ms the requested
        // count is restored and drawTurn runs. With no listener nothing happens. When the panel is
        // visible, the current draw_count is used and the parameter is ignored.
        if(!isShowView){//之前没有显示view,需要切换显示
            if(listener != null) {
                listener.reShowTurnView();//切换显示view视图
                mainView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(draw_count == 1){
                            SingleTurntableView.this.draw_count = 1;
                            turn_draw_one.setEnabled(false);
                            turn_draw_ten.setEnabled(true);
                        }else{
                            SingleTurntableView.this.draw_count = 10;
                            turn_draw_one.setEnabled(true);
                            turn_draw_ten.setEnabled(false);
                        }
                        drawTurn();
                    }
                },500);
            }
            return;
        }

        drawTurn();
    }

    /**
     * 赠送礼物回调
     */
    @Override
    public void onSendTurnGift(int draw_count, TurnRoomUserInfo receiveUserInfo, GiftBean.Data giftInfo) {
        // Same forwarding as the more panel's own gift callback.
        if(iMatchTurntableModule != null)
            iMatchTurntableModule.sendTurnGift(draw_count,receiveUserInfo,giftInfo);
    }

    /**
     * 赠送礼物成功回调
     */
    public void sendGiftSuccess(){
        // The refresh and toast happen only while the more panel is open.
        if(turn_more_dialog != null && turn_more_dialog.getVisibility() == VISIBLE) {
            updateInfo();

            ToastUtil.showToast("赠送成功");
        }
    }

    //更新数据
    public void updateInfo(){
        // Passes false, unlike the true passed by the first fetch in init.
        presenter.fecthTurnInfo(false);
    }

    /**
     * 滚动得到的TextView
     */
    private TextView getTextView(){
        // A fresh styled chip is built for each history entry, because each marquee needs its own
        // views.
        TextView textView = new TextView(mActivity);
        textView.setTextSize(14);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(ScreenUtils.dip2px(mActivity, 8), 0, ScreenUtils.dip2px(mActivity, 8), 0);
        textView.setHeight(ScreenUtils.dip2px(mActivity, 28));
        textView.setBackgroundResource(R.drawable.bg_item_turn_info);
        return textView;
    }

    /**
     * Scrolling stops and both queues are emptied. setInfoData rebuilds them on the next refresh.
     */
    public void hiddenView(){
        if(marqueeView != null) {
            marqueeView.stopScroll();
            marqueeView.clearView();
        }
        if(marqueeView2 != null)
        {
            marqueeView2.stopScroll();
            marqueeView2.clearView();
        }
    }

    /**
     * Any running animation is stopped first, and the asset is decoded again on every call.
     */
    private void showSVGAProgress(){
        if(turn_svga_view != null){
           stopSVGAProgress();
            if (parser != null) {
                parser.decodeFromAssets("turn.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(final SVGAVideoEntity videoItem) {
                       // The response may arrive while the file is parsing, so isRequest is
                       // checked again before anything is shown.
                       if(isRequest) {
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
     * Called before each start, on a draw result and on a draw failure, so the loader is hidden
     * whenever no request is pending.
     */
    private void stopSVGAProgress(){
        if(turn_svga_view != null){
            turn_svga_view.setVisibility(GONE);
            turn_svga_view.stopAnimation();
        }
    }



    /**
     * Host hook, used only by onNextDraw to bring the panel back before drawing again.
     */
    public interface OnTurnTableListener{
        void reShowTurnView();
    }

    private OnTurnTableListener listener;

    public void setOnTurnTableListener(OnTurnTableListener listener){
        this.listener = listener;
    }

}
