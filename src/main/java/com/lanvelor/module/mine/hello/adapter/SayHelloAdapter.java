/*
 * Binds each greeting entry (text, optional image, optional recording, review status) into a list
 * row and sends row taps to one registered listener. convert fills the row's views and attaches
 * click handlers. The recordPaths list is shared by all rows and holds the recordings currently
 * marked as playing, so a recycled row still shows the right play or stop icon. Play taps add a
 * URL to that list or remove it, delete stops the item's playback first, and refreshState empties
 * the list when the host reports that playback has ended.
 */
package com.lanvelor.module.mine.hello.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvelor.R;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.person.SayHelloNewBean;

import java.util.ArrayList;
import java.util.List;

public class SayHelloAdapter extends HBaseQuickAdapter<SayHelloNewBean.Data,BaseViewHolder> {


    /**
     * Receiver for row actions; while it is null, taps do nothing except the toasts shown for a
     * missing image or recording.
     */
    private SayHelloAdapterLisenter mSayHelloAdapterLisenter;

    /**
     * URLs started through the play button and not yet stopped; add only happens after a contains
     * check, so each URL appears at most once.
     */
    private List<String> recordPaths = new ArrayList<>();

    /**
     * Defaults to true; a change through setShowDelete only reaches rows when they are next bound.
     */
    private boolean showDelete = true;

    public void setmSayHelloAdapterLisenter(SayHelloAdapterLisenter lisenter) {
        this.mSayHelloAdapterLisenter = lisenter;
    }

    public void setShowDelete(boolean show){
        showDelete = show;
    }

    public SayHelloAdapter(int layoutResId, @Nullable List<SayHelloNewBean.Data> data) {
        super(layoutResId, data);
    }

    /**
     * Runs for every bind, including recycled rows, so each visibility, icon and listener is set
     * again on every call.
     */
    @Override
    protected void convert(BaseViewHolder holder, final SayHelloNewBean.Data item) {

        final TextView contentView = holder.getView(R.id.say_content_view);
        final ImageView imageView = holder.getView(R.id.say_img_view);
        final ImageView say_r_play = holder.getView(R.id.say_r_play);
        TextView commitText = holder.getView(R.id.say_r_commit_text);
        RelativeLayout commitBtn = holder.getView(R.id.say_r_commit_btn);
        RelativeLayout deleteBtn = holder.getView(R.id.say_delete_btn);
        View viewPlay = holder.getView(R.id.view_play);
        if (showDelete) {
            deleteBtn.setVisibility(View.VISIBLE);
        } else {
            deleteBtn.setVisibility(View.GONE);
        }
        contentView.setText(item.getContent());
        if (item.getImg_url() != null && item.getImg_url().length() > 0) {
            imageView.setVisibility(View.VISIBLE);
            GlideUtils.getInstance().LoadContextBitmap(mContext, item.getImg_url(), imageView,0,0);
        }else {
            // INVISIBLE rather than GONE keeps the image slot's space in the layout, and the grey
            // background fills the empty slot.
            imageView.setVisibility(View.INVISIBLE);
            imageView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        }
        if (item.getVideo_url() != null && item.getVideo_url().length() > 0) {
            say_r_play.setVisibility(View.VISIBLE);
            viewPlay.setVisibility(View.VISIBLE);
        }else {
            say_r_play.setVisibility(View.INVISIBLE);
            viewPlay.setVisibility(View.INVISIBLE);
        }
        // Status 0 shows "under review" and 2 shows "not passed", both grey; 1 shows "send" in the
        // main colour; any other value leaves both views as they were.
        switch (item.getStatus()){
            case 0:
                commitText.setText("审核中");
                commitBtn.setBackgroundResource(R.drawable.gray_color_corners);
                break;
            case 1:
                commitText.setText("发送");
                commitBtn.setBackgroundResource(R.drawable.main_color_corners);
                break;
            case 2:
                commitText.setText("未通过");
                commitBtn.setBackgroundResource(R.drawable.gray_color_corners);
                break;
        }
        // Toggles by membership in recordPaths: an absent URL is played, added and shown with the
        // stop icon; a present one is stopped, removed and shown with the play icon.
        say_r_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getVideo_url() != null && item.getVideo_url().length() > 0) {
                    if (mSayHelloAdapterLisenter != null) {
                        if (!recordPaths.contains(item.getVideo_url())) {
                            mSayHelloAdapterLisenter.onPlayRecord(item.getVideo_url());
                            recordPaths.add(item.getVideo_url());
                            item.setPlay(true);
                            say_r_play.setImageResource(R.mipmap.icon_stop_list);
                        }else {
                            mSayHelloAdapterLisenter.onListPlayStop(item.getVideo_url());
                            recordPaths.remove(item.getVideo_url());
                            item.setPlay(false);
                            say_r_play.setImageResource(R.mipmap.z_bofang_list);
                        }

                    }
                }else {
                    ToastUtil.showToast("未提交录音");
                }
            }
        });
        // Rebuilds the icon from the shared list on each bind; a null video URL is never in the
        // list, so it gets the play icon.
        if (recordPaths.contains(item.getVideo_url())) {
            say_r_play.setImageResource(R.mipmap.icon_stop_list);
        }else {
            say_r_play.setImageResource(R.mipmap.z_bofang_list);
        }
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status 1 forwards the tap; in the other states the button does nothing.
                if (item.getStatus() ==1) {
                    if (mSayHelloAdapterLisenter != null) {
                        mSayHelloAdapterLisenter.onGotoAudit(item);
                    }
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getImg_url() != null && item.getImg_url().length() > 0) {
                    if (mSayHelloAdapterLisenter != null) {
                        mSayHelloAdapterLisenter.onGotoBigImage(item.getImg_url());
                    }
                }else {
                    ToastUtil.showToast("未提交图片");
                }
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSayHelloAdapterLisenter != null) {
                    // Stops a playing item and drops its URL from recordPaths before onSayDel, so
                    // the list keeps no URL of a deleted entry.
                    if (item.isPlay()) {
                        mSayHelloAdapterLisenter.onListPlayStop(item.getVideo_url());
                        recordPaths.remove(item.getVideo_url());
                        item.setPlay(false);
                        say_r_play.setImageResource(R.mipmap.z_bofang_list);
                    }
                    mSayHelloAdapterLisenter.onSayDel(item);
                }
            }
        });
    }

    /**
     * Callbacks the host implements; URLs are passed as stored on the item.
     */
    public interface SayHelloAdapterLisenter{

        void onPlayRecord(String url);

        void onGotoAudit(SayHelloNewBean.Data data);

        void onGotoBigImage(String img_url);

        void onListPlayStop(String url);

        void onSayDel(SayHelloNewBean.Data data);
    }


    // When playback is no longer active, reset all play icons
    public void refreshState(String url,boolean isState) {
        // Only false acts: it clears recordPaths and every item's play flag, then rebinds all rows
        // so each shows the play icon; true does nothing.
        if (!isState) {
            recordPaths.clear();
            for (SayHelloNewBean.Data data : getData()) {
                data.setPlay(false);
            }
            notifyDataSetChanged();
        }
    }
}
