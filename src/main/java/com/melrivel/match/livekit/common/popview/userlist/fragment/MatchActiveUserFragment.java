/*
 * Shows a room's active users as a selectable list and returns the ids of the ticked ones. The
 * "sex" argument picks the source: 0 asks the presenter for the active male list, and any other
 * value asks for the active girl list. The presenter answers through refreshActiveUserList,
 * refreshActiveGirlList or onFailed. The fetch runs once, from whichever of initUiAndListener or
 * setUserVisibleHint first finds the page visible, and mIsDataInited guards it. isAll carries the
 * tick-all state across reloads: row taps update it, and each refresh applies it to every row.
 */
package com.melrivel.match.livekit.common.popview.userlist.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.loading.PageLoading;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.garsatix.manager.base.BaseFragment;
import com.melrivel.common.entity.match.info.MatchUserBean;
import com.melrivel.common.entity.match.list.MatchActiveGirlBean;
import com.melrivel.common.entity.match.list.MatchActiveUserBean;
import com.melrivel.common.entity.match.list.MatchRoomGirlListBean;
import com.melrivel.common.entity.match.list.MatchRoomUserListBean;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.popview.userlist.adapter.MatchActiveAdapter;
import com.melrivel.match.livekit.common.popview.userlist.iview.IMatchSelectView;
import com.melrivel.match.livekit.common.popview.userlist.presenter.MatchSelectPresenter;
import com.melrivel.match.livelog.LiveLog;

import java.util.ArrayList;
import java.util.List;

public class MatchActiveUserFragment extends BaseFragment<MatchSelectPresenter> implements IMatchSelectView {
	
	/* 是否初始化数据 */
	private boolean mIsDataInited;
	/* 用户活跃列表适配器*/
	private MatchActiveAdapter mMatchActiveAdapter;
	private RecyclerView mRecyclerView;
	private EmptyDefaultView mEmptyView;
	private PageLoading mPageLoading;
	
	/**
	 * roomId and sex are read from the arguments in initUiAndListener, and the error-retry handler
	 * and setUserVisibleHint reuse them.
	 */
	private String roomId;
	private int sex;

	/**
	 * True while every row is ticked. It starts true so the first load ticks all rows, and it
	 * becomes false once any row is unticked.
	 */
	private boolean isAll = true;


	/* 展示的房间用户*/
	private List<MatchUserBean> matchUserBeanList = new ArrayList<>();
	/* 选中的用户id*/
	private ArrayList<String> userIds = new ArrayList<>();

	@Override
	public void refreshRoomUserList(MatchRoomUserListBean bean) {

	}

	@Override
	public void refreshActiveUserList(MatchActiveUserBean bean) {
		LiveLog.W(getClass(),"获取到用户活跃数据");
		mPageLoading.setVisibility(View.GONE);
		matchUserBeanList.clear();
		List<MatchUserBean> user_list = bean.getData().getUser_list();
		mMatchActiveAdapter.addData(user_list);
		if (user_list.size()>0){
			mEmptyView.hidden();
		}else{
			mEmptyView.showEmpty(0,"暂无活跃男用户");
		}
		// Applies isAll to the new rows, so a reload keeps the all-or-none choice but not any
		// single row's tick.
		makeAlls();
	}

	@Override
	public void refreshRoomGirlList(MatchRoomGirlListBean bean) {

	}

	@Override
	public void refreshActiveGirlList(MatchActiveGirlBean bean) {
		LiveLog.W(getClass(),"获取到妹子活跃数据");
		mPageLoading.setVisibility(View.GONE);
		matchUserBeanList.clear();
		List<MatchUserBean> girl_list = bean.getData().getGirl_list();
		mMatchActiveAdapter.addData(girl_list);
		if (girl_list.size()>0){
			mEmptyView.hidden();
		}else{
			mEmptyView.showEmpty(0,"暂无活跃女用户");
		}
		makeAlls();
	}

	@Override
	public void allowToUserOnWheat(MatchUserBean matchUser) {

	}
	
	@Override
	public void refuseToUserOnWheat(MatchUserBean matchUser) {

	}
	
