/*
 * Binds member avatars into a five-column grid. Each cell's image height is worked out from the
 * screen width, and the avatar is loaded as a circle with a default image.
 */
package com.garsatix.chatim.group.adapter;

import android.support.annotation.Nullable;
import android.widget.RelativeLayout;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garsatix.chatim.R;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.group.GroupMemberInfo;

import java.util.List;

public class GroupDetailAdapter extends HBaseQuickAdapter<GroupMemberInfo,BaseViewHolder>{
    private int screenWidth;
    public GroupDetailAdapter(int layoutResId, @Nullable List<GroupMemberInfo> data) {
        super(layoutResId, data);
        this.screenWidth = ScreenUtils.getScreenWidth(BaseApplication.getInstance());
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMemberInfo item) {
        RoundedImageView img = helper.getView(R.id.group_member_image_view);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img.getLayoutParams();
        int delta = ScreenUtils.dip2px(BaseApplication.getInstance(), 76);
        // The 76dp margin is removed from the width before the split into five columns. At density
        // 3 on a 1080px screen, (1080 - 228) / 5 = 170, so the height is 171.
        int width = (screenWidth - delta) / 5;
        lp.height = width + 1;

        // A member without detail passes a null URL, and the default avatar serves as both
        // placeholder and error image.
        GlideUtils.getInstance().LoadContextCircleBitmap(mContext, item.getDetail() != null ? item.getDetail().getHeadimg() : null, img, R.mipmap.touxiang, R.mipmap.touxiang);
    }
}
