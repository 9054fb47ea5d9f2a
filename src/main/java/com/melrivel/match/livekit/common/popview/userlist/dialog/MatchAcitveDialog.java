/*
 * Shows a full-screen dialog anchored at the bottom with two swipeable pages: a room-user list at
 * index 0 and an active-user list at index 1. The user switches pages with the two tab buttons or
 * by swiping, and both paths update currentIndex, the tab backgrounds and the commit button text.
 * The commit button reads the selected ids from the current page's fragment. Page 0 sends them to
 * the listener's sendWheat, and page 1 sends them to sendInvitation after a network check. Row
 * actions from the room-user page are also forwarded to the listener, and each forward closes the
 * dialog.
 */
package com.melrivel.match.livekit.common.popview.userlist.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.util.NetWorkUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.popview.userlist.adapter.MatchFragmentAdapter;
import com.melrivel.match.livekit.common.popview.userlist.fragment.MatchActiveUserFragment;
import com.melrivel.match.livekit.common.popview.userlist.fragment.MatchRoomUserFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the caller's arguments, the visible page index and the two page fragments. Every forward
 * checks the listener for null and skips the call if none has been set.
 */
public class MatchAcitveDialog extends DialogFragment {

    private String roomId;
    /**
     * Filled from the "sex" argument; Bundle.getInt returns 0 when the key is absent, the same as
     * this default.
     */
    private int sex = 0;

    /**
     * Visible page, 0 or 1. The commit handler uses it to choose which fragment's ids to send and
     * which listener method to call.
     */
    private int currentIndex = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // With showsDialog off, the base onActivityCreated skips its own dialog setup, so only the
        // steps below do it. The flag is turned back on right after so show and dismiss still
        // treat this fragment as a dialog.
        if(getShowsDialog()) {
            setShowsDialog(false);
        }

        super.onActivityCreated(savedInstanceState);

