/*
 * Shows one person's list of moments, read from launch parameters, in a vertical RecyclerView. The
 * toolbar step reads the title, id and sex parameters. The UI step passes sex to the presenter,
 * wires the adapter's callbacks to routes or presenter calls, and asks the presenter for the
 * moments of that id. The presenter reports back through resultCallBack, zanSuccess and
 * unZanSuccess. An event-bus subscription re-renders the list when a DynamicListUpdateEvent
 * arrives.
 */
package com.lanvelor.module.user.detail;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.app.dynamic.adapter.DynamicAdapter;
import com.app.dynamic.event.DynamicListUpdateEvent;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mzule.activityrouter.annotation.Router;
import com.google.gson.Gson;
import com.lanvelor.R;
import com.lanvelor.module.user.detail.iview.IDataDynamicView;
import com.lanvelor.module.user.detail.presenter.DataDynamicPresenter;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.bigimage.ImageInfoActivity;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.common.entity.dynamic.DynamicBean;
import com.melrivel.common.entity.home.UserListDataBean;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

@Router("huhuspeed://userInfo/data_dynamic_activity")
public class UserOrGirlDynamicActivity extends BaseActivity<DataDynamicPresenter> implements IDataDynamicView {

    private RecyclerView mRecyclerView;
    private DynamicAdapter mDynamicAdapter;
    private String title;
    private String inComeId;
    private int sex;

    /**
     * This is the list given to the adapter, and zanSuccess and unZanSuccess read items from it by
     * adapter position, so its order must match the rows shown.
     */
    private List<DynamicBean.ListData> mListInfoItem = new ArrayList<>();

