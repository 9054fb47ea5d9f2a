/*
 * Shows a full-height panel on the right edge listing rooms recommended for the current room, with
 * the current room itself left out. Builder.create wires the list, the leave button and a new
 * LiveBaseComponentPresenter, then starts the request at once, so the list may fill before or
 * after show is called. The presenter is stored on the dialog so that dismiss can call its
 * cancelRequest. Room taps and the leave button go to a MatchOutDialogLisenter, which decides what
 * happens to the dialog.
 */
package com.melrivel.match.livekit.common.popview.rightroom;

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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.match.info.MatchRecommendRoomInfo;
import com.melrivel.match.R;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livekit.common.component.LiveBaseComponentPresenter;
import com.melrivel.match.livekit.common.popview.MatchDialogBuilder;
import com.melrivel.match.livekit.common.popview.rightroom.adapter.MatchRightRoomAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 离开房间时从右侧滑出的推荐房间列表：点房间切换，点“残忍离开”离开
 */
public class MatchRightRoomDialog extends Dialog {

    private Activity activity;
    private LiveBaseComponentPresenter presenter;

    /**
     * onCommit fires for the leave button and onClickRoomInfo for a tapped room; neither one
     * closes the dialog by itself.
     */
    public interface MatchOutDialogLisenter {
        void onCommit(MatchRightRoomDialog dialog);

        void onClickRoomInfo(MatchRightRoomDialog dialog, MatchRecommendRoomInfo.RecommendData roomInfo);
    }

    public MatchRightRoomDialog(Context context, int themeResId) {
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
        // RIGHT gravity with WRAP_CONTENT width and MATCH_PARENT height pins the panel to the
        // right edge, at the width of its layout.
        params.gravity = Gravity.RIGHT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        // presenter stays null until Builder.create assigns it, hence the check.
        if (presenter != null) presenter.cancelRequest();
        super.dismiss();
    }

    public static class Builder extends MatchDialogBuilder {
        private MatchRightRoomDialog dialog;
        private View layout;
        private String roomId;
        private boolean backPressed;
        private MatchOutDialogLisenter iMatchOutDialogLisenter;
        /**
         * This list is shared with the adapter. On success it is cleared and refilled in place, so
         * the adapter keeps the same reference.
         */
        private List<MatchRecommendRoomInfo.RecommendData> rooms = new ArrayList<>();
        private MatchRightRoomAdapter adapter;

        public Builder(Context context) {
            dialog = new MatchRightRoomDialog(context, R.style.MyDialog);
            layout = LayoutInflater.from(context).inflate(R.layout.dialog_match_right_room, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        /**
         * roomId serves both as the request parameter and as the key that filters the current room
         * out of the results.
         */
        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        /**
         * @param backPressed 返回键打开时显示“残忍离开”，否则只是换房间
         */
        public Builder setBackPressed(boolean backPressed) {
            this.backPressed = backPressed;
            return this;
        }

        public Builder setiMatchOutDialogLisenter(MatchOutDialogLisenter iMatchOutDialogLisenter) {
            this.iMatchOutDialogLisenter = iMatchOutDialogLisenter;
            return this;
        }

        public MatchRightRoomDialog create() {
            RecyclerView recyclerView = layout.findViewById(R.id.match_right_room_list);
            final TextView emptyView = layout.findViewById(R.id.match_right_room_empty);
            TextView commitView = layout.findViewById(R.id.match_right_room_commit);
            recyclerView.setLayoutManager(new LinearLayoutManager(layout.getContext()));
            adapter = new MatchRightRoomAdapter(R.layout.item_match_right_room, rooms);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                    // Positions at or beyond rooms.size() are ignored, so an out-of-range index
                    // never reaches rooms.get.
                    if (iMatchOutDialogLisenter != null && position < rooms.size()) {
                        iMatchOutDialogLisenter.onClickRoomInfo(dialog, rooms.get(position));
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            // The leave button shows only after setBackPressed(true), which must be called before
            // create to have any effect.
            commitView.setVisibility(backPressed ? View.VISIBLE : View.GONE);
            commitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iMatchOutDialogLisenter != null) {
                        // As with room taps, the listener owns dismissal; the button closes the
                        // dialog itself only when no listener is set.
                        iMatchOutDialogLisenter.onCommit(dialog);
                    } else if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.presenter = new LiveBaseComponentPresenter();
            try {
                dialog.presenter.requestData(LiveService.getInstance().pairRecommendRoomList(roomId), new BaseCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // The cast expects the request to yield a MatchRecommendRoomInfo. A null
                        // data list leaves rooms empty.
                        MatchRecommendRoomInfo bean = (MatchRecommendRoomInfo) data;
                        rooms.clear();
                        if (bean.getData() != null) {
                            for (MatchRecommendRoomInfo.RecommendData item : bean.getData()) {
                                // Ids are compared as strings. With roomId "1024", an item whose
                                // getRoom_id gives 1024 becomes "1024" and is dropped. A null
                                // roomId matches nothing, so every room is kept.
                                if (!String.valueOf(item.getRoom_id()).equals(roomId)) {
                                    rooms.add(item);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // The empty text shows when no rooms came back or when every returned room
                        // was the current one.
                        emptyView.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFaild(Object object) {
                        // Failure and network error only show the empty text; rooms and the
                        // adapter keep whatever they held before.
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNetWorkError(String msg) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
            dialog.setContentView(layout);
            dialog.setCancelable(true);
            // A tap outside the panel closes it, which also runs the dismiss override.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }
}
