/*
 * Shows a bottom-sheet DialogFragment listing other live rooms this room can link with. The room
 * id comes through the arguments from newInstance(). onCreateView builds the views and calls
 * refreshList(), which requests rooms through the presenter, and success, failure and network
 * error all end in showRooms(). showRooms() rebuilds the rows and toggles the empty text. A row's
 * apply button disables itself and hands the listener a MatchCrossInfo built from that room's
 * creator. onDestroyView cancels the presenter's request before the views go.
 */
package com.melrivel.match.livekit.common.popview.cross.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.net.sign.OpensnsException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melrivel.common.entity.match.info.MatchCrossInfo;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.entity.match.list.MacthListRoomBean;
import com.melrivel.match.R;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livekit.common.component.LiveBaseComponentPresenter;

import java.util.List;

/**
 * 跨房连麦（PK）列表：正在直播的其他视频相亲房，点“连麦”向对方红娘发起申请
 */
public class MatchCrossListDialog extends DialogFragment {

    /**
     * Only onApplyCross is called from this class, from a row's apply button.
     */
    public interface OnMatchPKDialogClickListener {
        void onApplyCross(MatchCrossInfo crossInfo);

        void onAcceptCross(MatchCrossInfo crossInfo);
    }

    private static final String KEY_ROOM_ID = "roomId";

    private String roomId;
    private OnMatchPKDialogClickListener listener;
    private LinearLayout listView;
    private TextView emptyView;
    /**
     * One per fragment. Its pending request is cancelled in onDestroyView.
     */
    private LiveBaseComponentPresenter presenter = new LiveBaseComponentPresenter();

    /**
     * Storing the id in arguments lets the fragment read it back in onCreate after being
     * re-created.
     */
    public static MatchCrossListDialog newInstance(String roomId) {
        MatchCrossListDialog dialog = new MatchCrossListDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ROOM_ID, roomId);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setOnMatchPKDialogClickListener(OnMatchPKDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it applies when the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog);
        // Without arguments roomId stays null. equals(null) is false, so no room is then excluded
        // as the own room.
        if (getArguments() != null) {
            roomId = getArguments().getString(KEY_ROOM_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_match_cross_list, container, false);
        listView = view.findViewById(R.id.match_cross_list);
        emptyView = view.findViewById(R.id.match_cross_empty);
        view.findViewById(R.id.match_cross_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs after listView is assigned. refreshList() returns early while listView is null, so
        // calling it before onCreateView does nothing.
        refreshList();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window params are set in onStart, when the dialog's window exists: bottom, full width,
        // content height.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    /**
     * 重新拉取可连麦的房间
     */
    public void refreshList() {
        if (listView == null) return;
        try {
            // If building the request throws OpensnsException, it is only logged and the list is
            // left as it was.
            presenter.requestData(LiveService.getInstance().girlListRoomV2(1), new BaseCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // A missing data or page object becomes a null list, which shows the empty
                    // text.
                    MacthListRoomBean bean = (MacthListRoomBean) data;
                    showRooms(bean.getData() == null || bean.getData().getPage() == null ? null : bean.getData().getPage().getList());
                }

                @Override
                public void onFaild(Object object) {
                    showRooms(null);
                }

                @Override
                public void onNetWorkError(String msg) {
                    showRooms(null);
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    private void showRooms(List<MatchRoomInfo> rooms) {
        // The reply can arrive after the fragment is detached or its view is gone, and then
        // nothing is drawn.
        if (listView == null || getContext() == null) return;
        // Rows are cleared so a repeated refresh replaces the list instead of appending to it.
        listView.removeAllViews();
        if (rooms != null) {
            for (final MatchRoomInfo room : rooms) {
                // 只和视频相亲房连麦，不含自己的房间
                if (room.getType() != 0 || room.getRoom_type() != 0 || String.valueOf(room.getId()).equals(roomId)) continue;
                View item = LayoutInflater.from(getContext()).inflate(R.layout.item_match_cross, listView, false);
                ImageView headView = item.findViewById(R.id.item_match_cross_head);
                TextView nameView = item.findViewById(R.id.item_match_cross_name);
                TextView roomView = item.findViewById(R.id.item_match_cross_room);
                TextView applyView = item.findViewById(R.id.item_match_cross_apply);
                // Host name and head image come from extInfo when it exists, otherwise from the
                // room itself.
                String hostName = room.getExtInfo() != null ? room.getExtInfo().getHostName() : room.getHostName();
                String hostHead = room.getExtInfo() != null ? room.getExtInfo().getHostHeadImg() : room.getHostHeadImg();
                nameView.setText(hostName);
                roomView.setText(room.getName());
                GlideUtils.getInstance().LoadContextCircleBitmap(getContext(), hostHead, headView, R.mipmap.touxiang, R.mipmap.touxiang);
                applyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button is disabled so the same row cannot apply twice. Rows rebuilt
                        // by a later refresh start enabled again.
                        v.setEnabled(false);
                        ((TextView) v).setText("已申请");
                        if (listener != null) {
                            listener.onApplyCross(toCrossInfo(room));
                        }
                    }
                });
                listView.addView(item);
            }
        }
        // The empty text also shows when rooms came back but all of them were filtered out.
        emptyView.setVisibility(listView.getChildCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 对方红娘：girl_ + 房间创建者 id
     */
    private MatchCrossInfo toCrossInfo(MatchRoomInfo room) {
        // For example, a creator id of 42 gives host_id "girl_42" with sex 1, which Gson then
        // turns into a MatchCrossInfo.
        JsonObject json = new JsonObject();
        json.addProperty("host_id", "girl_" + room.getCreateId());
        json.addProperty("sex", 1);
        return new Gson().fromJson(json, MatchCrossInfo.class);
    }

    @Override
    public void onDestroyView() {
        // The request is cancelled while the views still exist.
        presenter.cancelRequest();
        super.onDestroyView();
    }
}
