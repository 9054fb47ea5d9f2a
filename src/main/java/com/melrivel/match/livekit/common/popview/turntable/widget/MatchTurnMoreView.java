/*
 * Builds a panel for getting more turntable draws by sending a gift. The user picks one of up to
 * three room users as the recipient and a batch of 1, 10 or 30, then taps send. Callers supply the
 * recipients through setMatchInfo and the gift with its price through setTurnInfo. The selection
 * lives in the shared selectType and count fields, and each send tap passes the current count, the
 * chosen user and the configured gift to the MoreClickListener. Close and send reach the host only
 * through that listener, and send also waits for setTurnInfo.
 */
package com.melrivel.match.livekit.common.popview.turntable.widget;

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
import com.melrivel.match.R;

public class MatchTurnMoreView extends FrameLayout {

    /**
     * Taken from the constructor context, and the cast in initView needs that context to be an
     * Activity. It is used as the Glide context when avatars load.
     */
    private Activity mActivity;
    private ImageView iv_close;
    private View conentView;

    private TextView tv_title;
    private TextView tv_tip;

    private RelativeLayout rl_match_view;
    private RelativeLayout rl_girl_view;
    private RelativeLayout rl_man_view;

    private ImageView match_image_view;
    private ImageView match_check_view;
    private TextView match_name_view;

    private ImageView girl_image_view;
    private ImageView girl_check_view;
    private TextView girl_name_view;

    private ImageView man_image_view;
    private ImageView man_check_view;
    private TextView man_name_view;

    private LinearLayout ll_draw_one;
    private TextView tv_price_one;

    private LinearLayout ll_draw_ten;
    private TextView tv_price_ten;

    private LinearLayout ll_draw_thirty;
    private TextView tv_price_thirty;
    private ImageView iv_send_gift;

    private MoreClickListener listener;

    /**
     * Empty by default, so initView shows the built-in title; setTitle replaces it later.
     */
    private String mTitleText = "";
    // 0: match user, 1: girl, 2: man
    private int selectType = 0;

    /**
     * Draw batch size, one of 1, 10 or 30. The button for the current value is disabled to mark it
     * as chosen.
     */
    private int count = 1;

    /**
     * Recipients for selectType 0, 1 and 2. Any of them may be null, and in that case its row is
     * hidden.
     */
    private TurnRoomUserInfo matchUser;
    private TurnRoomUserInfo girlUser;
    private TurnRoomUserInfo manUser;
    /**
     * Last bean passed to setTurnInfo. The send button reaches the listener only when this is
     * non-null.
     */
    private TurnTableInfoBean infoBean;

