/*
 * Shows a centered confirm dialog for leaving, together with other live rooms the user can jump
 * to. The Builder collects the current room id and its own copy of the room list. create() adds
 * one MatchRoomItemView per room except the current one, shows the tip only when rows were added,
 * and wires confirm, cancel and row taps to one listener. Confirm leaves closing to the listener
 * when one is set. Cancel closes first and then notifies. Row taps pass the room without closing.
 * show() does nothing over a finishing activity.
 */
package com.melrivel.match.livekit.common.popview.leave;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrivel.common.entity.match.info.MatchLeftRoomInfo;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.popview.MatchDialogBuilder;
import com.melrivel.match.livekit.common.popview.leave.view.MatchRoomItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下播/离开确认框，下面展示其他正在直播的房间
 */
public class MatchLeaveOutDialog extends Dialog {

    private Activity activity;

    public interface MatchOutDialogLisenter {
        void onCommit(MatchLeaveOutDialog dialog);

        void onCancel(MatchLeaveOutDialog dialog);

        void onClickRoomInfo(MatchLeaveOutDialog dialog, MatchLeftRoomInfo roomInfo);
    }

    public MatchLeaveOutDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void show() {
        if (activity != null && activity.isFinishing()) return;
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public static class Builder extends MatchDialogBuilder {
        /**
         * Kept to build the row views in create().
         */
        private Context mContext;
        private MatchLeaveOutDialog dialog;
        private View layout;
        /**
         * Compared with each room's id as a string. When it is null, no room is excluded.
         */
        private String roomId;
        /**
         * The Builder's own list, so later changes to the caller's list do not reach it.
         */
        private List<MatchLeftRoomInfo> data = new ArrayList<>();
        private MatchOutDialogLisenter iMatchOutDialogLisenter;

        public Builder(Context context) {
            mContext = context;
            dialog = new MatchLeaveOutDialog(context, R.style.MyDialog);
            layout = LayoutInflater.from(context).inflate(R.layout.dialog_match_leave_out, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setData(List<MatchLeftRoomInfo> data) {
            // Clearing before copying makes repeated calls replace the list, and a null argument
            // leaves it empty.
            this.data.clear();
            if (data != null) {
                this.data.addAll(data);
            }
            return this;
        }

        public Builder setiMatchOutDialogLisenter(MatchOutDialogLisenter iMatchOutDialogLisenter) {
            this.iMatchOutDialogLisenter = iMatchOutDialogLisenter;
            return this;
        }

        public MatchLeaveOutDialog create() {
            LinearLayout roomListView = layout.findViewById(R.id.match_leave_room_list);
            TextView roomTipView = layout.findViewById(R.id.match_leave_room_tip);
            // Cleared so calling create() twice on one Builder does not duplicate rows.
            roomListView.removeAllViews();
            for (final MatchLeftRoomInfo info : data) {
                // For example, with roomId "305" a room with id 305 is skipped.
                if (String.valueOf(info.getId()).equals(roomId)) continue;
                MatchRoomItemView itemView = new MatchRoomItemView(mContext);
                itemView.showData(info);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iMatchOutDialogLisenter != null) {
                            iMatchOutDialogLisenter.onClickRoomInfo(dialog, info);
                        }
                    }
                });
                roomListView.addView(itemView);
            }
            // The tip shows only when at least one room remained after filtering.
            roomTipView.setVisibility(roomListView.getChildCount() > 0 ? View.VISIBLE : View.GONE);
            layout.findViewById(R.id.match_leave_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener set, confirm leaves the dialog open for the listener to
                    // close.
                    if (iMatchOutDialogLisenter != null) {
                        iMatchOutDialogLisenter.onCommit(dialog);
                    } else if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            layout.findViewById(R.id.match_leave_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel always closes first, then tells the listener.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (iMatchOutDialogLisenter != null) {
                        iMatchOutDialogLisenter.onCancel(dialog);
                    }
                }
            });
            dialog.setContentView(layout);
            // Back press closes the dialog without calling onCancel.
            dialog.setCancelable(true);
            return dialog;
        }
    }
}
