/*
 * Shows the list of popular greetings in a vertical RecyclerView and routes each row action
 * outward. Greeting and deleting go to the presenter, avatar taps open the image viewer, and audio
 * play or stop requests go to an OnPlayListener set by the host. initUiAndListener builds the
 * adapter over sayBeanList, attaches the empty view, then asks for hot data. The presenter answers
 * through onRequestListSuccess, onRefreshSayView and onDelSuccess. The listener may stay unset,
 * since each call to it is null-checked.
 */
package com.lanvelor.module.mine.hello.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.baselibrary.widget.dialog.CustomDialog;
import com.android.baselibrary.widget.empty.EmptyDefaultView;
import com.android.baselibrary.widget.empty.IEmptyDefaultView;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.R;
import com.lanvelor.module.mine.hello.adapter.SayHelloHotAdapter;
import com.lanvelor.module.mine.hello.iview.ISayNewHelloView;
import com.lanvelor.module.mine.hello.presenter.SayNewHelloPresenter;
import com.garsatix.manager.base.BaseFragment;
import com.garsatix.manager.bigimage.ImageInfoActivity;
import com.melrivel.common.AppCommon;
import com.melrivel.common.entity.person.SayHelloNewBean;

import java.util.ArrayList;
import java.util.List;

public class SayHelloHotFragment extends BaseFragment<SayNewHelloPresenter> implements ISayNewHelloView {
    private RecyclerView recyclerView;
    private SayHelloHotAdapter mSayHelloAdapter;
    /**
     * Starts empty so the adapter has a list to wrap before the first reply; onRequestListSuccess
     * later swaps in the list from the server reply.
     */
    private List<SayHelloNewBean.Data> sayBeanList = new ArrayList<>();

    private EmptyDefaultView mEmptyView;
    private OnPlayListener listener;

    public void setOnPlayListener(OnPlayListener listener){
        this.listener = listener;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_say_hello;
    }

    @Override
    public void initUiAndListener(View view) {
        recyclerView = view.findViewById(R.id.say_list);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        mSayHelloAdapter = new SayHelloHotAdapter(R.layout.item_say_layout, sayBeanList);
        // Rows in the popular list get no delete control.
        mSayHelloAdapter.setShowDelete(false);
        mSayHelloAdapter.setmSayHelloAdapterLisenter(new SayHelloHotAdapter.SayHelloAdapterLisenter() {
            @Override
            public void onGotoAudit(SayHelloNewBean.Data data) {
                // The row id goes in as the second argument with an empty first one;
                // SayHelloMineFragment passes them the other way round.
                mPresenter.sayHi("", data.getId()+"");
            }

            @Override
            public void onPlayRecord(String audioURL) {
                if(listener != null){
                    listener.playAudio(audioURL);
                }
            }

            @Override
            public void onListPlayStop(String audioURL) {
                if(listener != null){
                    // The URL is not forwarded; the host only hears that playback of the list item
                    // should stop.
                    listener.playItemStop();
                }
            }

            @Override
            public void onGotoBigImage(String avatar) {
                // The viewer takes a list of image URLs plus a start index, so the single avatar
                // is wrapped in a one-item list and index 0 opens it.
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(avatar);

                Intent intent = new Intent(getActivity(), ImageInfoActivity.class);
                intent.putStringArrayListExtra("imgURLList",arrayList);
                intent.putExtra("current_position", 0);
                startActivity(intent);
            }

            @Override
            public void onSayDel(SayHelloNewBean.Data data) {
                // Asks "Delete this greeting?" first; only a confirm sends delHi with the id as
                // text, and either button closes the dialog.
                AppCommon.showNomalAlert(mContext, "提示", "是否要删除招呼？", true, new CustomDialog.CustomDialogButtonClickLisener() {
                    @Override
                    public void onCommit(CustomDialog customDialog) {
                        customDialog.dismiss();
                        mPresenter.delHi(String.valueOf(data.getId()));
                    }

                    @Override
                    public void onCancel(CustomDialog customDialog) {
                        customDialog.dismiss();
                    }
                });
            }
        });
        // Must run after the adapter is built, since initEmptyView attaches the empty view to it.
        initEmptyView();

        recyclerView.setAdapter(mSayHelloAdapter);
        mPresenter.fetchHotData();
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        setToolBarVisible(View.GONE);
    }

    @Override
    public void onCommitSuccess() {

    }

    private void initEmptyView() {
        mEmptyView = new EmptyDefaultView(getActivity());
        mSayHelloAdapter.setEmptyView(mEmptyView);
        mEmptyView.setiEmptyDefaultView(new IEmptyDefaultView() {
            @Override
            public void onErrorClickRefresh() {
                // Tapping retry on the error state repeats the initial hot-data request.
                mPresenter.fetchHotData();
            }
        });
    }

    @Override
    public void onRequestListSuccess(SayHelloNewBean sayHelloNewBean) {
        // Clears the list the adapter currently holds, then switches to the reply's hot list and
        // hands that to setNewData.
        if(sayBeanList != null)
            sayBeanList.clear();
        sayBeanList = sayHelloNewBean.getData().getHot_list();
        // The "No popular greetings yet" message only appears when the reply holds a list with
        // zero items; a null list skips it.
        if(sayBeanList != null && sayBeanList.size() == 0)
            mEmptyView.showEmpty(4, "暂无热门招呼");
        mSayHelloAdapter.setNewData(sayBeanList);
    }

    @Override
    public void onRefreshSayView() {
        ToastUtil.showToast("发送成功");
        // After a greeting is sent, the hot list is fetched again and the host is told through the
        // listener.
        mPresenter.fetchHotData();
        if(listener != null){
            listener.onRefreshSayView();
        }
    }

    @Override
    public void onDelSuccess(String id) {
        // Removes the first row whose numeric id equals the parsed id, and breaking right after
        // remove stops the for-each loop from going on over the changed list. For id "42", the row
        // with getId() 42 goes and the rest stay; a non-numeric id makes Integer.parseInt throw.
        for(SayHelloNewBean.Data data : sayBeanList){
            if(data.getId() == Integer.parseInt(id)){
                sayBeanList.remove(data);
                break;
            }
        }
        // Redraws the whole list, since the removed position is not tracked.
        mSayHelloAdapter.notifyDataSetChanged();
        ToastUtil.showLongToast("删除成功");
    }

    /**
     * Called by the host to pass the current audio URL and whether it is playing down to the
     * adapter.
     */
    public void refreshState(String audioURL, boolean isPlay){
        mSayHelloAdapter.refreshState(audioURL, isPlay);
    }

    /**
     * Implemented by the host to play audio for rows and to hear when a greeting was sent.
     */
    public interface OnPlayListener{
        void playAudio(String audioURL);
        void playItemStop();
        void onRefreshSayView();
    }
}
