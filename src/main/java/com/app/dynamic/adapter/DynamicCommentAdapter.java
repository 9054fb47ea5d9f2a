/*
 * Binds comment rows in a quick adapter where each CommentData is either a real comment (item_type
 * 0) or a placeholder row shown in place of comments. convert switches between two views inside
 * the same layout. For real comments it fills the avatar, name, relative time, gender icon and
 * text. Avatar taps and placeholder taps go to an optional OnCommentListener. setContent builds
 * the comment text as a SpannableString: it hides the body of moderated comments unless they
 * belong to the current user, and colours the replied-to name. The listener is read at click time,
 * so it may be set before or after binding.
 */
package com.app.dynamic.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GetTimeUtil;
import com.android.baselibrary.util.GlideUtils;
import com.app.dynamic.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.dynamic.DynamicCommentBean;

import io.rong.imkit.emoticon.AndroidEmoji;

import java.util.List;

public class DynamicCommentAdapter extends HBaseQuickAdapter<DynamicCommentBean.CommentData,BaseViewHolder> {

    /**
     * Optional callback; both click handlers skip the call while it is null.
     */
    private OnCommentListener listener;

    public interface OnCommentListener {
        void onRefreshComment();

        void onHeadClick(DynamicCommentBean.CommentData bean, int poi);
    }

    public DynamicCommentAdapter(int layoutResId, @Nullable List<DynamicCommentBean.CommentData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicCommentBean.CommentData item) {
        View emptyView = helper.getView(R.id.comment_empty_view);
        RelativeLayout content = helper.getView(R.id.rl_content);
        // Both branches set the visibility and click listener of both views, because a recycled
        // holder may last have shown the other kind of row.
        if(item.getItem_type() == 0){
            emptyView.setVisibility(View.GONE);
            emptyView.setOnClickListener(null);
            content.setVisibility(View.VISIBLE);

            TextView name = helper.getView(R.id.comment_name);
            ImageView header = helper.getView(R.id.comment_header);
            ImageView sex = helper.getView(R.id.comment_sex_img);
            TextView time = helper.getView(R.id.comment_time);
            TextView commentContent = helper.getView(R.id.comment_content);

            // Without ext_info the avatar is loaded with a null URL, so the fallback image
            // replaces any avatar left from an earlier bind, and the name is cleared.
            if (item.getExt_info() != null) {
                GlideUtils.getInstance().LoadContextCircleBitmap(mContext,
                        item.getExt_info().getHead_img(), header, R.mipmap.touxiang, R.mipmap.touxiang);
                name.setText(item.getExt_info().getName());
            } else {
                GlideUtils.getInstance().LoadContextCircleBitmap(mContext,
                        null, header, R.mipmap.touxiang, R.mipmap.touxiang);
                name.setText("");
            }
            // create_time is turned into a String by concatenation before GetTimeUtil formats it.
            time.setText(GetTimeUtil.getDynamicTime(item.getCreate_time()+""));
            setContent(commentContent,item);

            // A type of 0 selects nan_d; any other value selects nv_d.
            if (item.getType() == 0) {
                sex.setImageResource(R.mipmap.nan_d);
            } else {
                sex.setImageResource(R.mipmap.nv_d);
            }

            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read when the avatar is tapped, not when the row is
                        // bound, so it stays correct after later inserts or removals.
                        listener.onHeadClick(item, helper.getAdapterPosition());
                    }
                }
            });
        }else {
            content.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRefreshComment();
                    }
                }
            });
        }
    }


    /**
     * The body is shown when the comment is the current user's own (type_id equals the stored uid)
     * or its status is 0; otherwise the fixed blocked notice is shown in grey.
     */
    public void setContent(TextView commentContent, DynamicCommentBean.CommentData comment) {
        if(comment.getParent_type_id() == 0){
            if(comment.getType_id() == UserStorage.getInstance().getUid() || comment.getStatus() == 0){
                SpannableString content = new SpannableString(AndroidEmoji.ensure(comment.getInfo()));
                commentContent.setText(content);
            }else {
                SpannableString content = new SpannableString("该评论被系统屏蔽");
                content.setSpan(new ForegroundColorSpan(Color.parseColor("#ACACAC")),0,"该评论被系统屏蔽".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                commentContent.setText(content);
            }
        }else {
            // Replies are written as "回复 name：body". With parent_name "Tom" the string is "回复
            // Tom：hi". The blue span covers indices 2 to 6 (end exclusive), which is the space and
            // the name. The grey span for a blocked body starts at 7, just after the full-width
            // colon, and runs to str.length().
            boolean shown = false;
            String str = "";
            if(comment.getType_id() == UserStorage.getInstance().getUid() || comment.getStatus() == 0){
                str = "回复 "+comment.getParent_name()+"："+comment.getInfo();
                shown = true;
            }else {
                str = "回复 "+comment.getParent_name()+"："+"该评论被系统屏蔽";
            }
            SpannableString content = new SpannableString(AndroidEmoji.ensure(str));
            content.setSpan(new ForegroundColorSpan(Color.parseColor("#378BE7")),2,3+comment.getParent_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //被屏蔽的评论内容显示为灰色
            if(!shown){
                content.setSpan(new ForegroundColorSpan(Color.parseColor("#ACACAC")),3+comment.getParent_name().length()+1,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            commentContent.setText(content);
        }
    }

    public void setOnCommentListener(OnCommentListener listener) {
        this.listener = listener;
    }

}