        setShowsDialog(true);
        View dialogView = getView();
        if (dialogView != null) {
            // The view becomes the dialog's content, so it must not already have a parent. For a
            // fragment shown as a dialog the inflate container is null, which leaves the root
            // unattached.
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
                // The nested bundle is what the base DialogFragment saved under this key, so
                // restoring it returns the dialog window's own state.
                getDialog().onRestoreInstanceState(mStatus);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is created, because the dialog is built with this style.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreen);
    }

    public void setMatchAcitveDialogListener(MatchAcitveDialogListener matchAcitveDialogListener) {
        this.matchAcitveDialogListener = matchAcitveDialogListener;
    }

    private MatchAcitveDialogListener matchAcitveDialogListener;

    private MatchActiveUserFragment matchActiveUserFragment;
    private MatchRoomUserFragment matchRoomUserFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs getDialog() to exist already. It must request the no-title feature before
        // setContentView, which only happens later in onActivityCreated.
        setDialogFragmentAnimation();
        View view = inflater.inflate(R.layout.dialog_match_active, container);

        final TextView leftBtn = view.findViewById(R.id.match_select_left_btn);
        final TextView rightBtn = view.findViewById(R.id.match_select_right_btn);
        final TextView cancelBtn = view.findViewById(R.id.match_active_cancel_btn);
        final TextView commitBtn = view.findViewById(R.id.match_active_commit_btn);
        View backView = view.findViewById(R.id.back_view);
        View allView = view.findViewById(R.id.acitve_view);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if(getArguments()!=null){
            sex = getArguments().getInt("sex");
            roomId = getArguments().getString("roomId");
        }

        final ViewPager mViewPager = view.findViewById(R.id.match_fragment_viewpager);
        List<Fragment> list = new ArrayList<>();
        matchRoomUserFragment = new MatchRoomUserFragment();
        // Row actions from the room-user page go straight to the host listener. Each one closes
        // the dialog even when no listener is set.
        matchRoomUserFragment.setmMatchRoomUserFragmentLisenter(new MatchRoomUserFragment.MatchRoomUserFragmentLisenter() {
            @Override
            public void onWheatFree(String userId) {
                if (matchAcitveDialogListener != null) {
                    matchAcitveDialogListener.sendOnWheatFree(userId);
                }
                dismiss();
            }

            @Override
            public void onWheatNormal(String userId) {
                if (matchAcitveDialogListener != null) {
                    matchAcitveDialogListener.sendOnWheatNormal(userId);
                }
                dismiss();
            }

            @Override
            public void onAllowWheat(String userId, String homdImg, String name, VipStatusBean.Data vip_info) {
                if (matchAcitveDialogListener != null) {
                    matchAcitveDialogListener.sendOnAllowWheat(userId, homdImg, name, vip_info);
                }
                dismiss();
            }
        });
        Bundle bundle = new Bundle();
        bundle.putInt("sex", sex);
        bundle.putString("roomId",roomId);
        // The room-user page receives this dialog's own argument bundle. The active-user page gets
        // a new bundle that holds only sex and roomId.
        matchRoomUserFragment.setArguments(getArguments());
        list.add(matchRoomUserFragment);
        matchActiveUserFragment = new MatchActiveUserFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("sex", sex);
        bundle1.putString("roomId",roomId);
        matchActiveUserFragment.setArguments(bundle1);
        list.add(matchActiveUserFragment);
        // The list order fixes the page indices (room users at 0, active users at 1), which
        // currentIndex and the commit handler rely on.
        MatchFragmentAdapter adapter = new MatchFragmentAdapter(getChildFragmentManager(), list);
        mViewPager.setAdapter(adapter);

        // An empty handler still makes the view clickable, so taps on it are consumed here instead
        // of reaching views beneath it.
        allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentIndex = 0;
                leftBtn.setBackgroundResource(R.drawable.dialog_left_select_corner);
                rightBtn.setBackgroundResource(R.drawable.dialog_right_nomal_corner);
                // When the page actually changes, this also fires onPageSelected, which applies
                // the same styling again.
                mViewPager.setCurrentItem(0);
                commitBtn.setText("邀请上麦");
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentIndex = 1;
                leftBtn.setBackgroundResource(R.drawable.dialog_left_nomal_corner);
                rightBtn.setBackgroundResource(R.drawable.dialog_right_select_corner);
                mViewPager.setCurrentItem(1);
                commitBtn.setText("邀请进房间");
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 counts as the second page. This callback does not fire
                // for the starting page, so currentIndex starting at 0 has to match page 0.
                if (position == 0) {
                    currentIndex = 0;
                    leftBtn.setBackgroundResource(R.drawable.dialog_left_select_corner);
                    rightBtn.setBackgroundResource(R.drawable.dialog_right_nomal_corner);
                    commitBtn.setText("邀请上麦");
                } else {
                    currentIndex = 1;
                    leftBtn.setBackgroundResource(R.drawable.dialog_left_nomal_corner);
                    rightBtn.setBackgroundResource(R.drawable.dialog_right_select_corner);
                    commitBtn.setText("邀请进房间");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: after the right tab is tapped currentIndex is 1, so the active-user
                // page's ids go through the network check to sendInvitation.
                if (currentIndex == 0) {
                    commitWheatData(matchRoomUserFragment.getUserIds());
                } else {
                    ArrayList<String> ids = matchActiveUserFragment.getUserIds();
                    commitInvitationData(ids);
                }
            }
        });
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back closes the dialog but returns false, so the key is not consumed and the
                // dialog's default handling still runs.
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
     * Sizes the window to fill the screen, anchored at the bottom, with the up/down animation.
     * Zero decor padding and a transparent ColorDrawable remove the default inset and background,
     * and taps outside do not cancel.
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

    private void commitWheatData(ArrayList<String> ids) {
        // An empty selection keeps the dialog open with a prompt. A non-empty one dismisses even
        // without a listener.
        if (ids.size() > 0) {
            if (matchAcitveDialogListener != null)
                matchAcitveDialogListener.sendWheat(ids);
            dismiss();
        } else {
            ToastUtil.showToast("请选择上麦用户");
        }
    }

    private void commitInvitationData(ArrayList<String> ids) {
        // The network check comes first, so with no connection only that toast appears, even when
        // the selection is empty.
        boolean isNetwork = NetWorkUtils.isNetworkConnected(BaseApplication.getInstance());
        if (!isNetwork) {
            ToastUtil.showToast("网络连接失败");
            return;
        }
        if (ids.size() > 0) {
            if (matchAcitveDialogListener != null)
                matchAcitveDialogListener.sendInvitation(ids);
            dismiss();
        } else {
            ToastUtil.showToast("请选择邀请用户");
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        // After this, any late row or commit callback finds a null listener and skips the forward.
        setMatchAcitveDialogListener(null);
        if (matchRoomUserFragment != null) {
            matchRoomUserFragment.onDestroy();
        }
        if (matchActiveUserFragment != null) {
            matchActiveUserFragment.onDestroy();
        }
        // 避免内存泄露
        if(getDialog() != null){
            getDialog().setOnDismissListener(null);
            getDialog().setOnCancelListener(null);
        }
        super.onDestroy();
    }

    public interface MatchAcitveDialogListener {
        void sendWheat(ArrayList<String> ids);

        void sendOnWheatNormal(String userId);

        void sendOnWheatFree(String userId);

        void sendOnAllowWheat(String userId,String name,String headImg,VipStatusBean.Data vip_info);

        void sendInvitation(ArrayList<String> ids);
    }

    /**
     * The same key the base DialogFragment uses when it saves the dialog state, so the restore in
     * onActivityCreated finds it.
     */
    private static final String SAVED_DIALOG_STATE_TAG = "android:savedDialogState";
}
