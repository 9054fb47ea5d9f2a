/*
 * Shows a pull-to-refresh list of recommended rooms and, when one is tapped, enters that room once
 * video permissions are granted. The presenter fills the list through onRefreshList or reports
 * failure through showNetError. Both of these stop the refresh spinner and drive the empty view. A
 * tap stores the item in current_info before the permission check, so a grant that arrives later
 * through onRequestMatchPermissionsSuccess can still enter the same room. Room type 1 takes the
 * exclusive-room path, where normal users must first confirm a dialog; any other type starts a
 * matchmaker room.
 */
package com.lanvelor.module.recommend.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.widget.dialog.PermissonDialog;
import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvelor.R;
import com.lanvelor.module.recommend.adapter.RecommendLoveAdapter;
import com.lanvelor.module.recommend.iview.ILoveView;
import com.lanvelor.module.recommend.presenter.LovePresenter;
import com.garsatix.manager.base.BaseFragment;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.permisson.CallPermissonCallBack;
import com.melrivel.callkit.permisson.CallPermissonManager;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.ExclusiveJoinDialog;
import com.melrivel.common.entity.recommend.LoveBean;
import com.melrivel.match.livekit.core.LiveMatchManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecommendLoveFragment extends BaseFragment<LovePresenter> implements ILoveView ,SwipeRefreshLayout.OnRefreshListener{

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refresh_view;
    /**
     * Backing list for the adapter. onRefreshList replaces this reference, so the adapter is
     * pointed at the new list with setNewData each time.
     */
    private List<LoveBean.LoveInfo> loveList = new ArrayList<>();
    private EmptyDefaultView emptyDefaultView;
    private RecommendLoveAdapter adapter;
    /**
     * Set by joinRoom and read by onRequestMatchPermissionsSuccess, so a join that waits on a
     * permission grant can be resumed with the same item.
     */
    private LoveBean.LoveInfo current_info;//当前正在进入房间的信息

    @Override
    public void initUiAndListener(View view) {
        recyclerView = view.findViewById(R.id.rv_list);
        refresh_view = view.findViewById(R.id.refresh_view);
        initRecycle();
        mPresenter.getLoveList();
    }

    @Override
    public void initToolBar(TitleBuilder builder){
        setToolBarVisible(View.GONE);
    }

    private void initRecycle(){
        refresh_view.setRefreshing(false);
        refresh_view.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        emptyDefaultView = new EmptyDefaultView(getActivity());
        // Tapping the error state reloads the whole list.
        emptyDefaultView.setiEmptyDefaultView(new IEmptyDefaultView() {
            @Override
            public void onErrorClickRefresh() {
                mPresenter.getLoveList();
            }
        });
        adapter = new RecommendLoveAdapter(R.layout.item_recommend_love, loveList);
        // The adapter shows emptyDefaultView while it has no rows, so the empty or error state set
        // on that view becomes visible.
        adapter.setEmptyView(emptyDefaultView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a tap that comes too soon after the previous one, judged by the 800
                // passed to isFastDoubleClick, so one double tap cannot start two joins.
                if (AppCommon.isFastDoubleClick(800))return;
                // Skips a position that falls outside the current list, for example after the list
                // was replaced.
                if (loveList.size()>0 && position < loveList.size()){
                    joinRoom(loveList.get(position));
                }
            }
        });
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void onRefreshList(List<LoveBean.LoveInfo> listBeans) {
        refresh_view.setRefreshing(false);
        AsyncBaseLogs.makeELog("onRefreshList-->" + listBeans.size());
        this.loveList = listBeans;
        // An empty result still resets the adapter, so the old rows disappear before the empty
        // message is shown.
        if (loveList.size() == 0) {
            loveList.clear();
            adapter.setNewData(loveList);
            emptyDefaultView.showEmpty(4, "没有推荐数据");
        } else {
            adapter.setNewData(loveList);
        }
    }

    @Override
    public void showNetError(String message, int errorCode) {
        super.showNetError(message, errorCode);
        refresh_view.setRefreshing(false);
        // Switches to the error state, whose click calls getLoveList again.
        emptyDefaultView.showError(4);
    }



    private void joinRoom(LoveBean.LoveInfo info) {
        // Saved before the check so that a grant delivered to onRequestMatchPermissionsSuccess can
        // resume this same join.
        current_info = info;
        CallPermissonManager.checkVideoPermissonByFragment(this, 24, new CallPermissonCallBack() {
            @Override
            public void hasPermisson() {
                // The user is master when their uid equals the room creator's id. The flag is
                // passed on to the room start call.
                boolean master = UserStorage.getInstance().getUid() == info.getRoom_create_id();
                if (info.getRoom_type() == 1) { //专属房
                    if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                        showExclusiveDialog(info,master);
                    } else {
                        joinExclusiveRoom(info,master);
                    }
                }else{
                    AsyncBaseLogs.makeLog(this.getClass(), "进入相亲房间");
                    LiveMatchManager.matchMakerStart(mContext, master, "", info.getChannel_name(), String.valueOf(info.getRoom_id()),
                            "girl_" + String.valueOf(info.getRoom_create_id()),info.getName(),info.getHead_img());
                }
            }

            @Override
            public void showDialog(PermissonDialog dialog) {
                // Held weakly so the fragment does not keep the dialog alive.
                // onRequestMatchPermissionsSuccess uses it to close the dialog.
                mPermissonDialog = new WeakReference<PermissonDialog>(dialog);
            }

            @Override
            public void hasNoPermisson() {
            }
        });
    }

    private void joinExclusiveRoom(LoveBean.LoveInfo info,boolean master) {
        AsyncBaseLogs.makeLog(this.getClass(), "进入专属房间");
        LiveMatchManager.matchExclusiveStart(mContext,  master, "", info.getChannel_name(),String.valueOf(info.getRoom_id()),
                "girl_" + String.valueOf(info.getRoom_create_id()),info.getName(),info.getHead_img());
        // Clearing current_info stops onRequestMatchPermissionsSuccess from entering this room a
        // second time.
        current_info = null;
    }



    private void showExclusiveDialog(LoveBean.LoveInfo info,boolean master) {
        // Cancel only closes the dialog; only Commit enters the room.
        AppCommon.showExclusiveDialog(getContext(), new ExclusiveJoinDialog.CustomDialogButtonClickLisener() {
            @Override
            public void onCommit(ExclusiveJoinDialog dialog) {
                dialog.dismiss();
                joinExclusiveRoom(info,master);
            }

            @Override
            public void onCancel(ExclusiveJoinDialog dialog) {
                dialog.dismiss();
            }
        });
    }


    /**
     *  重写 获取到权限
     */
    @Override
    public void onRequestMatchPermissionsSuccess() {
        AsyncBaseLogs.makeELog("onRequestMatchPermissionsSuccess");
        super.onRequestMatchPermissionsSuccess();
        // Dismisses the permission dialog only if it is still referenced and showing and the
        // activity is not finishing.
        if (mPermissonDialog != null) {
            if (mPermissonDialog.get() != null && mPermissonDialog.get().isShowing() && getActivity() != null
                    && !getActivity().isFinishing())
                mPermissonDialog.get().dismiss();
        }

        // Repeats the room-type branching of hasPermisson, using the item saved by joinRoom.
        if (current_info != null) {
            boolean master = UserStorage.getInstance().getUid() == current_info.getRoom_create_id();
            if (current_info.getRoom_type() == 1) { //专属房
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    showExclusiveDialog(current_info,master);
                } else {
                    joinExclusiveRoom(current_info,master);
                }
            }else{
                AsyncBaseLogs.makeLog(this.getClass(), "进入相亲房间");
                LiveMatchManager.matchMakerStart(mContext, master, "", current_info.getChannel_name(), String.valueOf(current_info.getRoom_id()),
                        "girl_" + String.valueOf(current_info.getRoom_create_id()),current_info.getName(),current_info.getHead_img());
                current_info = null;
            }
        }
    }


    private WeakReference<PermissonDialog> mPermissonDialog;


    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the whole list, because this list has no paging.
        if (mPresenter != null){
            mPresenter.getLoveList();
        }
    }
}
