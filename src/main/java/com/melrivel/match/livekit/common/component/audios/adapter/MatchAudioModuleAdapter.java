/*
 * Drives the outer list of the audio component, which has a type-1000 wheat row and a type-1001
 * normal row, each holding a horizontal inner list. The constructor builds both inner
 * MatchAudioItemAdapters from the data source's voice, mute and normal lists. Each inner adapter
 * is installed the first time its row binds. The inner adapters' item clicks are relayed to this
 * adapter's own click listener. Refreshes mostly just notify the inner adapters, while the
 * animation refresh fetches a new list each time.
 */
package com.melrivel.match.livekit.common.component.audios.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.uikit.adapter.HBaseMultiItemQuickAdapter;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.audios.bean.MatchAudioTypeListBean;

import java.util.List;

public class MatchAudioModuleAdapter extends HBaseMultiItemQuickAdapter<MatchAudioTypeListBean, BaseViewHolder> implements MatchAudioItemAdapter.MatchAudioItemAdapterClickLisenter {
    private MatchAudioModuleAdapterClickLisenter iMatchAudioModuleAdapterClickLisenter;
    private RecyclerView normalListView;
    private RecyclerView wheatListView;
    private String roomId;


    private MatchAudioModuleAdapterDataSource iDataSource;

    /**
     * The wheat adapter uses view type 1, so its cells show mute state and animations. The normal
     * adapter uses type 0, which hides the voice control.
     */
    private MatchAudioItemAdapter mMatchWheatAdapter;
    private MatchAudioItemAdapter mMatchNormalAdapter;

    public MatchAudioModuleAdapter(List<MatchAudioTypeListBean> data, MatchAudioModuleAdapterDataSource iDataSource) {
        super(data);
        this.iDataSource = iDataSource;
        addItemType(1000, R.layout.item_audio_wheat);
        addItemType(1001, R.layout.item_audio_narmal);
        // The voice, mute and normal lists are fetched only here. The refresh methods below notify
        // these adapters but never fetch those lists again.
        mMatchWheatAdapter = new MatchAudioItemAdapter(R.layout.item_match_audio_user, iDataSource.getVoiceUserList());
        mMatchWheatAdapter.setViewType(1);
        mMatchWheatAdapter.setMuteList(iDataSource.getMuteUserList());
        mMatchWheatAdapter.setMatchAudioItemAdapterClickLisenter(this);
        mMatchNormalAdapter = new MatchAudioItemAdapter(R.layout.item_match_audio_user, iDataSource.getNormalUserList());
        mMatchNormalAdapter.setViewType(0);
        mMatchNormalAdapter.setMatchAudioItemAdapterClickLisenter(this);
        if (roomId != null) {
            mMatchWheatAdapter.setRoomId(roomId);
            mMatchNormalAdapter.setRoomId(roomId);
        }
    }

    /**
     * Forwards the id to both inner adapters; their cells pick it up on their next bind.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
        if (mMatchWheatAdapter != null) {
            mMatchWheatAdapter.setRoomId(roomId);
        }
        if (mMatchNormalAdapter != null) {
            mMatchNormalAdapter.setRoomId(roomId);
        }
    }

    public void setMatchAudioModuleAdapterClickLisenter(MatchAudioModuleAdapterClickLisenter iMatchAudioModuleAdapterClickLisenter) {
        this.iMatchAudioModuleAdapterClickLisenter = iMatchAudioModuleAdapterClickLisenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchAudioTypeListBean item) {
        // Type 1000 binds the wheat row, and every other type binds the normal row.
        if (item.getItemType() == 1000) {
            wheatListView = helper.getView(R.id.match_wheat_recycler);
            View mView = helper.getView(R.id.match_audio_center_line);
            // A rebind of the same row view keeps the inner adapter already installed, instead of
            // setting a new layout manager and adapter.
            if (wheatListView.getAdapter() == null) {
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                wheatListView.setLayoutManager(mLayoutManager);
                wheatListView.setAdapter(mMatchWheatAdapter);
            }
            // The center line is evaluated only when this row binds, which is why
            // refreshVoiceListView rebinds the outer rows on empty and non-empty changes.
            if (iDataSource.getVoiceUserList().size() > 0) {
                mView.setVisibility(View.VISIBLE);
            } else {
                mView.setVisibility(View.GONE);
            }
        } else {
            normalListView = helper.getView(R.id.match_normal_recycler);
            if (normalListView.getAdapter() == null) {
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                normalListView.setLayoutManager(mLayoutManager);
                normalListView.setAdapter(mMatchNormalAdapter);
            }

        }
    }

    //刷新麦上列表移除，或者添加数据
    private int oldVoiceSize = 0;

    /**
     * The outer rows are rebound only when the voice count goes from 0 to above 0, or from above
     * 0 to 0, so the center line toggles. Example: 0→1 and 2→0 rebind the rows; 1→2 refreshes only
     * the wheat list.
     */
    public void refreshVoiceListView() {
        if (oldVoiceSize == 0 && iDataSource.getVoiceUserList().size() > 0) {
            this.notifyDataSetChanged();
        }
        if (oldVoiceSize > 0 && iDataSource.getVoiceUserList().size() == 0) {
            this.notifyDataSetChanged();
        }
        // The wheat adapter is notified on every call, after any outer rebind. oldVoiceSize is
        // updated last, so the next call compares against this call's size.
        mMatchWheatAdapter.notifyDataSetChanged();
        oldVoiceSize = iDataSource.getVoiceUserList().size();
    }

    public void refreshNomalListView() {
        mMatchNormalAdapter.notifyDataSetChanged();
    }

    public void refreshMuteListView() {
        // Mute changes need only the wheat cells rebound, since only view type 1 reads the mute
        // list.
        mMatchWheatAdapter.notifyDataSetChanged();
    }

    public void refreshAnimationListView() {
        // Unlike the other lists, the animation list is fetched again from the data source on each
        // call.
        mMatchWheatAdapter.refeshAnimationList(iDataSource.getAnmitaionUserList());
    }


    /**
     * Relays clicks from either inner adapter; nothing is forwarded until
     * setMatchAudioModuleAdapterClickLisenter has been called.
     */
    @Override
    public void onClickVoice(String uid, String userNick, String userAvatar, boolean isMy) {
        if (iMatchAudioModuleAdapterClickLisenter != null) {
            iMatchAudioModuleAdapterClickLisenter.onClickVoice(uid, userNick, userAvatar, isMy);
        }
    }

    @Override
    public void onClickBg(String uid, String userNick, String userAvatar, boolean isMy) {
        if (iMatchAudioModuleAdapterClickLisenter != null) {
            iMatchAudioModuleAdapterClickLisenter.onClickBg(uid, userNick, userAvatar, isMy);
        }
    }


    /**
     * Supplies the lists shown by the inner adapters; LiveAudioComponent implements it by asking
     * its listener.
     */
    public interface MatchAudioModuleAdapterDataSource {
        List<String> getVoiceUserList();

        List<String> getNormalUserList();

        List<String> getMuteUserList();

        List<String> getAnmitaionUserList();
    }

    /**
     * Receives item clicks from both inner lists.
     */
    public interface MatchAudioModuleAdapterClickLisenter {

        void onClickVoice(String uid, String userNick, String userAvatar, boolean isMy);

        void onClickBg(String uid, String userNick, String userAvatar, boolean isMy);
    }
}