    @Override
    protected int getLayoutView() {
        return R.layout.activity_user_or_girl_dynamic;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }


    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton button) {
        switch (button) {
            case LEFT:
                finish();
                break;
        }
    }


    /**
     * Besides setting the title, this reads sex and inComeId, which initUiAndListener uses. It
     * must run first, and sex must be a numeric string or parseInt throws. A non-empty title gets
     * a suffix, otherwise a fixed title is shown.
     */
    @Override
    public void initToolBar(TitleBuilder builder) {
        title = getParamsFromActivity("title", "");
        inComeId = getParamsFromActivity("id", "");
        sex=Integer.parseInt(getParamsFromActivity("sex", "0"));
        if (title != null && title.length() > 0) {
            builder.setMiddleTitleText(title + "的动态").
                    setLeftDrawable(R.mipmap.icon_title_back_black);
        } else {
            builder.setMiddleTitleText("动态").
                    setLeftDrawable(R.mipmap.icon_title_back_black);
        }
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        mPresenter.setSex(sex);
        mRecyclerView = findViewById(R.id.data_dynamic_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Adds a 60dp bottom gap only to the row at position mListInfoItem.size(), the row just
        // after the last data item. For example, with 5 items the row at position 5 gets it.
        // Nothing is set while the list is empty.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                if (mListInfoItem != null && mListInfoItem.size() > 0) {


                    if (pos == mListInfoItem.size()) {
                        outRect.bottom = ScreenUtils.dip2px(UserOrGirlDynamicActivity.this, 60);
                    } else {
                        outRect.bottom = ScreenUtils.dip2px(UserOrGirlDynamicActivity.this, 0);
                    }
                }

            }
        });


        mDynamicAdapter = new DynamicAdapter(R.layout.dynamic_item_layout, mListInfoItem);
        // The adapter type is later read back by gotoDynamicDetail and sent as the type parameter.
        mDynamicAdapter.setType(2);


        mDynamicAdapter.setmDynamicAdapterLisenter(new DynamicAdapter.DynamicAdapterLisenter() {
            @Override
            public void zan(DynamicBean.ListData listData, int pos) {
                mPresenter.fetchZanData(listData.getId(), pos);
            }

            @Override
            public void unZan(DynamicBean.ListData listData, int pos) {
                mPresenter.fetchUnZanData(listData.getId(), pos);

            }

            // The moment's typeId is used as the person's id in the detail route, passed through a
            // UserListDataBean.
            @Override
            public void gotoUserDetail(DynamicBean.ListData listData) {
                UserListDataBean userListDataBean = new UserListDataBean();
                userListDataBean.setId(listData.getTypeId());
                String route="huhuspeed://userInfo/user_detail_activity" + "?id=" + userListDataBean.getId();
                RouterUtil.openActivityByRouter(UserOrGirlDynamicActivity.this, route);
            }

            @Override
            public void gotoGirlDetail(DynamicBean.ListData listData) {
                UserListDataBean userListDataBean = new UserListDataBean();
                userListDataBean.setId(listData.getTypeId());
                String route="huhuspeed://userInfo/girl_detail_activity" + "?id=" + userListDataBean.getId();
                RouterUtil.openActivityByRouter(UserOrGirlDynamicActivity.this, route);

            }

            @Override
            public void gotoChat(DynamicBean.ListData singleUserInfo) {

            }

            @Override
            public void gotoRoom(DynamicBean.ListData listData) {

            }

            @Override
            public void gotoTopic(DynamicBean.ListData listData, String topic) {
               // The route is built from the moment's own topic and topic id, with the topic name
               // URL-encoded so spaces or symbols survive in the query.
               String route= "huhuspeed://dynamic/dynamic_topic_activity"+"?topic="+Uri.encode(listData.getTopic())+"&topic_id="+listData.getTopicId();
                RouterUtil.openActivityByRouter(UserOrGirlDynamicActivity.this, route);
            }

            @Override
            public void gotoDynamicDetail(DynamicBean.ListData bean) {
                // The whole moment is serialized to JSON and URL-encoded into the route along with
                // its id and the adapter type.
                String json = new Gson().toJson(bean);
                String route="huhuspeed://dynamic/dynamic_detail_activity"+"?dynamic_id="+bean.getId()+"&type="+mDynamicAdapter.getType()+"&json="+Uri.encode(json);
                RouterUtil.openActivityByRouter(UserOrGirlDynamicActivity.this, route);
            }
        });

        mDynamicAdapter.setmDynamicAdapterImageLisenter(new DynamicAdapter.DynamicAdapterImageLisenter() {
            @Override
            public void gotoBigImage(DynamicBean.ListData listData, int pos) {
                // Gathers the URL of every image in the tapped moment, in order, so pos indexes
                // into this list.
                List<String> list = new ArrayList<String>();
                for (DynamicBean.ImgData imgData : listData.getImgs()) {
                    list.add(imgData.getImg_url());
                }


                UserOrGirlDynamicActivity.this.gotoBigImage((ArrayList<String>) list, pos);


            }
        });

        mRecyclerView.setAdapter(mDynamicAdapter);


        // inComeId comes from the "id" parameter with an empty default, so it must be a numeric
        // string here or parseInt throws.
        mPresenter.getDataListMoments(Integer.parseInt(inComeId));


    }

    /**
     * The viewer receives the full URL list plus the index to open at.
     */
    private void gotoBigImage(ArrayList<String> list, int pos) {
        Intent intent = new Intent(UserOrGirlDynamicActivity.this, ImageInfoActivity.class);
        intent.putStringArrayListExtra("imgURLList", list);
        intent.putExtra("current_position", pos);
        startActivity(intent);
    }


    /**
     * @Summary 动态请求结果
     */

    @Override
    public void resultCallBack(DynamicBean bean) {

        // A null data, moments or list all fall to the else branch, which shows the same
        // empty-state footer as an empty list.
        if (bean.getData() != null && bean.getData().getMoments() != null && bean.getData().getMoments().getList() != null) {
            // The old items are dropped before new ones are added, so each result replaces the
            // list rather than appending to it.
            mListInfoItem.clear();

            if (bean.getData().getMoments().getList() != null && bean.getData().getMoments().getList().size() == 0) {
                final View noData = getLayoutInflater().inflate(R.layout.no_loding, (ViewGroup) mRecyclerView.getParent(), false);
                TextView textView = noData.findViewById(R.id.tv_no_more_data);
                textView.setText("暂无动态");
                mDynamicAdapter.addFooterView(noData);
                mDynamicAdapter.loadMoreEnd(true);
            } else {
                List<DynamicBean.ListData> list = new ArrayList<>();
                list = bean.getData().getMoments().getList();
                for (DynamicBean.ListData data : list) {
                    // Caches each moment's like state, like count and comment count in
                    // UserStorage, keyed by the moment id as a string.
                    UserStorage.getInstance().updateZan("" + data.getId(), data.isLike(), data.getLikeCount());
                    UserStorage.getInstance().updatePing("" + data.getId(), data.getCommentsCount());
                }
                mDynamicAdapter.addData(list);

                // The page flag picks whether loading more is ended or just marked complete for
                // this page.
                if (bean.getData().getMoments().isLastPage()) {
                    mDynamicAdapter.loadMoreEnd();
                } else {
                    mDynamicAdapter.loadMoreComplete();
                }
            }
        } else {
            final View noData = getLayoutInflater().inflate(R.layout.no_loding, (ViewGroup) mRecyclerView.getParent(), false);
            TextView textView = noData.findViewById(R.id.tv_no_more_data);
            textView.setText("暂无动态");
            mDynamicAdapter.addFooterView(noData);
            mDynamicAdapter.loadMoreEnd(true);
        }
    }

    @Override
    public void zanSuccess(int pos) {
        // Only a row currently laid out has a view holder. For an off-screen position this is
        // null, and the row is left as is.
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(pos);
        if (viewHolder != null && viewHolder instanceof BaseViewHolder) {
            mDynamicAdapter.setZan((BaseViewHolder) viewHolder, mListInfoItem.get(pos));
        }
    }

    @Override
    public void unZanSuccess(int pos) {
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(pos);
        if (viewHolder != null && viewHolder instanceof BaseViewHolder) {
            mDynamicAdapter.setZan((BaseViewHolder) viewHolder, mListInfoItem.get(pos));
        }

    }


    /**
     * @Summary 刷新最新信息
     */
    @Subscriber(tag = "DynamicListUpdateEvent")
    private void updateUI(DynamicListUpdateEvent m) {
        // The refresh is posted to the looper of the calling thread instead of running inline.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mDynamicAdapter.notifyDataSetChanged();
            }
        });
    }


}
