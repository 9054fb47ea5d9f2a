/*
 * Binds each recent-visitor row and turns row taps into callbacks chosen by the visitor's type.
 * Whether the current user is VIP or MARK_USER decides the row's look: a sharp avatar with name
 * and visit time, or a blurred avatar, a blurred copy of the name and a lock icon with the time
 * hidden. The activity supplies the click listener through setRecentVisitAdapterLisenter.
 */
package com.garsatix.chatim.recent.adapter;

import android.graphics.BlurMaskFilter;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GetTimeUtil;
import com.android.baselibrary.util.GlideUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garsatix.chatim.R;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.conversation.RecentVistBean;

import java.util.List;

public class RecentVisitAdapter extends HBaseQuickAdapter<RecentVistBean.RecentVistUser, BaseViewHolder> {

    private RecentVisitAdapterLisenter visitAdapterLisenter;

    public RecentVisitAdapter(int layoutResId, @Nullable List<RecentVistBean.RecentVistUser> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RecentVistBean.RecentVistUser item) {
        RoundedImageView image_view = helper.getView(R.id.recent_visitor_image_view);
        RelativeLayout content = helper.getView(R.id.recent_visitor_content);
        TextView name_view = helper.getView(R.id.recent_visitor_name_view);
        TextView name_view2 = helper.getView(R.id.recent_visitor_name_view2);
        TextView info_view = helper.getView(R.id.recent_visitor_info_view);
        TextView age_view = helper.getView(R.id.recent_visitor_age);
        ImageView sex_img = helper.getView(R.id.recent_visitor_sex_img);
        TextView time_text = helper.getView(R.id.recent_visitor_time_text);
        ImageView recent_visitor_suo = helper.getView(R.id.recent_visitor_suo);

        // Every visibility is set in both branches because views are recycled between rows and may
        // still carry the other state.
        if (UserStorage.getInstance().isVip() || UserStorage.getInstance().getUserType() == UserType.MARK_USER){
            GlideUtils.getInstance().LoadContextCircleBitmap(mContext, item.getHeadImg(), image_view, R.mipmap.touxiang, R.mipmap.touxiang);
            recent_visitor_suo.setVisibility(View.GONE);
            time_text.setVisibility(View.VISIBLE);
            name_view2.setVisibility(View.GONE);
            name_view.setVisibility(View.VISIBLE);

        } else {
            recent_visitor_suo.setVisibility(View.VISIBLE);
            time_text.setVisibility(View.GONE);
            GlideUtils.getInstance().LoadContextCircleBlurBitmap(mContext, item.getHeadImg(), image_view, R.mipmap.touxiang, R.mipmap.touxiang);

            // Blurs the drawn text through its Paint with a 14px normal mask, so the name view
            // shown to restricted users is unreadable.
            name_view2.getPaint().setMaskFilter(new BlurMaskFilter(14.0F, BlurMaskFilter.Blur.NORMAL));
            name_view2.setVisibility(View.VISIBLE);
            name_view.setVisibility(View.GONE);
        }
        // Both name views always get the text, so whichever one is visible is filled.
        name_view.setText(item.getName());
        name_view2.setText(item.getName());
        info_view.setText(item.getInfo());
        // Appending an empty string turns the int age into text; a bare int would be taken by
        // setText as a string resource id.
        age_view.setText(item.getAge() + "");
        if (item.getType() == 0)
            sex_img.setImageResource(R.mipmap.pk_nan);
        else
            sex_img.setImageResource(R.mipmap.pk_nv);

        time_text.setText( GetTimeUtil.getRecentTime(item.getModifyTime()+ ""));

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 goes to gotoUserDetail and any other type to gotoGirlDetail, matching the
                // sex icon chosen above; with no listener set, taps do nothing.
                if (item.getType() == 0){
                    if (visitAdapterLisenter != null)
                        visitAdapterLisenter.gotoUserDetail(item);
                } else {
                    if (visitAdapterLisenter != null)
                        visitAdapterLisenter.gotoGirlDetail(item);
                }
            }
        });
    }

    public void setRecentVisitAdapterLisenter(RecentVisitAdapterLisenter recentVisitAdapterLisenter) {
        this.visitAdapterLisenter = recentVisitAdapterLisenter;
    }

    public interface RecentVisitAdapterLisenter {
       public void gotoUserDetail(RecentVistBean.RecentVistUser item);

       public void gotoGirlDetail(RecentVistBean.RecentVistUser item);
    }
}
