/*
 * Shows the users now in a room, with those who applied listed first, and passes allow and free
 * actions on them to a host listener. The "sex" argument picks the source: 0 asks the presenter
 * for the room's male list, and any other value asks for its girl list, once in initUiAndListener.
 * The adapter reports row actions to this fragment, which forwards them to the
 * MatchRoomUserFragmentLisenter set by the host. An allow on the male list first goes through the
 * presenter's canOnVedio, while the view callback allowToUserOnWheat ends in the same
 * allowToWheat. getUserIds returns the ids of ticked rows.
 */
package com.melrivel.match.livekit.common.popview.userlist.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.baselibrary.bean.person.VipStatusBean;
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
import com.melrivel.match.livekit.common.popview.userlist.adapter.MatchRoomUserAdapter;
import com.melrivel.match.livekit.common.popview.userlist.iview.IMatchSelectView;
import com.melrivel.match.livekit.common.popview.userlist.presenter.MatchSelectPresenter;

import java.util.ArrayList;
import java.util.List;

public class MatchRoomUserFragment extends BaseFragment<MatchSelectPresenter> implements IMatchSelectView,MatchRoomUserAdapter.MatchRoomUserAdapterLisenter{
	
	/* 房间用户列表适配器*/
	private MatchRoomUserAdapter mMatchRoomUserAdapter;
	private RecyclerView mRecyclerView;
	private EmptyDefaultView mEmptyView;
	private PageLoading mPageLoading;

	/* 展示的房间用户*/
	private List<MatchUserBean> matchUserBeanList = new ArrayList<>();
	/* 选中的用户id*/
	private ArrayList<String> userIds = new ArrayList<>();

	/**
	 * 0 selects the male lists and the presenter check on allow. 1 makes allowToWheat read the
	 * headImg and username fields.
	 */
	private int mSex = 0;
	/**
	 * Host receiver for row actions. It is null until setmMatchRoomUserFragmentLisenter is called,
	 * and every forward is skipped while it is null.
	 */
	private MatchRoomUserFragmentLisenter mMatchRoomUserFragmentLisenter;

	@Override
	public void refreshRoomUserList(MatchRoomUserListBean bean) {
		mPageLoading.setVisibility(View.GONE);
		matchUserBeanList.clear();
		// Applicants are flagged appay, and all rows start ticked. Applicants are added before
		// ordinary users so they head the list.
		List<MatchUserBean> apply_user_list = bean.getData().getApply_user_list();
		for (MatchUserBean matchUserBean : apply_user_list) {
			matchUserBean.setAppay(true);
			matchUserBean.setSelected(true);
		}
		List<MatchUserBean> user_list = bean.getData().getUser_list();
		for (MatchUserBean matchUserBean : user_list) {
			matchUserBean.setSelected(true);
		}
		mMatchRoomUserAdapter.addData(apply_user_list);
		mMatchRoomUserAdapter.addData(user_list);
		// Emptiness is judged on the adapter's data after both adds, so one non-empty part is
		// enough to hide the empty view.
		if (mMatchRoomUserAdapter.getData().size()>0){
			mEmptyView.hidden();
		}else{
			mEmptyView.showEmpty(0,"房间内没有男用户");
		}
	}

	@Override
	public void refreshActiveUserList(MatchActiveUserBean matchActiveUserBean) {

	}

	@Override
	public void refreshActiveGirlList(MatchActiveGirlBean matchActiveUserBean) {

	}

	@Override
	public void refreshRoomGirlList(MatchRoomGirlListBean bean) {
		mPageLoading.setVisibility(View.GONE);
		matchUserBeanList.clear();
		// Same steps as refreshRoomUserList, using the girl fields of the response.
		List<MatchUserBean> apply_girl_list = bean.getData().getApply_girl_list();
		for (MatchUserBean matchUserBean : apply_girl_list) {
			matchUserBean.setAppay(true);
			matchUserBean.setSelected(true);
		}
		List<MatchUserBean> girl_list = bean.getData().getGirl_list();
		for (MatchUserBean matchUserBean : girl_list) {
			matchUserBean.setSelected(true);
		}
		mMatchRoomUserAdapter.addData(apply_girl_list);
		mMatchRoomUserAdapter.addData(girl_list);
		if (mMatchRoomUserAdapter.getData().size()>0){
			mEmptyView.hidden();
		}else{
			mEmptyView.showEmpty(0,"房间内没有女用户");
		}
	}

	@Override
	public void allowToUserOnWheat(MatchUserBean matchUser) {
		allowToWheat(matchUser);
	}
	
