/*
 * A panel for getting more draw tickets by sending a gift to a chosen room user. The user picks
 * one of up to three recipients (match, girl, man) and one of three ticket counts (1, 10, 30).
 * Both choices are kept in fields, and the send button reads them together with the gift stored by
 * setTurnInfo. setMatchInfo decides which recipient rows are visible and preselects one based on
 * the current user's type, while setTurnInfo fills in the tip and prices; call both before the
 * send button is used. Closing and sending are handed out through MoreClickListener, so the view
 * itself sends nothing.
 */
package com.melrivel.callkit.module.turntable.weight;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.bean.gifts.GiftBean;
import com.android.baselibrary.bean.turntable.TurnRoomUserInfo;
import com.android.baselibrary.bean.turntable.TurnTableInfoBean;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.R;

public class SingleTurnMoreView extends FrameLayout {

    private TextView tv_title;

    private ImageView iv_close;

    private TextView tv_tip;

    private RelativeLayout rl_match_view;

    private ImageView match_image_view;

    private ImageView match_check_view;

    private TextView match_name_view;

    private RelativeLayout rl_girl_view;

    private ImageView girl_image_view;

    private ImageView girl_check_view;

    private TextView girl_name_view;

    private RelativeLayout rl_man_view;

    private ImageView man_image_view;

    private ImageView man_check_view;

    private TextView man_name_view;

    private LinearLayout ll_draw_one;

    private LinearLayout ll_draw_ten;

    private LinearLayout ll_draw_thirty;

    private TextView tv_price_one;

    private TextView tv_price_ten;

    private TextView tv_price_thirty;

    private ImageView iv_send_gift;

    /**
     * Holds the title passed to setTitle. While initView runs from a constructor it still has its
     * initial empty value, so the default title shows until setTitle is called.
     */
    private String mTitleText = "";

    /**
     * getSelectedUser maps 1 to girlUser, 2 to manUser and any other value to matchUser.
     */
    private int selectType = 0; // 0：配对，1：女生 2：男生 ;

    /**
     * Ticket count sent with the gift. Only the three count rows change it, to 1, 10 or 30.
     */
    private int count = 1;

    /**
     * The constructor context cast to Activity, used as the context for avatar image loads.
     */
    private Activity mActivity;

    private View conentView;

    private TurnTableInfoBean infoBean;


    /**
     * Recipient candidates from setMatchInfo. Any of them may be null, and then its row is hidden
     * and getSelectedUser can return null for it.
     */
    private TurnRoomUserInfo matchUser;
    private TurnRoomUserInfo girlUser;
    private TurnRoomUserInfo manUser;

    private MoreClickListener listener;

    public SingleTurnMoreView(@NonNull Context context) {
        super(context);
        initView(context);

    }

    public SingleTurnMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SingleTurnMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SingleTurnMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Called from every constructor. It inflates the layout directly into this FrameLayout, binds
     * the child views and installs all click handlers. The cast to Activity throws
     * ClassCastException for any other context.
     */
    public void initView(Context context) {
        mActivity = (Activity) context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.dialog_turn_more, this);

        tv_title = conentView.findViewById(R.id.tv_title);
        iv_close = conentView.findViewById(R.id.iv_close);
        tv_tip = conentView.findViewById(R.id.tv_tip);
        rl_match_view = conentView.findViewById(R.id.rl_match_view);
        match_image_view = conentView.findViewById(R.id.match_image_view);
        match_check_view = conentView.findViewById(R.id.match_check_view);
        match_name_view = conentView.findViewById(R.id.match_name_view);
        rl_girl_view = conentView.findViewById(R.id.rl_girl_view);
        girl_image_view = conentView.findViewById(R.id.girl_image_view);
        girl_check_view = conentView.findViewById(R.id.girl_check_view);
        girl_name_view = conentView.findViewById(R.id.girl_name_view);
        rl_man_view = conentView.findViewById(R.id.rl_man_view);
        man_image_view = conentView.findViewById(R.id.man_image_view);
        man_check_view = conentView.findViewById(R.id.man_check_view);
        man_name_view = conentView.findViewById(R.id.man_name_view);
        ll_draw_one = conentView.findViewById(R.id.ll_draw_one);
        ll_draw_ten = conentView.findViewById(R.id.ll_draw_ten);
        ll_draw_thirty = conentView.findViewById(R.id.ll_draw_thirty);

