/*
 * Shows a full-screen dialog anchored at the bottom that lists the room's users in a RecyclerView.
 * A presenter fills the list after it has been given the room id and this view. Results come back
 * through refreshRoomUserList or onFailed, which either replace the rows or show an error state
 * whose retry fetches again. Tapping invite scans the rows on screen, collects the ids of users
 * with status 0 or 1 split by type, and passes all three lists to the listener's sendWheat.
 * Per-row actions from the adapter are also forwarded to the listener, and each forward closes the
 * dialog.
 */
package com.melrivel.match.livekit.common.popview.userlist.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.loading.PageLoading;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.melrivel.common.entity.match.list.MatchPartyRoomUserListBean;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.popview.userlist.adapter.MatchPartyRoomUserAdapter;
import com.melrivel.match.livekit.common.popview.userlist.iview.IMatchPartySelectView;
import com.melrivel.match.livekit.common.popview.userlist.presenter.MatchPartySelectPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the adapter's row-action listener and as the presenter's view, so row taps and fetch
 * results arrive through the overridden methods below.
 */
public class MatchPartyAcitveDialog extends DialogFragment implements MatchPartyRoomUserAdapter.MatchRoomUserAdapterLisenter, IMatchPartySelectView {

    private String roomId;

    private MatchPartySelectPresenter presenter;

    private PageLoading mPageLoading;
    private RecyclerView mRecyclerView;

    /**
     * Shared with the adapter: it is passed in at construction and replaced by the fetched list on
     * every refresh, so setUserIds reads the rows being shown.
     */
    private List<MatchPartyRoomUserListBean.PartyRoomUser> matchUserBeanList = new ArrayList<>();

    private MatchPartyRoomUserAdapter mMatchRoomUserAdapter;
    private EmptyDefaultView mEmptyView;

    /**
     * All three lists are rebuilt by setUserIds on each invite tap, and userIds holds every id in
     * manIds and girlIds.
     */
    private ArrayList<String> userIds = new ArrayList<>();
    private ArrayList<String> manIds = new ArrayList<>();
    private ArrayList<String> girlIds = new ArrayList<>();

