/*
 * Binds a strip of topic cards in which both item types share one layout. Topic items show
 * new_img_url with "#" plus the topic text. Video items show img_url, fall back to the video-cover
 * icon, and use the fixed title "#相亲小视频". Card margins are then set by position so the outer edges
 * get 10dp and neighbouring cards 4dp on each side.
 */
package com.app.dynamic.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.app.dynamic.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.uikit.adapter.HBaseMultiItemQuickAdapter;
import com.melrivel.common.entity.dynamic.DynamicTopicBean;

import java.util.List;

public class DynamicHeadTopicAdapter extends HBaseMultiItemQuickAdapter<DynamicTopicBean.TopicData,BaseViewHolder> {


    public DynamicHeadTopicAdapter(List<DynamicTopicBean.TopicData> data) {
        super(data);
        // Both types map to the same layout, so only the branch in convert tells them apart.
        addItemType(DynamicTopicBean.TopicData.LAYOUT_TOPIC, R.layout.dynamic_head_item_topic);
        addItemType(DynamicTopicBean.TopicData.LAYOUT_VIDEO, R.layout.dynamic_head_item_topic);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicTopicBean.TopicData item) {
        TextView title = helper.getView(R.id.tv_topic);
        RelativeLayout content = helper.getView(R.id.content_view);
        ImageView img = helper.getView(R.id.img_topic);

        if(item.getItemType() == DynamicTopicBean.TopicData.LAYOUT_TOPIC){
            GlideUtils.getInstance().LoadContextBitmap(mContext,item.getNew_img_url(),img,0,0);
            title.setText("#"+item.getTopics());
        }else {
            GlideUtils.getInstance().LoadContextBitmap(mContext,item.getImg_url(),img,R.mipmap.icon_match_video_cover,R.mipmap.icon_match_video_cover);
            title.setText("#相亲小视频");

        }


        // Position 0 is checked before the last position, so a one-item list gets 10dp on the left
        // and 4dp on the right. Every branch sets margins because holders move between positions.
        if(helper.getAdapterPosition() == 0){
            // The cast requires content_view's parent in the item layout to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)content.getLayoutParams();
            params.setMargins(ScreenUtils.dip2px(mContext,10) , 0,ScreenUtils.dip2px(mContext,4), 0);
            content.setLayoutParams(params);
        }else if (helper.getAdapterPosition() == getItemCount()-1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)content.getLayoutParams();
            params.setMargins(ScreenUtils.dip2px(mContext,4) , 0,ScreenUtils.dip2px(mContext,10), 0);
            content.setLayoutParams(params);
        }else{
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)content.getLayoutParams();
            params.setMargins(ScreenUtils.dip2px(mContext,4) , 0,ScreenUtils.dip2px(mContext,4), 0);
            content.setLayoutParams(params);
        }

    }
}