	@Override
	public void refuseToUserOnWheat(MatchUserBean matchUser) {
		// Clears the apply flag only on the first row whose id equals the refused user's, then
		// redraws. An id that is not in the list changes nothing.
		for (MatchUserBean matchUserBean : matchUserBeanList) {
			if (matchUserBean.getId() == matchUser.getId()){
				matchUserBean.setAppay(false);
				mMatchRoomUserAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onWheatFree(String userId) {
		if (mMatchRoomUserFragmentLisenter != null){
			mMatchRoomUserFragmentLisenter.onWheatFree(userId);
		}
	}

	@Override
	public void onWheatNormal(String userId) {
		if (mMatchRoomUserFragmentLisenter != null){
			mMatchRoomUserFragmentLisenter.onWheatNormal(userId);
		}
	}

	@Override
	public void onAllowWheat(MatchUserBean matchUserBean) {
		// For sex 0 the presenter's canOnVedio check runs with the id and nickname, and nothing is
		// forwarded here; with a null presenter the tap does nothing. Other values forward at
		// once.
		if (mSex == 0) {
			if (mPresenter != null) {
				mPresenter.canOnVedio(matchUserBean,String.valueOf(matchUserBean.getId()),matchUserBean.getNickname());
			}
		}else{
			allowToWheat(matchUserBean);
		}
	}

	/**
	 * Picks the display fields by sex: with mSex 1 the head image and name come from headImg and
	 * username, otherwise from headimgurl and nickname. The id is sent as a string together with
	 * the VIP info. Nothing happens without a listener.
	 */
	private void allowToWheat(MatchUserBean matchUserBean) {
		if (mMatchRoomUserFragmentLisenter != null){
			String headIamge = matchUserBean.getHeadimgurl();
			String nickName = matchUserBean.getNickname();
			if (mSex == 1) {
				headIamge = matchUserBean.getHeadImg();
				nickName = matchUserBean.getUsername();
			}
			mMatchRoomUserFragmentLisenter.onAllowWheat(String.valueOf(matchUserBean.getId()), nickName, headIamge,matchUserBean.getVip_info());
		}
	}

	@Override
	public void onSelectedItem(MatchUserBean matchUserBean) {
		changeSelectedAll();
	}

	private void changeSelectedAll() {

	}

	@Override
	public void onFailed() {
		mPageLoading.setVisibility(View.GONE);
		mEmptyView.showError(0);
	}



	/**
	 * Implemented by the host to act on row actions. userId is the row id as a string.
	 */
	public interface MatchRoomUserFragmentLisenter{
		public void onWheatFree(String userId);
		public void onWheatNormal(String userId);
		public void onAllowWheat(String userId, String nickName, String headIamge, VipStatusBean.Data vip_info);
	}

	public void setmMatchRoomUserFragmentLisenter(MatchRoomUserFragmentLisenter matchRoomUserFragmentLisenter) {
		mMatchRoomUserFragmentLisenter = matchRoomUserFragmentLisenter;
	}

	/**
	 * Refills the shared userIds list with the ids of selected rows in list order and returns the
	 * same instance each time. With no rows the result is empty.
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
	public void initToolBar(TitleBuilder titleBuilder) {
		setToolBarVisible(View.GONE);
	}

	@Override
	protected int getLayoutView() {
		return R.layout.fragment_room_user;
	}

	@Override
	public void initUiAndListener(View view) {
		// The arguments must hold sex and roomId. The room id goes only to the presenter, whose
		// room fetch methods take no arguments.
		mSex = getArguments().getInt("sex");
		String roomId = getArguments().getString("roomId");
		mPresenter.setRoomId(roomId);
		mPageLoading = view.findViewById(R.id.user_page_loading);
		mRecyclerView = view.findViewById(R.id.match_room_recycler);
		LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mMatchRoomUserAdapter = new MatchRoomUserAdapter(R.layout.item_match_room_user,matchUserBeanList,mSex);
		// The adapter's row events come back to this fragment's MatchRoomUserAdapterLisenter
		// methods.
		mMatchRoomUserAdapter.setmMatchRoomUserAdapterLisenter(this);
		mRecyclerView.setAdapter(mMatchRoomUserAdapter);
		mEmptyView = new EmptyDefaultView(getActivity());
		mEmptyView.setMarginBottom(0);
		mEmptyView.setPaddingTop(0);
		mEmptyView.setPaddingBottom(0);
		mEmptyView.setiEmptyDefaultView(new IEmptyDefaultView() {
			@Override
			public void onErrorClickRefresh() {
				// The retry repeats the first fetch for the same sex.
				if (mSex == 0){
					mPresenter.fetchRoomUserList();
				}else{
					mPresenter.fetchRoomGirlList();
				}
			}
		});
		mMatchRoomUserAdapter.setEmptyView(mEmptyView);
		// Fetches as soon as the page is set up, unlike the active-user page, which waits until it
		// is visible.
		if (mSex == 0){
			mPresenter.fetchRoomUserList();
		}else{
			mPresenter.fetchRoomGirlList();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


}
