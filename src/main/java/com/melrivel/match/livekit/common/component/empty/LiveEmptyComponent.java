/*
 * Full-page overlay for the room screen that covers a finished room, a room that failed to load,
 * and an empty or failed room list. initView inflates the layout lazily on first use, adds it
 * hidden to the root view and reuses it after that. Each show method calls initView and show
 * first, then switches which parts are visible and sets the text. The finished-room and
 * failed-room cases also request a room list and show up to four other rooms. Clicks go to the
 * listener, and hiddenEmptyView hides the page and cancels that request.
 */
package com.melrivel.match.livekit.common.component.empty;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.home.UserListDataBean;
import com.melrivel.common.entity.match.info.MatchRoomInfo;
import com.melrivel.common.entity.match.list.MacthListRoomBean;
import com.melrivel.match.R;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livekit.common.component.LiveBaseComponent;
import com.melrivel.match.livekit.common.component.LiveBaseComponentPresenter;
import com.melrivel.match.livekit.common.component.LiveBaseParam;

import java.util.List;

/**
 * 房间已结束 / 加载失败 / 列表为空 的整页视图。
 * 视图在第一次显示时才创建，所以列表页不渲染组件也能使用。
 */
public class LiveEmptyComponent extends LiveBaseComponent<LiveBaseParam, LiveEmptyComponentListener> {

    /*最多推荐的房间数*/
    private static final int MAX_RECOMMEND = 4;

    /**
     * Null until initView runs; once it is non-null, the layout has been inflated and added.
     */
    private RelativeLayout emptyRootView;
    private ImageView backView;
    private LinearLayout hostView;
    private ImageView headView;
    private TextView nameView;
    private TextView tipView;
    private ImageView emptyImageView;
    private TextView retryView;
    private TextView recommendTitleView;
    private LinearLayout recommendListView;

    /**
     * A presenter of its own, used only for the recommendation request, so hiding or destroying
     * the page can cancel that request.
     */
    private LiveBaseComponentPresenter presenter = new LiveBaseComponentPresenter();
    /**
     * The host fields start empty and never become null, because the setters map null to an empty
     * string; this keeps the length check in the host click from failing.
     */
    private String hostId = "";
    private String hostName = "";
    private String hostHead = "";

    public LiveEmptyComponent(ViewGroup rootView, Context context, LiveEmptyComponentListener listener, CallEnums.CallModeType modeType) {
        super(rootView, context, listener, modeType);
    }

    @Override
    protected void createComponent(boolean isRecreate, LiveBaseParam params) {
        // Ignores isRecreate and params; inflation happens at most once, so rendering again does
        // not add a second page.
        initView();
    }

