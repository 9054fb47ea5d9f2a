/*
 * Builds and shows a dialog that lists a group's members above a join button. The button's label
 * and tip depend on whether the current user is already in the group and on the user's type. The
 * Builder inflates the layout and creates the dialog in its constructor, and chained setters store
 * the group id, member list, call mode and listener. create() reads those fields to bind the
 * views, so the setters must run before it. show() does nothing when there is no activity or it is
 * finishing, and otherwise stretches the window to the full screen width.
 */
package com.melrivel.match.livekit.common.popview.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsatix.manager.im.datamanager.group.GroupManager;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.group.GroupMemberInfo;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.popview.group.adapter.MatchGroupAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a group's members with a join button. Showing is skipped while the host activity is
 * finishing.
 */
public class MatchGroupDialog extends Dialog {

    /**
     * Set only by the two-argument constructor, so a dialog built with the one-argument
     * constructor keeps this null and show() returns without showing anything.
     */
    private Activity activity;

    public MatchGroupDialog(Context context) {
        super(context);
    }

    public MatchGroupDialog(Context context, int theme) {
        super(context, theme);
        // The cast throws ClassCastException when the context passed in is not an Activity.
        activity = (Activity) context;
    }

    @Override
    public void show() {
        // A dialog is not attached to an activity that is already finishing; a null activity also
        // ends up here.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.show();
        // Applied after super.show(); with the decor padding set to zero, MATCH_PARENT lets the
        // content span the whole screen width while its height follows the content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度占满屏幕
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度自适应
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface MatchGroupDialogClickLisener {

        void joinGroup(MatchGroupDialog dialog, String groupId);
    }

    public static class Builder {

        private Context mContext;
        private MatchGroupDialog dialog;
        private View contentView;
        private List<GroupMemberInfo> list = new ArrayList<>();
        private String groupId;
        private CallEnums.CallModeType callModeType;
        private MatchGroupDialogClickLisener matchGroupDialogClickLisener;

        public Builder(Context context) {
            this.mContext = context;
            // The dialog is created here, so every Builder owns exactly one dialog. It stays
            // non-cancelable until create() finishes wiring it.
            dialog = new MatchGroupDialog(context, R.style.MyDialog);
            dialog.setCancelable(false);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = layoutInflater.inflate(R.layout.dialog_match_group, null);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public Builder setGroupMembers(String groupId, List<GroupMemberInfo> list) {
            this.groupId = groupId;
            this.list = list;
            return this;
        }

        public Builder setCallModeType(CallEnums.CallModeType callModeType) {
            this.callModeType = callModeType;
            return this;
        }

        public Builder setMatchGroupDialogListener(MatchGroupDialogClickLisener lisener) {
            this.matchGroupDialogClickLisener = lisener;
            return this;
        }

        /**
         * Reads groupId, list and the listener as they are at call time, so call it after all
         * setters.
         */
        @SuppressLint("WrongViewCast")
        public MatchGroupDialog create() {
            RecyclerView rc_group = contentView.findViewById(R.id.rc_group);
            LinearLayout join_group_btn = contentView.findViewById(R.id.join_group_btn);
            TextView tv_join_text = contentView.findViewById(R.id.tv_join_text);
            TextView tv_join_tip = contentView.findViewById(R.id.tv_join_tip);

            // Tapping this view closes the dialog without calling the listener.
            View view_black = contentView.findViewById(R.id.view_black);
            view_black.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            rc_group.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            // The adapter gets the same list reference that setGroupMembers stored.
            MatchGroupAdapter matchGroupAdapter = new MatchGroupAdapter(R.layout.item_match_group_list, list);
            rc_group.setAdapter(matchGroupAdapter);
            // Already a member: the label reads "You have joined the group chat" and the tip is
            // hidden. Otherwise the label reads "Join group chat", and the tip shows only when the
            // user type is NOMAL_USER.
            if (GroupManager.getInstance().isGroupById(groupId)) {
                tv_join_text.setText("您已加入群聊");
                tv_join_tip.setVisibility(View.GONE);
            } else {
                tv_join_text.setText("加入群聊");
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    tv_join_tip.setVisibility(View.VISIBLE);
                } else {
                    tv_join_tip.setVisibility(View.GONE);
                }
            }
            // The button responds in both states. It dismisses first, then passes the dialog and
            // group id to the listener if one was set.
            join_group_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (matchGroupDialogClickLisener != null) {
                        matchGroupDialogClickLisener.joinGroup(dialog, groupId);
                    }
                }
            });
            // Sets the view inflated in the constructor again as the only content, replacing the
            // attachment made there by addContentView.
            dialog.setContentView(contentView);
            // From here on, the back key and touches outside the dialog both close it.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }
}