	@Override
	public void onFailed() {
		mPageLoading.setVisibility(View.GONE);
		// The retry click on the error view, set up in initUiAndListener, fetches the list again
		// for the current sex.
		mEmptyView.showError(0);
	}
	
	/**
	 * Refills the one shared userIds list on each call from rows whose selected flag is set, in
	 * list order. The same ArrayList is returned every time, so an earlier result changes on the
	 * next call. With no rows it comes back empty.
	 */
	public ArrayList<String> getUserIds() {

		userIds.clear();
		if (matchUserBeanList.size()>0){
			for (MatchUserBean matchUserBean : matchUserBeanList) {
				if (matchUserBean.isSelected()){
					userIds.add(String.valueOf(matchUserBean.getId()));
				}
			}
		}
		return userIds;
	}

	@Override
	protected int getLayoutView() {
		return R.layout.fragment_active_user;
	}

	@Override
	public void initUiAndListener(View view) {
		// The arguments must hold roomId and sex before this runs. roomId is also handed to the
		// presenter for its requests.
		roomId = getArguments().getString("roomId");
		sex = getArguments().getInt("sex");
		isAll = true;
		mPresenter.setRoomId(roomId);
		mPageLoading = view.findViewById(R.id.active_page_loading);
		mRecyclerView = view.findViewById(R.id.match_active_recycler);
		LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mMatchActiveAdapter = new MatchActiveAdapter(R.layout.item_match_room_user,matchUserBeanList,sex);
		mRecyclerView.setAdapter(mMatchActiveAdapter);
		mEmptyView = new EmptyDefaultView(getActivity());
		mEmptyView.setMarginBottom(0);
		mEmptyView.setPaddingTop(0);
		mEmptyView.setPaddingBottom(0);
		mEmptyView.setiEmptyDefaultView(new IEmptyDefaultView() {
			@Override
			public void onErrorClickRefresh() {
				if (sex == 0){
					mPresenter.fetchActiveUserList(roomId);
				}else{
					mPresenter.fetchActiveGirlList(roomId);
				}
			}
		});
		mMatchActiveAdapter.setEmptyView(mEmptyView);

		mMatchActiveAdapter.setMatchActiveAdapterAdapterLisenter(new MatchActiveAdapter.MatchActiveAdapterAdapterLisenter() {
			@Override
			public void onItemSelect() {
				// Starts true and turns false at the first unticked row. For example, rows ticked,
				// ticked, unticked give false, and an empty list leaves it true.
				boolean isAllSelector = true;
				for (MatchUserBean matchUserBean : matchUserBeanList) {
					if (!matchUserBean.isSelected()){
						isAllSelector = false;
						break;
					}
				}
				isAll = isAllSelector;
			}
		});
		// Fetches now only if the page is already visible; otherwise setUserVisibleHint fetches
		// later.
		if (!mIsDataInited && getUserVisibleHint()) {
			if (sex == 0){
				mPresenter.fetchActiveUserList(roomId);
			}else{
				mPresenter.fetchActiveGirlList(roomId);
			}
			mIsDataInited = true;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isVisible() stays false until the view is attached, so a hint that arrives before
		// initUiAndListener cannot fetch with unread roomId and sex. mIsDataInited stops a second
		// fetch when the page is shown again.
		if (isVisibleToUser && isVisible() && !mIsDataInited) {
			if (sex == 0){
				mPresenter.fetchActiveUserList(roomId);
			}else{
				mPresenter.fetchActiveGirlList(roomId);
			}
			mIsDataInited = true;
		}
	}
	
	/**
	 * Sets every row to isAll and then redraws. For example, after the user unticks one of three
	 * rows isAll is false, so the next refresh leaves all rows unticked.
	 */
	private void makeAlls() {
		if(isAll){
			for (MatchUserBean matchUserBean : matchUserBeanList) {
				matchUserBean.setSelected(true);
			}
			mMatchActiveAdapter.notifyDataSetChanged();
		}else{
			for (MatchUserBean matchUserBean : matchUserBeanList) {
				matchUserBean.setSelected(false);
			}
			mMatchActiveAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initToolBar(TitleBuilder titleBuilder) {
		setToolBarVisible(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


}
