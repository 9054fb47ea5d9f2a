/*
 * Shows the full-screen "more" menu of a match room, with a beauty entry and an auto-invite
 * toggle. The Builder wires all views in its constructor and reads the stored auto-invite flag to
 * pick the toggle icon. A tap sends the opposite status to LiveMatchMorePresenter. Only the
 * presenter's onSetAutoInviteSuccess callback updates the local status and the icon and then
 * notifies the listener. setRoomId should run before the toggle is tapped, because the room id
 * goes straight to the presenter.
 */
package com.melrivel.match.livekit.common.popview.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.common.AppCommon;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.popview.MatchDialogBuilder;
import com.melrivel.match.livekit.common.popview.more.iview.ILiveMatchMoreView;
import com.melrivel.match.livekit.common.popview.more.presenter.LiveMatchMorePresenter;

public class LiveMatchMoreDialog extends Dialog {
    private Activity activity;

    /**
     * This constructor uses the default theme and leaves activity null.
     */
    public LiveMatchMoreDialog(Context context) {
        super(context);
    }

    /**
     * Casts the context to Activity, so the context must be an Activity.
     */
    public LiveMatchMoreDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.activity = (Activity) context;
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show(), so the window fills the screen with a transparent background
        // and the root view receives taps around the menu.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(0));//背景透明
        getWindow().setWindowAnimations(R.style.transparent_dialog);//设置窗口弹出动画
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 比赛房间的更多对话框
     */
    public static class Builder extends MatchDialogBuilder implements ILiveMatchMoreView {
        private LiveMatchMoreDialog dialog;
        private View contentView;

        private LinearLayout more_beauty;//美颜
        private LinearLayout ll_content;
        private ImageView img_invite;//邀请嘉宾

        private View rootView;//根布局

        private OnMoreClickListener listener;//点击监听
        private String roomId;
        /**
         * Starts from the stored flag and changes only when the presenter reports success; the
         * click handler treats 0 as off and anything else as on.
         */
        private int inviteStatus = 0;//1=自动邀请，0不自动邀请


        private LiveMatchMorePresenter presenter;

        public Builder(Context context) {
            dialog = new LiveMatchMoreDialog(context, R.style.transparent_dialog);
            dialog.setCancelable(true);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.dialog_match_more_layout, null);

            more_beauty = contentView.findViewById(R.id.more_beauty);
            ll_content = contentView.findViewById(R.id.ll_content);
            img_invite = contentView.findViewById(R.id.more_invite);
            rootView = contentView.findViewById(R.id.more_root);



            presenter = new LiveMatchMorePresenter();
            // The presenter reports results back to this builder through ILiveMatchMoreView.
            presenter.setLiveMatchMoreView(this);


            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // This empty listener consumes taps on the menu body, so they do not fall through to
            // rootView and close the dialog.
            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            more_beauty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBeautyClick(dialog);
                    }
                }
            });

            img_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap on the same view within 800 ms is ignored, so a quick double
                    // tap does not send two requests. The request asks for the opposite of
                    // inviteStatus but does not change it.
                    if (AppCommon.isFastDoubleNewClick(v.getId(), 800)) {
                        return;
                    }
                    //设置自动邀约资格
                    if (inviteStatus == 0) {
                        //原来没开启，现在开启了
                        presenter.setAutoInviteStatus(roomId, 1);
                    } else {
                        // Any nonzero inviteStatus requests turning auto-invite off.
                        presenter.setAutoInviteStatus(roomId, 0);

                    }

                }
            });
            //获取自动邀约的资格
            if (UserStorage.getInstance().getMatchVideoAutoInvite() == 0) {
                //不开启
                inviteStatus = 0;
                img_invite.setImageResource(R.mipmap.icon_live_invite_normal);
            } else {
                //开启
                inviteStatus = 1;
                img_invite.setImageResource(R.mipmap.icon_live_invite_selected);
            }


            dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setMoreClickListener(OnMoreClickListener listener) {
            this.listener = listener;
            return this;
        }

        public LiveMatchMoreDialog create() {

            dialog.setContentView(contentView);
            dialog.setCancelable(true);
            // Touches outside the dialog window also cancel it.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        /**
         * 设置对自动邀请的结果
         */
        @Override
        public void onSetAutoInviteSuccess(int status) {
            // Stores the confirmed status, then picks the toast and icon: 0 means off and any
            // other value means on, matching how the constructor reads the stored flag. The
            // listener is told last.
            inviteStatus = status;
            if (status == 0) {
                ToastUtil.showToast("已关闭");
                img_invite.setImageResource(R.mipmap.icon_live_invite_normal);
            } else {
                ToastUtil.showToast("已开启，将自动邀请男嘉宾上麦");
                img_invite.setImageResource(R.mipmap.icon_live_invite_selected);
            }
            if (listener != null) {
                listener.onSetAutoInvite(dialog, status);
            }

        }

    }

    /**
     * Menu callbacks; each one receives the dialog instance the event came from.
     */
    public interface OnMoreClickListener {
        void onBeautyClick(LiveMatchMoreDialog dialog);

        void onSetAutoInvite(LiveMatchMoreDialog dialog, int status);
    }

}