    /**
     * Each user with status 0 or 1 adds its typeId as a string; type 0 goes to manIds and any
     * other type to girlIds. Example: (id 5, status 0, type 0), (id 6, status 2, type 1) and (id
     * 7, status 1, type 1) give userIds [5, 7], manIds [5] and girlIds [7].
     */
    public void setUserIds() {
        userIds.clear();
        manIds.clear();
        girlIds.clear();
        if (matchUserBeanList.size() > 0) {
            for (MatchPartyRoomUserListBean.PartyRoomUser dto : matchUserBeanList) {
                if (dto.getStatus() == 0 || dto.getStatus() == 1) {
                    userIds.add(dto.getDto().getTypeId() + "");
                    if (dto.getDto().getType() == 0) {
                        manIds.add(dto.getDto().getTypeId() + "");
                    } else {
                        girlIds.add(dto.getDto().getTypeId() + "");
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The flag is off while super runs so the base class skips its dialog setup; the steps
        // below do that setup instead.
        if(getShowsDialog()) {
            setShowsDialog(false);
        }

        super.onActivityCreated(savedInstanceState);

        setShowsDialog(true);
        View dialogView = getView();
        if (dialogView != null) {
            if(dialogView.getParent() != null) {
                throw new IllegalStateException("DialogFragment can not be attached to a container view");
            }

            getDialog().setContentView(dialogView);
        }

        FragmentActivity activity = getActivity();
        if(activity != null) {
            getDialog().setOwnerActivity(activity);
        }

        if(savedInstanceState != null) {
            // 旋转屏幕，fragment会自动恢复，但是dialog的隐藏状态仍需要我们自己来控制
            Bundle mStatus = savedInstanceState.getBundle(SAVED_DIALOG_STATE_TAG);
            if(mStatus != null) {
                getDialog().onRestoreInstanceState(mStatus);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreen);
    }

    public void setMatchAcitveDialogListener(MatchAcitveDialogListener matchAcitveDialogListener) {
        this.matchAcitveDialogListener = matchAcitveDialogListener;
    }

    private MatchAcitveDialogListener matchAcitveDialogListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setDialogFragmentAnimation();
        View view = inflater.inflate(R.layout.dialog_match_party_active, container);

        // Created before the retry handler and the fetch below, because both of them use it.
        presenter = new MatchPartySelectPresenter();

        mPageLoading = view.findViewById(R.id.user_page_loading);
        mRecyclerView = view.findViewById(R.id.active_user_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // The adapter starts on the still-empty field list until refreshRoomUserList supplies
        // rows.
        mMatchRoomUserAdapter = new MatchPartyRoomUserAdapter(R.layout.item_match_party_room_user, matchUserBeanList);
        mMatchRoomUserAdapter.setmMatchRoomUserAdapterLisenter(this);
        mRecyclerView.setAdapter(mMatchRoomUserAdapter);

        mEmptyView = new EmptyDefaultView(getActivity());
        mEmptyView.setMarginBottom(0);
        mEmptyView.setPaddingTop(0);
        mEmptyView.setPaddingBottom(0);
        mEmptyView.setiEmptyDefaultView(new IEmptyDefaultView() {
            @Override
            public void onErrorClickRefresh() {
                // Re-runs the same fetch, whose result arrives again through refreshRoomUserList
                // or onFailed.
                presenter.fetchRoomUserList();
            }
        });
        mMatchRoomUserAdapter.setEmptyView(mEmptyView);

        final TextView inviteBtn = view.findViewById(R.id.active_invite);
        View backView = view.findViewById(R.id.back_view);
        View allView = view.findViewById(R.id.acitve_view);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if(getArguments()!=null){
            roomId = getArguments().getString("roomId");
        }

        // The room id and the view must be set before fetching so the request has its room and a
        // target for the result. roomId stays null when there are no arguments.
        presenter.setRoomId(roomId);
        presenter.setIView(this);
        presenter.fetchRoomUserList();

        inviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id lists are rebuilt from the current rows on each tap, so they match the
                // latest refresh.
                setUserIds();
                commitWheatData(userIds, manIds, girlIds);
            }
        });
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses but returns false, leaving the key unconsumed for default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return false;
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    return false;
                } else {
                    return false;
                }
            }
        });

        return view;
    }

    /**
     * Sizes the window to fill the screen at the bottom with the slide animation, removes decor
     * padding and the background, and keeps outside taps from cancelling.
     */
    private void setDialogFragmentAnimation(){
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.DialogFragmentUpDownAnimation;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable());
    }

    private void commitWheatData(ArrayList<String> ids, ArrayList<String> manIds, ArrayList<String> girlIds) {
        // With no user in status 0 or 1 the dialog stays open and shows a toast. Otherwise it
        // dismisses even without a listener.
        if (ids.size() > 0) {
            if (matchAcitveDialogListener != null)
                matchAcitveDialogListener.sendWheat(ids,manIds,girlIds);
            dismiss();
        } else {
            ToastUtil.showToast("没有可邀请上麦的用户");
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        // Any later callback finds a null listener and skips the forward.
        setMatchAcitveDialogListener(null);
        // 避免内存泄露
        if(getDialog() != null){
            getDialog().setOnDismissListener(null);
            getDialog().setOnCancelListener(null);
        }
        super.onDestroy();
    }

    public interface MatchAcitveDialogListener {
        void sendWheat(ArrayList<String> ids,ArrayList<String> manids,ArrayList<String> girlids);

        void sendOnWheatNormal(String userId,int status);

        void sendOnAllowWheat(String userId,String name,String headImg,int type,VipStatusBean.Data vip_info);
    }

    @Override
    public void onWheatNormal(String userId, int status) {
        if (matchAcitveDialogListener != null) {
            matchAcitveDialogListener.sendOnWheatNormal(userId,status);
        }
        dismiss();
    }

    @Override
    public void onAllowWheat(MatchPartyRoomUserListBean.PartyRoomUser dto) {
        if (matchAcitveDialogListener != null) {
            matchAcitveDialogListener.sendOnAllowWheat(dto.getDto().getTypeId()+"",dto.getDto().getName(),dto.getDto().getHeadImg(),dto.getDto().getType(),dto.getDto().getVip_info());
        }
        dismiss();
    }

    @Override
    public void showDialogLoading(String loadTip) {

    }

    @Override
    public void hideDialogLoading() {

    }

    @Override
    public void refreshRoomUserList(MatchPartyRoomUserListBean data) {
        mPageLoading.setVisibility(View.GONE);
        // The old list, which the adapter still holds, is emptied; then the field is pointed at
        // the fetched list and handed to the adapter, so both share one list again.
        matchUserBeanList.clear();
        matchUserBeanList = data.getData().getList();
        mMatchRoomUserAdapter.setNewData(matchUserBeanList);
        // No rows shows the empty message; otherwise the empty view is hidden.
        if(mMatchRoomUserAdapter.getData().size() > 0) {
            mEmptyView.hidden();
        } else {
            mEmptyView.showEmpty(0, "房间内没有用户");
        }
    }

    @Override
    public void showNetError(String errMsg, int errno) {

    }

    @Override
    public void onFailed() {
        // Hides the loader and shows the error state, whose retry fetches again.
        mPageLoading.setVisibility(View.GONE);
        mEmptyView.showError(0);
    }

    /**
     * The key under which the base DialogFragment saves the dialog state; onActivityCreated reads
     * it when restoring.
     */
    private static final String SAVED_DIALOG_STATE_TAG = "android:savedDialogState";
}
