/*
 * Shows a dialog of recommended users in a three-column grid. Tapping a user toggles their
 * selection, and the send button is enabled only while at least one user is selected. The Builder
 * owns the user list and the listener; create inflates the layout and wires the close button, the
 * send button and the dismiss listener. Each selection toggle writes straight into the UserDayBean
 * objects of that list. Sending hands the selected users to the listener without closing the
 * dialog.
 */
package com.garsatix.uikit.homeday;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garsatix.uikit.R;
import com.garsatix.uikit.homeday.bean.UserToDayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日缘分弹窗: 展示推荐的人, 勾选后一键打招呼
 */
public class HomeDayDialog extends Dialog {

    public HomeDayDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface CustomDialogButtonClickLisener {
        /**
         * 点击打招呼, selectedMsg 为选中的人
         */
        void onSendMsg(HomeDayDialog dialog, List<UserToDayBean.UserDayBean> selectedMsg);

        /**
         * 弹窗消失, isShowDayGirl 弹窗是否已显示过
         */
        void onDismiss(boolean isShowDayGirl);

        /**
         * 点击关闭
         */
        void onClose();
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Starts empty so create works without setUserInfo; a list passed in is used as is, and
         * its beans' selection flags change as the user taps.
         */
        private List<UserToDayBean.UserDayBean> mUserInfo = new ArrayList<>();
        private CustomDialogButtonClickLisener mLisener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setUserInfo(List<UserToDayBean.UserDayBean> userInfo) {
            // A null list keeps the previous one instead of clearing it.
            if (userInfo != null) {
                this.mUserInfo = userInfo;
            }
            return this;
        }

        public Builder setCustomDialogButtonClickLisener(CustomDialogButtonClickLisener lisener) {
            this.mLisener = lisener;
            return this;
        }

        public HomeDayDialog create() {
            final HomeDayDialog dialog = new HomeDayDialog(mContext, R.style.HomeDayDialog);
            View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_home_day, null);
            dialog.setContentView(layout);
            // Outside taps do nothing, but the back key can still cancel the dialog, and that also
            // triggers the dismiss listener.
            dialog.setCanceledOnTouchOutside(false);

            final TextView sendView = layout.findViewById(R.id.home_day_send);
            RecyclerView listView = layout.findViewById(R.id.home_day_list);
            listView.setLayoutManager(new GridLayoutManager(mContext, 3));
            listView.setAdapter(new UserAdapter(sendView));
            // Sets the button's first state from any beans already marked selected.
            refreshSendState(sendView);

            layout.findViewById(R.id.home_day_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLisener != null) {
                        mLisener.onClose();
                    }
                    // dismiss also fires the dismiss listener, so a close tap reports onClose and
                    // then onDismiss(true).
                    dialog.dismiss();
                }
            });
            sendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<UserToDayBean.UserDayBean> selected = getSelected();
                    // Guards against an empty send, although the button is normally disabled in
                    // that state.
                    if (selected.isEmpty()) {
                        return;
                    }
                    if (mLisener != null) {
                        // The dialog is not dismissed here; the listener gets the dialog so it can
                        // close it when done.
                        mLisener.onSendMsg(dialog, selected);
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (mLisener != null) {
                        // Always reports true, whatever closed the dialog.
                        mLisener.onDismiss(true);
                    }
                }
            });
            return dialog;
        }

        /**
         * Returns a new list in display order; it is built with a full pass on every toggle and
         * every send.
         */
        private List<UserToDayBean.UserDayBean> getSelected() {
            List<UserToDayBean.UserDayBean> selected = new ArrayList<>();
            for (UserToDayBean.UserDayBean bean : mUserInfo) {
                if (bean.isSelect()) {
                    selected.add(bean);
                }
            }
            return selected;
        }

        private void refreshSendState(TextView sendView) {
            sendView.setEnabled(!getSelected().isEmpty());
        }

        /**
         * Not static, so it can read the Builder's mUserInfo and mContext and call
         * refreshSendState.
         */
        private class UserAdapter extends RecyclerView.Adapter<UserHolder> {
            private final TextView mSendView;

            UserAdapter(TextView sendView) {
                mSendView = sendView;
            }

            @NonNull
            @Override
            public UserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new UserHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_day, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull final UserHolder holder, int position) {
                // bean and holder are final so the click listener acts on the item bound here;
                // rebinding sets a new listener for the new item.
                final UserToDayBean.UserDayBean bean = mUserInfo.get(position);
                holder.nameView.setText(bean.getName());
                holder.checkView.setSelected(bean.isSelect());
                Glide.with(mContext).load(bean.getHeadImg()).into(holder.headView);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shared bean is updated first, so the check view and the send button
                        // both read the new state.
                        bean.setSelect(!bean.isSelect());
                        holder.checkView.setSelected(bean.isSelect());
                        refreshSendState(mSendView);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mUserInfo.size();
            }
        }
    }

    /**
     * Keeps the avatar, name and check views, looked up once per row view.
     */
    private static class UserHolder extends RecyclerView.ViewHolder {
        ImageView headView;
        TextView nameView;
        View checkView;

        UserHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.home_day_item_head);
            nameView = itemView.findViewById(R.id.home_day_item_name);
            checkView = itemView.findViewById(R.id.home_day_item_check);
        }
    }
}