        tv_price_one = conentView.findViewById(R.id.tv_price_one);
        tv_price_ten = conentView.findViewById(R.id.tv_price_ten);
        tv_price_thirty = conentView.findViewById(R.id.tv_price_thirty);

        iv_send_gift = conentView.findViewById(R.id.iv_send_gift);


        if (TextUtils.isEmpty(mTitleText)) {
            tv_title.setText("获取更多抽奖券");
        } else {
            tv_title.setText(mTitleText);
        }


        // Giving the root an empty click listener makes it clickable, so taps inside the panel are
        // consumed here instead of passing to views behind it.
        conentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });

        //默认选择1张券
        count = 1;
        // The current count is shown by disabling its row and enabling the other two. Each count
        // handler below keeps exactly one row disabled, starting with the 1-ticket row.
        ll_draw_one.setEnabled(false);
        ll_draw_ten.setEnabled(true);
        ll_draw_thirty.setEnabled(true);

        // Each recipient handler sets selectType and puts the check icon on its own row only, so
        // exactly one recipient appears checked.
        rl_match_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType = 0;
                man_check_view.setImageResource(R.mipmap.icon_turn_uncheck);
                girl_check_view.setImageResource(R.mipmap.icon_turn_uncheck);
                match_check_view.setImageResource(R.mipmap.icon_turn_check);
            }
        });

        rl_girl_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType = 1;
                man_check_view.setImageResource(R.mipmap.icon_turn_uncheck);
                girl_check_view.setImageResource(R.mipmap.icon_turn_check);
                match_check_view.setImageResource(R.mipmap.icon_turn_uncheck);
            }
        });
        rl_man_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType = 2;
                man_check_view.setImageResource(R.mipmap.icon_turn_check);
                girl_check_view.setImageResource(R.mipmap.icon_turn_uncheck);
                match_check_view.setImageResource(R.mipmap.icon_turn_uncheck);
            }
        });


        ll_draw_one.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 1;
                ll_draw_one.setEnabled(false);
                ll_draw_ten.setEnabled(true);
                ll_draw_thirty.setEnabled(true);
            }
        });

        ll_draw_ten.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 10;
                ll_draw_one.setEnabled(true);
                ll_draw_ten.setEnabled(false);
                ll_draw_thirty.setEnabled(true);
            }
        });
        ll_draw_thirty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 30;
                ll_draw_one.setEnabled(true);
                ll_draw_ten.setEnabled(true);
                ll_draw_thirty.setEnabled(false);
            }
        });

        iv_send_gift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When UserStorage reports same-sex action as false and the user type is
                // MARK_USER, a toast is shown and nothing is sent.
                if (UserStorage.getInstance().getSameSexAction() == false
                        && UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                    ToastUtil.showToast("女生暂时不能赠送礼物哦 ");
                    return;
                }
                // The gift is read from infoBean.getData(), so setTurnInfo must already have
                // stored a bean with data. The recipient passed on is null if the chosen role's
                // user was never set.
                if (listener != null)
                    listener.onSendTurnGift(count, getSelectedUser(), infoBean.getData().getAdd_count_gift());
            }
        });

    }

    /**
     * Returns whichever stored user matches selectType. If setMatchInfo has not run, this returns
     * null.
     */
    private TurnRoomUserInfo getSelectedUser() {
        if (selectType == 1) {
            return girlUser;
        } else if (selectType == 2) {
            return manUser;
        } else {
            return matchUser;
        }
    }


    public void setOnMoreClickListener(MoreClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the title and applies it now. A null or empty title restores the same default text
     * that initView sets.
     */
    public void setTitle(String title) {
        this.mTitleText = title;
        if (TextUtils.isEmpty(title)) {
            tv_title.setText("获取更多抽奖券");
        } else {
            tv_title.setText(title);
        }
    }


    /**
     * A row is shown only when its user is non-null and has a non-empty id. Its avatar loads with
     * the default head image as both placeholder and error image, and its name text is set from
     * the user.
     */
    public void setMatchInfo(TurnRoomUserInfo matchUser, TurnRoomUserInfo girlUser, TurnRoomUserInfo manUser) {
        this.matchUser = matchUser;
        this.girlUser = girlUser;
        this.manUser = manUser;

        //配对匹配
        if (this.matchUser != null && !TextUtils.isEmpty(this.matchUser.getUserId())) {
            rl_match_view.setVisibility(View.VISIBLE);
            GlideUtils.getInstance().LoadContextBitmap(mActivity, this.matchUser.getUserHead(), match_image_view, R.mipmap.touxiang, R.mipmap.touxiang);
            match_name_view.setText(this.matchUser.getUserName());

        } else {
            rl_match_view.setVisibility(View.GONE);
        }

        //女生
        if (this.girlUser != null && !TextUtils.isEmpty(this.girlUser.getUserId())) {
            rl_girl_view.setVisibility(View.VISIBLE);
            GlideUtils.getInstance().LoadContextBitmap(mActivity, this.girlUser.getUserHead(), girl_image_view, R.mipmap.touxiang, R.mipmap.touxiang);
            girl_name_view.setText(this.girlUser.getUserName());
        } else {
            rl_girl_view.setVisibility(View.GONE);
        }


        //男生
        if (manUser != null && !TextUtils.isEmpty(manUser.getUserId())) {
            rl_man_view.setVisibility(View.VISIBLE);
            GlideUtils.getInstance().LoadContextBitmap(mActivity, manUser.getUserHead(), man_image_view, R.mipmap.touxiang, R.mipmap.touxiang);
            man_name_view.setText(manUser.getUserName());
        } else {
            rl_man_view.setVisibility(View.GONE);
        }

        //自动选择用户
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER && this.girlUser != null && !TextUtils.isEmpty(this.girlUser.getUserId())) {
            selectType = 1;
            man_check_view.setImageResource(R.mipmap.icon_turn_uncheck);
            girl_check_view.setImageResource(R.mipmap.icon_turn_check);
            match_check_view.setImageResource(R.mipmap.icon_turn_uncheck);
        } else if (UserStorage.getInstance().getUserType() == UserType.MARK_USER && manUser != null && !TextUtils.isEmpty(manUser.getUserId())) {
            selectType = 2;
            man_check_view.setImageResource(R.mipmap.icon_turn_check);
            girl_check_view.setImageResource(R.mipmap.icon_turn_uncheck);
            match_check_view.setImageResource(R.mipmap.icon_turn_uncheck);
        } else {
            selectType = 0;
            man_check_view.setImageResource(R.mipmap.icon_turn_uncheck);
            girl_check_view.setImageResource(R.mipmap.icon_turn_uncheck);
            match_check_view.setImageResource(R.mipmap.icon_turn_check);
        }
    }

    /**
     * Fills in the tip and the three prices from the gift's unit price; for example, price 5 shows
     * "5币", "50币" and "150币". The texts are left unchanged when the bean or its gift is null.
     */
    public void setTurnInfo(TurnTableInfoBean bean) {
        this.infoBean = bean;

        if (this.infoBean != null && bean.getData().getAdd_count_gift() != null) {
            tv_tip.setText("赠送" + this.infoBean.getData().getAdd_count_gift().getName() + "礼物获取抽奖券");
            tv_price_one.setText(this.infoBean.getData().getAdd_count_gift().getPrice() + "币");
            tv_price_ten.setText(this.infoBean.getData().getAdd_count_gift().getPrice() * 10 + "币");
            tv_price_thirty.setText(this.infoBean.getData().getAdd_count_gift().getPrice() * 30 + "币");
        }

    }


    /**
     * Implemented by the host to close the panel and to send the gift with the chosen count,
     * recipient and gift.
     */
    public interface MoreClickListener {

        void dismiss();

        void onSendTurnGift(int count, TurnRoomUserInfo selectedUser, GiftBean.Data gift);


    }

}
