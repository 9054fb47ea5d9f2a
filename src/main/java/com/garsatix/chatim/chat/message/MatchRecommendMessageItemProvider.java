/*
 * Renders match-recommendation cards in a chat, showing the recommended person's photo and a line
 * with name, age and marital status in either a sent-side or a received-side bubble. Card details
 * are not read from the message fields; they are parsed with Gson from the message's extra JSON
 * string into MatchRecomendBean, both when binding and when handling a tap. A tap opens that
 * person's detail page through a router path unless CallCheckUtil.isMatch() reports an ongoing
 * match. A long press offers deleting the message. newView caches the views of both bubbles in a
 * ViewHolder that bindView reads back.
 */
package com.garsatix.chatim.chat.message;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.google.gson.Gson;
import com.garsatix.chatim.R;
import com.garsatix.manager.im.content.ContentSummary;
import com.garsatix.manager.im.message.MatchRecommendMessage;
import com.garsatix.manager.router.RouterUtil;
import com.melrivel.calllib.bussiness.utils.CallCheckUtil;
import com.melrivel.common.entity.conversation.MatchRecomendBean;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = MatchRecommendMessage.class, showReadState = true, showPortrait = true)
public class MatchRecommendMessageItemProvider extends IContainerItemProvider.MessageProvider<MatchRecommendMessage> {

    private static final String TAG = "MatchRecommendMessageItemProvider";

    @Override
    public View newView(Context context, ViewGroup group) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_message, null);

        ViewHolder holder = new ViewHolder();
        // Each row holds two bubble layouts, the s-prefixed and the r-prefixed set, and bindView
        // shows at most one of them.
        holder.newSBackView = view.findViewById(R.id.s_recommend_new_back);
        holder.sImageView = view.findViewById(R.id.s_recommend_image);
        holder.sNameView = view.findViewById(R.id.s_recommend_name);
        holder.newRBackView = view.findViewById(R.id.r_recommend_new_back);
        holder.rImageView = view.findViewById(R.id.r_recommend_image);
        holder.rNameView = view.findViewById(R.id.r_recommend_name);

        view.setTag(holder);
        return view;
    }

    @Override
    public Spannable getContentSummary(MatchRecommendMessage data) {
        return ContentSummary.getContentSummary(data);
    }

    @Override
    public void onItemClick(View view, int position, MatchRecommendMessage data, UIMessage message) {
        // Nothing happens on a tap when the message has no content.
        if (data.getContent() != null) {
            MatchRecomendBean matchRecomendBean = new Gson().fromJson(data.getExtra(), MatchRecomendBean.class);
            // While a match is in progress, a toast tells the user to leave the live room first
            // and no page opens.
            if (CallCheckUtil.isMatch()) {
                ToastUtil.showToast("请先退出直播间");
                return;
            }
            // For example, a girl_id of 123 yields a path ending in ?id=123, which the router
            // opens.
            String recordPath = "huhuspeed://userInfo/girl_detail_activity?id=" + matchRecomendBean.getGirl_id();
            RouterUtil.openActivityByRouter(view.getContext(), recordPath);
        }
    }

    @Override
    public void onItemLongClick(final View view, int position, final MatchRecommendMessage data, final UIMessage message) {
        String[] items = new String[1];
        items[0] = view.getContext().getResources().getString(com.melrivel.callkit.R.string.rc_dialog_item_message_delete);

        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                // Index 0 is the popup's only entry, delete; the message is deleted by its local
                // id without a callback.
                if (which == 0) {
                    int[] ids = {message.getMessageId()};
                    RongIM.getInstance().deleteMessages(ids, null);
                }
            }
        }).show();
    }

    @Override
    public void bindView(View v, int position, final MatchRecommendMessage data, UIMessage message) {

        ViewHolder holder = (ViewHolder) v.getTag();
        if (data.getContent() != null) {
            // Both bubbles are hidden first because row views are recycled, and the previous
            // binding may have shown either one.
            holder.newSBackView.setVisibility(View.GONE);
            holder.newRBackView.setVisibility(View.GONE);
            MatchRecomendBean matchRecomendBean = new Gson().fromJson(data.getExtra(), MatchRecomendBean.class);
            // Sent messages use the s-prefixed bubble pinned right with a 90 dp left margin.
            // Received messages use the r-prefixed bubble pinned left with a 90 dp right margin.
            // Either way the card stays away from the opposite edge.
            if(message.getMessageDirection()== Message.MessageDirection.SEND){
                holder.newSBackView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.newSBackView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.leftMargin = ScreenUtils.dip2px(v.getContext(), 90);
                holder.newSBackView.setLayoutParams(layoutParams);
                // Joins name, age and marital status with full-width commas and an age suffix; for
                // example, name A, age 25 and status B give A，25岁，B.
                holder.sNameView.setText(matchRecomendBean.getName() + "，" + matchRecomendBean.getAge() + "岁，" + matchRecomendBean.getMarital());
                GlideUtils.getInstance().LoadContextBitmap(v.getContext(), matchRecomendBean.getHead_img(), holder.sImageView, 0, 0);
            }else{
                holder.newRBackView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.newRBackView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.rightMargin = ScreenUtils.dip2px(v.getContext(), 90);
                holder.newRBackView.setLayoutParams(layoutParams);
                holder.rNameView.setText(matchRecomendBean.getName() + "，" + matchRecomendBean.getAge() + "岁，" + matchRecomendBean.getMarital());
                GlideUtils.getInstance().LoadContextBitmap(v.getContext(), matchRecomendBean.getHead_img(), holder.rImageView, 0, 0);
            }
        } else {
            // Without content neither bubble is shown, leaving an empty row.
            holder.newSBackView.setVisibility(View.GONE);
            holder.newRBackView.setVisibility(View.GONE);
        }

    }

    private static class ViewHolder {
        RelativeLayout newSBackView;
        ImageView sImageView;
        TextView sNameView;
        RelativeLayout newRBackView;
        ImageView rImageView;
        TextView rNameView;
    }
}
