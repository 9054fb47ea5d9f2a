/*
 * Shows the user's paged match history with pull-to-refresh and load-more. Each record can open a
 * user or girl profile, re-enter a room, or start a one-to-one video chat. page holds the last
 * page requested: refresh and the error retry reset it to 1, load-more increments it, and a failed
 * load-more steps it back. The presenter answers through onRefreshList, which replaces the list
 * for page 1 and appends to it for later pages, or through showNetError. Room entry copies the
 * record's room fields into current_info before the permission check, so
 * onRequestMatchPermissionsSuccess can finish the join.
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
import com.lanvelor.module.recommend.adapter.RecommendRecordAdapter;
import com.lanvelor.module.recommend.iview.IRecordView;
import com.lanvelor.module.recommend.presenter.RecordPresenter;
import com.garsatix.manager.base.BaseFragment;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.SingleVideoProEntrance;
import com.melrivel.callkit.permisson.CallPermissonCallBack;
import com.melrivel.callkit.permisson.CallPermissonManager;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.ExclusiveJoinDialog;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.common.entity.match.info.MatchJoinDataInfo;
import com.melrivel.common.entity.recommend.RecordBean;
import com.melrivel.match.livekit.core.LiveMatchManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecommendRecordFragment extends BaseFragment<RecordPresenter> implements IRecordView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{

    /**
     * Backing list for the adapter. A page-1 result replaces this reference, and later pages are
     * appended to it.
     */
    private List<RecordBean.RecordInfo> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private EmptyDefaultView emptyDefaultView;
    private RecommendRecordAdapter adapter;
    /**
     * One-based number of the page last requested from getPairHistoryList.
     */
    private int page = 1;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_record;
    }

    @Override
    public void initUiAndListener(View view) {
        recyclerView = view.findViewById(R.id.rv_list);
        refreshLayout = view.findViewById(R.id.refresh_view);
        initRecycle();
        mPresenter.getPairHistoryList(page);
    }

    @Override
    public void initToolBar(TitleBuilder builder){
        setToolBarVisible(View.GONE);
    }

    private void initRecycle(){
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshing(false);
        emptyDefaultView = new EmptyDefaultView(getActivity());
        emptyDefaultView.setiEmptyDefaultView(new IEmptyDefaultView() {
            @Override
            public void onErrorClickRefresh() {
                // A retry from the error view starts over from the first page.
                page = 1;
                mPresenter.getPairHistoryList(page);
            }
        });
        adapter = new RecommendRecordAdapter(R.layout.item_recommend_record,list);
        adapter.setOnRecordClickListener(new RecommendRecordAdapter.OnRecordClickListener() {
            @Override
            public void gotoUserDetail(String user_id) {
                // Opens the user detail screen by routing a URI whose id query value is user_id.
                String router_pro = "huhuspeed://userInfo/user_detail_activity?id=" +user_id;
                RouterUtil.openActivityByRouter(getActivity(), router_pro);
            }


            @Override
            public void gotoGirlDetail(String user_id) {
                // Works the same way as gotoUserDetail, but routes to the girl detail screen.
                String router_pro = "huhuspeed://userInfo/girl_detail_activity?id=" +user_id;
                RouterUtil.openActivityByRouter(getActivity(), router_pro);
            }

            @Override
            public void gotoRoom(RecordBean.RecordInfo info,int type) {
                // Type 0 joins the room stored on the record itself; any other type joins the room
                // held in its pair info.
                if (type == 0){
                    joinRoom(info.getRoom_create_id(),info.getChannel_name(),info.getRoom_id(),info.getRoom_create_name(),
                            info.getRoom_create_headimg(),info.getRoom_sole_type());
                }else{
                    joinRoom(info.getPair_info().getRoom_create_id(),info.getPair_info().getChannel_name(),info.getPair_info().getRoom_id(),
                            info.getPair_info().getRoom_create_name(),info.getPair_info().getRoom_create_headimg(),info.getPair_info().getRoom_sole_type());

                }
            }

            @Override
            public void gotoSinglePro(RecordBean.RecordInfo info) {
                //进入视频聊天
                UserListDataBean dataBean = new UserListDataBean();
                // Only the girl's id, head image and name are filled in. Together with the
                // context, these are all this call passes to startGirlVideoProChannel.
                dataBean.setId(info.getGirl_id());
                dataBean.setHeadImg(info.getHead_img());
                dataBean.setUsername(info.getName());
                AsyncBaseLogs.makeLog(this.getClass(), "用户点击进入视频聊");
                SingleVideoProEntrance.getInstance()
                        .startGirlVideoProChannel(mContext, dataBean,null);
            }
        });
        // Reaching the end of the list calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this);
        adapter.setEmptyView(emptyDefaultView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefreshList(List<RecordBean.RecordInfo> DataBeans,int pageNum,boolean isLastPage) {
        // Page 1 is a fresh load. It replaces the list, and when the result is empty it shows the
        // empty message instead of setting any load-more state.
        if (pageNum == 1){
            this.list = DataBeans;
            refreshLayout.setRefreshing(false);
            if (list.size()==0){
                adapter.setNewData(list);
                emptyDefaultView.showEmpty(4,"没有相亲记录");
            }else{
                adapter.setNewData(list);
                // loadMoreEnd marks that there are no further pages, so reaching the bottom stops
                // requesting more. loadMoreComplete lets the next load-more fire.
                if (isLastPage){
                    adapter.loadMoreEnd();
                }else{
                    adapter.loadMoreComplete();
                }
            }
        }else{
            refreshLayout.setRefreshing(false);
            // Later pages are appended. For example, after pages 1 and 2 of 10 rows each, the
            // adapter holds 20 rows.
            list.addAll(DataBeans);
            adapter.setNewData(list);
            if (isLastPage){
                adapter.loadMoreEnd();
            }else{
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void showNetError(String message, int errorCode) {
        super.showNetError(message, errorCode);
        refreshLayout.setRefreshing(false);
        // A failed load-more undoes its page++, so the retry asks for the same page. For example,
        // if page 3 fails, page goes back to 2 and the next load-more requests 3 again. A failed
        // page 1 leaves page at 1.
        if (page > 1){
            page--;
            adapter.loadMoreFail();
        }
        // The error state is set on every failure, but the adapter shows this view only while it
        // has no rows.
        emptyDefaultView.showError(4);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts paging from page 1.
        page = 1;
        mPresenter.getPairHistoryList(page);
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the page before requesting it; showNetError rolls it back if the request fails.
        page++;
        mPresenter.getPairHistoryList(page);
    }

    /**
     * Pending room join. It is read by onRequestMatchPermissionsSuccess to finish a join that
     * waited on permission, and it is cleared once an exclusive room or, on that path, a
     * matchmaker room starts.
     */
    private MatchJoinDataInfo current_info;

    private void joinRoom(int create_id,String channel_name,int room_id,String match_name,String head_image,int room_sole_type){
        // Copies the room fields into a new MatchJoinDataInfo, so the later permission path has
        // everything it needs without the original record.
        current_info = new MatchJoinDataInfo();
        current_info.setCreateId(create_id);
        current_info.setChannel_name(channel_name);
        current_info.setRoomId(room_id);
        current_info.setHostName(match_name);
        current_info.setHostHeadImg(head_image);
        current_info.setType(room_sole_type);
        CallPermissonManager.checkVideoPermissonByFragment(this, 24, new CallPermissonCallBack() {
            @Override
            public void hasPermisson() {
                //关闭dialog
                if (mPermissonDialog != null) {
                    // Dismisses the dialog only when it is still referenced and showing and the
                    // activity is not finishing, which is the same guard used in
                    // onRequestMatchPermissionsSuccess.
                    if (mPermissonDialog.get() != null && mPermissonDialog.get().isShowing() && getActivity() != null
                            && !getActivity().isFinishing())
                        mPermissonDialog.get().dismiss();
                }

                // The user is master when their uid equals the creator id; the flag is passed
                // through to the room start calls.
                boolean master = UserStorage.getInstance().getUid() == create_id;
                if (room_sole_type == 1) { //专属房
                    if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                        // Normal users confirm through a dialog before entering an exclusive room;
                        // other user types enter directly.
                        showExclusiveDialog(current_info,master);
                    } else {
                        joinExclusiveRoom(current_info,master);
                    }
                }else{
                    AsyncBaseLogs.makeLog(this.getClass(), "进入相亲房间");
                    // This path uses the method's own parameters rather than current_info.
                    LiveMatchManager.matchMakerStart(mContext, master, "", channel_name, String.valueOf(room_id),
                            "girl_" + String.valueOf(create_id),match_name,head_image);
                }
            }

            @Override
            public void showDialog(PermissonDialog dialog) {
                // Held weakly so the fragment does not keep the dialog alive after it closes.
                mPermissonDialog = new WeakReference<PermissonDialog>(dialog);
            }

            @Override
            public void hasNoPermisson() {
            }
        });
    }

    private void joinExclusiveRoom(MatchJoinDataInfo info,boolean master) {
        AsyncBaseLogs.makeLog(this.getClass(), "进入专属房间");
        LiveMatchManager.matchExclusiveStart(mContext,  master, "", info.getChannel_name(),String.valueOf(info.getRoomId()),
                "girl_" + String.valueOf(info.getCreateId()),info.getHostName(),info.getHostHeadImg());
        // Clearing current_info stops onRequestMatchPermissionsSuccess from entering this room
        // again.
        current_info = null;
    }

    private void showExclusiveDialog(MatchJoinDataInfo info,boolean master) {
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
        super.onRequestMatchPermissionsSuccess();

        if (mPermissonDialog != null) {
            if (mPermissonDialog.get() != null && mPermissonDialog.get().isShowing() && getActivity() != null
                    && !getActivity().isFinishing())
                mPermissonDialog.get().dismiss();
        }

        // Resumes the join prepared by joinRoom, with the same room-type branching as its
        // hasPermisson callback.
        if (current_info != null){
            boolean master = UserStorage.getInstance().getUid() == current_info.getCreateId();
            if (current_info.getType() == 1) { //专属房
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    showExclusiveDialog(current_info,master);
                } else {
                    joinExclusiveRoom(current_info,master);
                }
            }else{
                AsyncBaseLogs.makeLog(this.getClass(), "进入相亲房间");
                LiveMatchManager.matchMakerStart(mContext, master, "", current_info.getChannel_name(), String.valueOf(current_info.getRoomId()),
                        "girl_" + String.valueOf(current_info.getCreateId()),current_info.getHostName(),current_info.getHostHeadImg());
                // Clears the pending join once the matchmaker room has started.
                current_info = null;
            }
        }
    }

    private WeakReference<PermissonDialog> mPermissonDialog;
}
