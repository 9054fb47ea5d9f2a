/*
 * Binds UserListDataBean rows with last-modified distance time, age, location, name, signature,
 * avatar and a status area. Which location field is shown depends on tag and on UserStorage's girl
 * status. The status area depends on the item's pair room and video room, and it decides whether a
 * tap on the right area sends onSendMsg or onItemClick to the listener. Every
 * HomeMarkAnimationView seen when a row attaches is stored, so onRecycle can stop them all. setTag
 * must be called before rows bind, because convert calls tag.equals.
 */
package com.lanvelor.module.home.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GetTimeUtil;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.widget.home.HomeMarkAnimationView;
import com.android.baselibrary.widget.smalltip.SmallTipView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvelor.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.home.UserListDataBean;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class HomeBoyAdapter extends HBaseQuickAdapter<UserListDataBean, BaseViewHolder> {
    /**
     * May stay null; clicks are then ignored.
     */
    private OnItemSendMsgListener listener;
    private String tag;
    /**
     * Grows by each distinct animation view attached. onRecycle stops these views but does not
     * clear the list.
     */
    private List<HomeMarkAnimationView> animationViews = new ArrayList<>();

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Takes a raw List, so the element type is not checked here.
     */
    public HomeBoyAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final UserListDataBean item) {
        // The modify time is turned into a string and measured against the item's service time to
        // get the distance text.
        String str = "" + item.getModifyTime();
        helper.setText(R.id.boy_time_text, GetTimeUtil.getDistanceTime(str,item.getServiceTime()));
        ImageView img = helper.getView(R.id.boy_city_img_view);
        //匹配动画
        HomeMarkAnimationView homeMarkAnimationView = helper.getView(R.id.animation_view);

        TextView textViewMarkStatus = helper.getView(R.id.tv_mark_status);//状态tag
        TextView textViewMarkExclusive = helper.getView(R.id.tv_mark_exclusive);//专属tag
        ImageView sendMsg = helper.getView(R.id.send_msg);
        RelativeLayout rightView = helper.getView(R.id.view_right);
        SmallTipView sexView = helper.getView(R.id.boy_sex_view);

        sexView.refreshView(R.drawable.home_boy_sex_bg, R.mipmap.boy, String.valueOf(item.getAge()));
        final SmallTipView cityView = helper.getView(R.id.boy_city_view);
        // For the "HomeNomalFragment1" tag, location falls back from IP region to IP city to
        // province. For example, with no region and an IP city of "X", "X" is shown. If all are
        // empty, "未知" is set but the view is hidden.
        if (tag.equals("HomeNomalFragment1")){
            if (item.getIp_location_region()!=null && item.getIp_location_region().length()>0){
                cityView.refreshView(R.drawable.home_boy_city_bg,R.mipmap.home_weizhi,item.getIp_location_region());
                cityView.setVisibility(View.VISIBLE);
            }else if (item.getIp_location_city()!=null && item.getIp_location_city().length()>0){
                cityView.refreshView(R.drawable.home_boy_city_bg,R.mipmap.home_weizhi,item.getIp_location_city());
                cityView.setVisibility(View.VISIBLE);
            }else if (item.getProvince()!=null && item.getProvince().length()>0){
                cityView.refreshView(R.drawable.home_boy_city_bg,R.mipmap.home_weizhi,item.getProvince());
                cityView.setVisibility(View.VISIBLE);
            }else{
                cityView.refreshView(R.drawable.home_boy_city_bg,R.mipmap.home_weizhi,"未知");
                cityView.setVisibility(View.GONE);
            }

        }else{
            // For other tags, a true girl status adds the item's own city between IP city and
            // province. A false status uses the same chain as the tag branch.
            boolean isShowDetail = UserStorage.getInstance().getGirlStatus();
            if (isShowDetail){ //显示详细城市
                if (item.getIp_location_region()!=null && item.getIp_location_region().length()>0){
                    cityView.refreshView(R.drawable.home_boy_city_bg,R.mipmap.home_weizhi,item.getIp_location_region());
                    cityView.setVisibility(View.VISIBLE);
                }else if (item.getIp_location_city()!=null && item.getIp_location_city().length()>0){
                    cityView.refreshView(R.drawable.home_boy_city_bg,R.mipmap.home_weizhi,item.getIp_location_city());
                    cityView.setVisibility(View.VISIBLE);
                }else if (item.getCity()!=null && item.getCity().length()>0){
                    cityView.refreshView(R.drawable.home_boy_city_bg,R.mipmap.home_weizhi,item.getCity());
                    cityView.setVisibility(View.VISIBLE);
                }else if (item.getProvince()!=null && item.getProvince().length()>0){
                    cityView.refreshView(R.drawable.home_boy_city_bg,R.mipmap.home_weizhi,item.getProvince());
                    cityView.setVisibility(View.VISIBLE);
                }else{
                    cityView.refreshView(R.drawable.home_boy_city_bg,R.mipmap.home_weizhi,"未知");
                    cityView.setVisibility(View.GONE);
                }

            }else{
                if (item.getIp_location_region()!=null && item.getIp_location_region().length()>0){
                    cityView.refreshView(R.drawable.home_boy_city_bg,R.mipmap.home_weizhi,item.getIp_location_region());
                    cityView.setVisibility(View.VISIBLE);
                }else if (item.getIp_location_city()!=null && item.getIp_location_city().length()>0){
                    cityView.refreshView(R.drawable.home_boy_city_bg,R.mipmap.home_weizhi,item.getIp_location_city());
                    cityView.setVisibility(View.VISIBLE);
                }else if (item.getProvince()!=null && item.getProvince().length()>0){
                    cityView.refreshView(R.drawable.home_boy_city_bg,R.mipmap.home_weizhi,item.getProvince());
                    cityView.setVisibility(View.VISIBLE);
                }else{
                    cityView.refreshView(R.drawable.home_boy_city_bg,R.mipmap.home_weizhi,"未知");
                    cityView.setVisibility(View.GONE);
                }
            }

        }

        RelativeLayout match =  helper.getView(R.id.user_mark_match_view);//小红娘状态tag
        GifImageView matchStatus = helper.getView(R.id.user_match_image_view);//匹配状态

       // A pair room with ext info takes precedence over a video room. Only when neither has ext
       // info is the row treated as idle.
       if (item.getPairRoom()==null || item.getPairRoom().getExtInfo()==null){
            if (item.getVedioRoom()==null || item.getVedioRoom().getExtInfo()==null){

                // Every tag view's visibility is set in each branch because holders are reused.
                // Otherwise a status from an earlier row would stay visible.
                textViewMarkExclusive.setVisibility(View.GONE);
                match.setVisibility(View.GONE);
                matchStatus.setVisibility(View.GONE);

                textViewMarkStatus.setVisibility(View.GONE);
                //空闲之时，暂不展示聊天水波纹
                homeMarkAnimationView.setVisibility(View.GONE);
                homeMarkAnimationView.stopAnimation();
                sendMsg.setVisibility(View.VISIBLE);
                // The listener is replaced on every bind, and the adapter position is read at
                // click time, so a reused holder reports its current row.
                rightView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSendMsg(v, helper.getAdapterPosition(), item);
                        }
                    }
                });
            } else {//视频匹配

                // Video room case: shows the party image and the "视频交友" tag, starts the green
                // ripple, and hides the send button. A tap goes to onItemClick.
                match.setVisibility(View.GONE);//去掉小红娘狀態

                matchStatus.setImageResource(R.drawable.party);
                matchStatus.setVisibility(View.VISIBLE);

                textViewMarkExclusive.setText("视频交友");
                textViewMarkExclusive.setBackgroundResource(R.drawable.bg_mark_party);
                textViewMarkExclusive.setVisibility(View.VISIBLE);

                textViewMarkStatus.setVisibility(View.GONE);

                homeMarkAnimationView.setPaintColor(Color.parseColor("#5DF1BB"));
                homeMarkAnimationView.setVisibility(View.VISIBLE);
                homeMarkAnimationView.startAnimation();
                sendMsg.setVisibility(View.GONE);
                rightView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, helper.getAdapterPosition(), item);
                        }
                    }
                });
            }

        } else {//红娘
            // Pair room type 0 shows the matchmaker status block. Any other type is shown as an
            // exclusive pairing with its own tag, image and ripple color.
            if (item.getPairRoom().getType() == 0) {
                textViewMarkExclusive.setVisibility(View.GONE);

                match.setVisibility(View.VISIBLE);   //恢复小红娘狀態

                matchStatus.setImageResource(R.drawable.hong);
                matchStatus.setVisibility(View.VISIBLE);

                textViewMarkStatus.setVisibility(View.VISIBLE);

                homeMarkAnimationView.setPaintColor(Color.parseColor("#FF6DAB"));
            } else { // 专属相亲
                textViewMarkExclusive.setText("专属相亲");
                textViewMarkExclusive.setBackgroundResource(R.drawable.bg_mark_exclusive);
                textViewMarkExclusive.setVisibility(View.VISIBLE);

                match.setVisibility(View.GONE);   //去掉小红娘狀態

                matchStatus.setImageResource(R.drawable.exclusive);
                matchStatus.setVisibility(View.VISIBLE);

                textViewMarkStatus.setVisibility(View.GONE);

                homeMarkAnimationView.setPaintColor(Color.parseColor("#EC5BEB"));
            }
            // Both pair room types start the ripple, hide the send button and route taps to
            // onItemClick.
            homeMarkAnimationView.setVisibility(View.VISIBLE);
            homeMarkAnimationView.startAnimation();
            sendMsg.setVisibility(View.GONE);
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, helper.getAdapterPosition(), item);
                    }
                }
            });
        }

        helper.setText(R.id.boy_name_text_view, item.getNickname());
        if (item.getInfo() != null && item.getInfo().length() > 0){
            helper.setText(R.id.boy_sign_text_view,item.getInfo());
        }else{
            // Writing an empty string clears a signature left by the row this holder showed
            // before.
            helper.setText(R.id.boy_sign_text_view,"");
        }
        final RoundedImageView boyImage = helper.getView(R.id.boy_image_view);


        // The avatar is loaded as a circle, with the touxiang mipmap as both placeholder and error
        // image.
        GlideUtils.getInstance().LoadContextCircleBitmap(mContext, item.getHeadimgurl(), boyImage,R.mipmap.touxiang,R.mipmap.touxiang);

    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Registering on attach rather than in convert means each holder's animation view is added
        // once. The contains check stops re-attaches from adding it again, and the cast assumes
        // that id always holds a HomeMarkAnimationView.
        View view = holder.getView(R.id.animation_view);

        /**
         * 绑定View，存储View
         */
        if (view != null) {
            if (!animationViews.contains(view))
                animationViews.add((HomeMarkAnimationView) view);
        }
    }

    public void onRecycle() {
        /**
         * 停止所有动画
         */

        for (HomeMarkAnimationView view : animationViews) {
            // Stops every stored view, including ones no longer on screen.
            view.stopAnimation();
        }
    }

    /**
     * 发消息、条目点击监听器
     */
    public interface OnItemSendMsgListener {
        /**
         * Called from idle rows, where the right area acts as a send-message button.
         */
        void onSendMsg(View view, int position, UserListDataBean item);
        /**
         * Called from rows with an active pair room or video room.
         */
        void onItemClick(View view, int position, UserListDataBean item);
    }

    /**
     * 设置发消息、条目点击监听器
     */
    public void setOnItemSendMsgListener(OnItemSendMsgListener listener) {
        this.listener = listener;
    }
}