    public MatchTurnMoreView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MatchTurnMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MatchTurnMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MatchTurnMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Called from every constructor. It inflates the layout with this view as parent, looks up
     * every child, sets the title, resets count to 1 and installs all click handlers. Those
     * handlers read and write the shared selectType and count fields.
     */
    public void initView(Context context) {
        this.mActivity = (Activity) context;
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
        tv_price_one = conentView.findViewById(R.id.tv_price_one);

        ll_draw_ten = conentView.findViewById(R.id.ll_draw_ten);
        tv_price_ten = conentView.findViewById(R.id.tv_price_ten);

        ll_draw_thirty = conentView.findViewById(R.id.ll_draw_thirty);
        tv_price_thirty = conentView.findViewById(R.id.tv_price_thirty);

        iv_send_gift = conentView.findViewById(R.id.iv_send_gift);

        // During construction mTitleText is still the empty field initializer, so the default text
        // is shown; the branch mirrors setTitle.
        if (TextUtils.isEmpty(mTitleText)) {
            tv_title.setText("获取更多抽奖券");
        } else {
            tv_title.setText(mTitleText);
        }
        // swallow clicks so they don't pass through the panel
        conentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Closing is delegated to the listener; without one the tap does nothing.
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });


        // Starts at a batch of one, disabling its button so it reads as selected while the ten and
        // thirty buttons stay tappable.
        count = 1;
        ll_draw_one.setEnabled(false);
        ll_draw_ten.setEnabled(true);
        ll_draw_thirty.setEnabled(true);


        // select user
        rl_match_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each recipient row sets selectType and shows the check icon on its own row only;
                // the other two rows get the uncheck icon.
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

        // select turn num
        ll_draw_one.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three batch buttons all work the same way: the tapped one sets count and
                // disables itself while the other two are re-enabled. This keeps exactly one batch
                // button disabled at any time.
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

        // send gift
        iv_send_gift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                 // When same-sex actions are off and the user type is MARK_USER, a toast says
                 // gifts can't be sent yet and nothing reaches the listener.
                 if (!UserStorage.getInstance().getSameSexAction()&&
                         UserStorage.getInstance().getUserType()== UserType.MARK_USER){
                     ToastUtil.showToast("女生暂时不能赠送礼物哦 ");
                     return;
                 }
                if (listener != null && infoBean != null) {
                    // Nothing is sent until setTurnInfo has stored a bean, which must have data. The
                    // selected user can be null when that slot was never set.
                    listener.onSendTurnGift(count, getSelectedUser(), infoBean.getData().getAdd_count_gift());
                }
            }
        });
    }

    /**
     * Maps selectType to a user: 1 gives girlUser, 2 gives manUser, and any other value, including
     * the default 0, gives matchUser. The result is null when that slot was never set.
     */
    private TurnRoomUserInfo getSelectedUser() {
        TurnRoomUserInfo selectUser = null;
        if (selectType == 1) {
            selectUser = girlUser;
        } else if (selectType == 2) {
            selectUser = manUser;
        } else {
            selectUser = matchUser;
        }
        return selectUser;
    }


    public void setOnMoreClickListener(MoreClickListener listener) {
        this.listener = listener;
    }

    /**
     * Uses tv_title, so it works only after construction has run initView. An empty or null title
     * falls back to the default text.
     */
    public void setTitle(String titleText) {
        this.mTitleText = titleText;
        if (TextUtils.isEmpty(mTitleText)) {
            tv_title.setText("获取更多抽奖券");
        } else {
            tv_title.setText(mTitleText);
        }
    }

    /**
     * A row is shown only when its user is non-null and has a non-empty user id. A shown row loads
     * the avatar through GlideUtils, with R.mipmap.touxiang as its two resource arguments, and
     * displays the user's name.
     */
    public void setMatchInfo(TurnRoomUserInfo matchUser, TurnRoomUserInfo girlUser, TurnRoomUserInfo manUser) {
        this.matchUser = matchUser;
        this.girlUser = girlUser;
        this.manUser = manUser;

        if (this.matchUser == null || TextUtils.isEmpty(this.matchUser.getUserId())) {
            rl_match_view.setVisibility(View.GONE);
        } else {
            rl_match_view.setVisibility(View.VISIBLE);
            GlideUtils.getInstance().LoadContextBitmap(mActivity, this.matchUser.getUserHead(),
                    match_image_view, R.mipmap.touxiang, R.mipmap.touxiang);
            match_name_view.setText(this.matchUser.getUserName());
        }

        if (this.girlUser == null || TextUtils.isEmpty(this.girlUser.getUserId())) {
            rl_girl_view.setVisibility(View.GONE);
        } else {
            rl_girl_view.setVisibility(View.VISIBLE);
            GlideUtils.getInstance().LoadContextBitmap(mActivity, this.girlUser.getUserHead(),
                    girl_image_view, R.mipmap.touxiang, R.mipmap.touxiang);
            girl_name_view.setText(this.girlUser.getUserName());
        }

        if (manUser == null || TextUtils.isEmpty(manUser.getUserId())) {
            rl_man_view.setVisibility(View.GONE);
        } else {
            rl_man_view.setVisibility(View.VISIBLE);
            GlideUtils.getInstance().LoadContextBitmap(mActivity, manUser.getUserHead(),
                    man_image_view, R.mipmap.touxiang, R.mipmap.touxiang);
            man_name_view.setText(manUser.getUserName());
        }


        // 选择默认用户
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER
                && this.girlUser != null && !TextUtils.isEmpty(this.girlUser.getUserId())) {
            // Default recipient: a NOMAL_USER with a valid girlUser gets row 1 and a MARK_USER
            // with a valid manUser gets row 2. Everyone else falls back to row 0, even when that
            // row is hidden, so getSelectedUser may then return null. This replaces any earlier
            // tap selection.
            selectType = 1;
            man_check_view.setImageResource(R.mipmap.icon_turn_uncheck);
            girl_check_view.setImageResource(R.mipmap.icon_turn_check);
            match_check_view.setImageResource(R.mipmap.icon_turn_uncheck);
        } else if (UserStorage.getInstance().getUserType() == UserType.MARK_USER
                && this.manUser != null && !TextUtils.isEmpty(this.manUser.getUserId())) {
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
     * Stores the bean first, even when it is null or has no add-count gift. The tip and price
     * texts are filled only when that gift exists and otherwise keep their previous values.
     */
    public void setTurnInfo(TurnTableInfoBean infoBean) {
        this.infoBean = infoBean;
        if (this.infoBean == null || infoBean.getData().getAdd_count_gift() == null) {
            return;
        }
        tv_tip.setText("赠送" + this.infoBean.getData().getAdd_count_gift().getName() + "礼物获取抽奖券");
        // Each price is the gift's unit price times the batch size, followed by the 币 suffix; a
        // price of 5 shows 5币, 50币 and 150币.
        tv_price_one.setText(this.infoBean.getData().getAdd_count_gift().getPrice() + "币");
        tv_price_ten.setText(this.infoBean.getData().getAdd_count_gift().getPrice() * 10 + "币");
        tv_price_thirty.setText(this.infoBean.getData().getAdd_count_gift().getPrice() * 30 + "币");
    }


    /**
     * Implemented by the host to close the panel and to send the chosen gift. In this view each
     * method is called only from a tap on the close or send image.
     */
    public interface MoreClickListener {
        void dismiss();

        /**
         * count is 1, 10 or 30, selectUser may be null, and giftbean is the add-count gift from
         * the bean last passed to setTurnInfo.
         */
        void onSendTurnGift(int count, TurnRoomUserInfo selectUser, GiftBean.Data giftbean);
    }
}