    private void initView() {
        // This guard makes initView idempotent, and every show method relies on it to create the
        // view on demand.
        if (emptyRootView != null) return;
        // Inflated with attachToRoot false so layout params come from the root view; it is added
        // at the end, after all listeners are set.
        View view = LayoutInflater.from(context).inflate(R.layout.match_empty_layout, rootView, false);
        emptyRootView = view.findViewById(R.id.match_empty_root_view);
        backView = view.findViewById(R.id.match_empty_back);
        hostView = view.findViewById(R.id.match_empty_host_view);
        headView = view.findViewById(R.id.match_empty_head);
        nameView = view.findViewById(R.id.match_empty_name);
        tipView = view.findViewById(R.id.match_empty_tip);
        emptyImageView = view.findViewById(R.id.match_empty_image);
        retryView = view.findViewById(R.id.match_empty_retry);
        recommendTitleView = view.findViewById(R.id.match_empty_recommend_title);
        recommendListView = view.findViewById(R.id.match_empty_recommend_list);

        // 整页拦截点击，不透到下面的房间
        emptyRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onEmptyComponentLeaveBack();
            }
        });
        hostView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id must be longer than five characters because the first five are dropped
                // before parsing; for example "girl_123" becomes 123. A shorter id ends the click
                // with no callback.
                if (listener != null && hostId.length() > 5) {
                    UserListDataBean bean = new UserListDataBean();
                    try {
                        // A tail that is not a number, or that is beyond int range, lands in the
                        // catch and drops the click.
                        bean.setId(Integer.parseInt(hostId.substring(5)));
                    } catch (NumberFormatException e) {
                        return;
                    }
                    bean.setUsername(hostName);
                    bean.setHeadImg(hostHead);
                    listener.onEmptyComponentClickUserInfo(bean);
                }
            }
        });
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before the listener is told, so the reload starts with the page already
                // gone; hiding also cancels any recommendation request.
                hiddenEmptyView();
                if (listener != null) listener.onEmptyComponentClickError();
            }
        });
        // Added hidden; only show() makes it visible.
        emptyRootView.setVisibility(View.GONE);
        rootView.addView(emptyRootView);
    }

    @Override
    public View componentView() {
        // Null until a show method or renderComponent has inflated the view.
        return emptyRootView;
    }

    /**
     * 房间已结束：显示红娘信息和推荐房间
     *
     * @param roomId     已结束的房间
     * @param roomName   房间名
     * @param masterHead 红娘头像
     * @param masterName 红娘昵称
     */
    public void showEmptyView(String roomId, String roomName, String masterHead, String masterName) {
        // hostId is not set here; call setHostId first if the host click should open the profile.
        initView();
        show();
        // A null head or name becomes empty, so the text view and the image loader get a string.
        hostHead = masterHead == null ? "" : masterHead;
        hostName = masterName == null ? "" : masterName;
        backView.setVisibility(View.VISIBLE);
        hostView.setVisibility(View.VISIBLE);
        emptyImageView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        nameView.setText(hostName);
        tipView.setText("直播已结束");
        GlideUtils.getInstance().LoadContextCircleBitmap(context, hostHead, headView, R.mipmap.touxiang, R.mipmap.touxiang);
        // Passing roomId lets the recommendations skip the room that just ended.
        fetchRecommendRooms(roomId);
    }

    /**
     * 红娘的用户 id（girl_xx），点击头像进入资料页
     */
    public void setHostId(String hostId) {
        // Null maps to empty, which the host click treats as too short and ignores.
        this.hostId = hostId == null ? "" : hostId;
    }

    /**
     * 房间加载失败
     */
    public void showFailedView(String roomId, String errorMsg) {
        initView();
        show();
        backView.setVisibility(View.VISIBLE);
        hostView.setVisibility(View.GONE);
        emptyImageView.setVisibility(View.VISIBLE);
        emptyImageView.setImageResource(R.mipmap.icon_match_empty_error);
        // No retry in this state; only the back button and any recommended rooms lead away.
        retryView.setVisibility(View.GONE);
        // A null or empty message falls back to the default text.
        tipView.setText(TextUtils.isEmpty(errorMsg) ? "房间加载失败" : errorMsg);
        fetchRecommendRooms(roomId);
    }

    /**
     * 房间列表为空
     */
    public void showAudioEmptyListView() {
        initView();
        show();
        backView.setVisibility(View.GONE);
        hostView.setVisibility(View.GONE);
        emptyImageView.setVisibility(View.VISIBLE);
        emptyImageView.setImageResource(R.mipmap.icon_match_empty_list);
        retryView.setVisibility(View.GONE);
        tipView.setText("暂时还没有房间哦");
        // The list states clear and hide any recommendations left over from an earlier room state.
        hiddenRecommend();
    }

    /**
     * 房间列表加载失败，点击重试
     */
    public void showAudioFailedView(String msg) {
        initView();
        show();
        backView.setVisibility(View.GONE);
        hostView.setVisibility(View.GONE);
        emptyImageView.setVisibility(View.VISIBLE);
        emptyImageView.setImageResource(R.mipmap.icon_match_empty_error);
        retryView.setVisibility(View.VISIBLE);
        tipView.setText(TextUtils.isEmpty(msg) ? "加载失败，点击重试" : msg);
        hiddenRecommend();
    }

    public void hiddenEmptyView() {
        if (emptyRootView != null) {
            emptyRootView.setVisibility(View.GONE);
        }
        // Also cancels the pending recommendation request.
        presenter.cancelRequest();
    }

    private void show() {
        // Relies on initView having run; every caller calls it first.
        emptyRootView.setVisibility(View.VISIBLE);
        // Moves the page above its siblings in the root view so it covers anything added after it.
        emptyRootView.bringToFront();
    }

    private void hiddenRecommend() {
        recommendTitleView.setVisibility(View.GONE);
        recommendListView.removeAllViews();
        recommendListView.setVisibility(View.GONE);
    }

    /**
     * 推荐正在直播的其他相亲房
     */
    private void fetchRecommendRooms(final String roomId) {
        // Old items are cleared first, so nothing stale shows while the request is pending.
        hiddenRecommend();
        try {
            presenter.requestData(LiveService.getInstance().girlListRoomV2(1), new BaseCallBack() {
                @Override
                public void onSuccess(Object data) {
                    MacthListRoomBean bean = (MacthListRoomBean) data;
                    // Missing data or page leaves the recommendations hidden; refreshRecommend
                    // checks the list.
                    if (bean.getData() != null && bean.getData().getPage() != null) {
                        refreshRecommend(bean.getData().getPage().getList(), roomId);
                    }
                }

                @Override
                public void onFaild(Object object) {
                }

                @Override
                public void onNetWorkError(String msg) {
                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    private void refreshRecommend(List<MatchRoomInfo> list, String roomId) {
        // Nothing to do without an inflated page or a list.
        if (emptyRootView == null || list == null) return;
        recommendListView.removeAllViews();
        int count = 0;
        for (final MatchRoomInfo info : list) {
            // Caps the shown rooms at MAX_RECOMMEND; count grows only for rooms that are actually
            // added.
            if (count >= MAX_RECOMMEND) break;
            // Ids are compared as strings, so the ended room is skipped; rooms with no ext info
            // are skipped because the head image comes from it. Example: ids 7, 9, 12, 15, 20 and
            // 22 with roomId "9" show 7, 12, 15 and 20.
            if (String.valueOf(info.getId()).equals(roomId) || info.getExtInfo() == null) continue;
            View item = LayoutInflater.from(context).inflate(R.layout.item_match_empty_room, recommendListView, false);
            ImageView imageView = item.findViewById(R.id.item_match_empty_room_img);
            TextView nameText = item.findViewById(R.id.item_match_empty_room_name);
            nameText.setText(info.getName());
            GlideUtils.getInstance().LoadContextBitmap(context, info.getExtInfo().getHostHeadImg(), imageView, R.mipmap.touxiang, R.mipmap.touxiang);
            // info is captured per item, so each item opens its own room; the page is hidden
            // before the listener switches rooms.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hiddenEmptyView();
                    if (listener != null) listener.onEmptyComponentRefreshNewRoom(info);
                }
            });
            recommendListView.addView(item);
            count++;
        }
        // The title and list stay hidden when every room was skipped or the list was empty.
        if (count > 0) {
            recommendTitleView.setVisibility(View.VISIBLE);
            recommendListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroyComponent() {
        // Stops the recommendation request and drops the listener; the view stays attached, but
        // later clicks reach no listener.
        presenter.cancelRequest();
        listener = null;
    }
}
