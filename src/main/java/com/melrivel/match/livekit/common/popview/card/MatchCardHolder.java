/*
 * Looks up the profile-card views once and fills them in stages. bindBase first shows the name,
 * area, id and head image that came with the dialog. bindCard, bindVip and bindLover then update
 * the card from server replies. bindCard also writes the new name, head image and region back into
 * the same MatchDialogBean, so later button handlers see the fresh values. showButtons chooses
 * which action buttons appear, based on the manager flag, the user's mic state and sex.
 */
package com.melrivel.match.livekit.common.popview.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.util.GlideUtils;
import com.melrivel.common.entity.call.UserCardBean;
import com.melrivel.common.entity.lovers.LoversInfoBean;
import com.melrivel.match.R;
import com.melrivel.match.livebean.MatchDialogBean;

/**
 * 资料卡内容（match_user_card_content）的视图，资料卡皮层和两个资料卡弹框共用
 */
public class MatchCardHolder {

    public final View rootView;
    public final ImageView headView;
    public final TextView nameView;
    public final TextView infoView;
    public final TextView idView;
    public final ImageView vipView;
    public final TextView giftView;
    public final TextView zanView;
    public final TextView chatView;
    public final TextView guardView;
    public final TextView loversView;
    public final TextView wheatView;
    public final TextView downWheatView;
    public final TextView freeWheatView;
    public final TextView kickView;
    public final TextView banView;
    public final TextView reportView;
    public final TextView changeSexView;

    public MatchCardHolder(View rootView) {
        this.rootView = rootView;
        headView = rootView.findViewById(R.id.match_card_head);
        nameView = rootView.findViewById(R.id.match_card_name);
        infoView = rootView.findViewById(R.id.match_card_info);
        idView = rootView.findViewById(R.id.match_card_id);
        vipView = rootView.findViewById(R.id.match_card_vip);
        giftView = rootView.findViewById(R.id.match_card_gift);
        zanView = rootView.findViewById(R.id.match_card_zan);
        chatView = rootView.findViewById(R.id.match_card_chat);
        guardView = rootView.findViewById(R.id.match_card_guard);
        loversView = rootView.findViewById(R.id.match_card_lovers);
        wheatView = rootView.findViewById(R.id.match_card_wheat);
        downWheatView = rootView.findViewById(R.id.match_card_down_wheat);
        freeWheatView = rootView.findViewById(R.id.match_card_free_wheat);
        kickView = rootView.findViewById(R.id.match_card_kick);
        banView = rootView.findViewById(R.id.match_card_ban);
        reportView = rootView.findViewById(R.id.match_card_report);
        changeSexView = rootView.findViewById(R.id.match_card_change_sex);
    }

    /**
     * 先用弹框带进来的昵称头像显示，资料请求回来后再刷新
     */
    public void bindBase(MatchDialogBean bean) {
        // Null fields show as empty text rather than "null".
        nameView.setText(bean.getUserName() == null ? "" : bean.getUserName());
        infoView.setText(TextUtils.isEmpty(bean.getArea()) ? "" : bean.getArea());
        String targetId = bean.getTargetId() == null ? "" : bean.getTargetId();
        // The shown id drops the first five characters. For example, a target id of "abcde1234"
        // shows "ID:1234", and an id of five characters or fewer shows nothing.
        idView.setText(targetId.length() > 5 ? "ID:" + targetId.substring(5) : "");
        GlideUtils.getInstance().LoadContextCircleBitmap(headView.getContext(), bean.getUserHeadUrl(), headView, R.mipmap.touxiang, R.mipmap.touxiang);
        // The VIP and lover badges start hidden and appear only when bindVip or bindLover get a
        // qualifying reply.
        vipView.setVisibility(View.GONE);
        loversView.setVisibility(View.GONE);
    }

    /**
     * @param isManager 红娘（房主）看到管理按钮
     */
    public void showButtons(boolean isManager, MatchDialogBean bean) {
        int manage = isManager ? View.VISIBLE : View.GONE;
        // For a manager, the invite and free-mic buttons show only when the user is not on mic,
        // and the down-mic button shows only when they are, so exactly one of the two sets is
        // visible.
        wheatView.setVisibility(isManager && !bean.isWheat() ? View.VISIBLE : View.GONE);
        freeWheatView.setVisibility(isManager && !bean.isWheat() ? View.VISIBLE : View.GONE);
        downWheatView.setVisibility(isManager && bean.isWheat() ? View.VISIBLE : View.GONE);
        kickView.setVisibility(manage);
        banView.setVisibility(manage);
        reportView.setVisibility(manage);
        // Change-sex appears only when a manager views a user whose sex value is 1.
        changeSexView.setVisibility(isManager && bean.getSex() == 1 ? View.VISIBLE : View.GONE);
        // Like works the other way round: it is hidden for managers and shown for everyone else.
        zanView.setVisibility(isManager ? View.GONE : View.VISIBLE);
    }

    public void bindCard(UserCardBean cardBean, MatchDialogBean bean) {
        // A missing card or missing data leaves the values from bindBase in place.
        if (cardBean == null || cardBean.getData() == null) return;
        UserCardBean.Data data = cardBean.getData();
        // An empty name or head image from the server keeps what is already shown instead of
        // blanking it.
        if (!TextUtils.isEmpty(data.getName())) {
            nameView.setText(data.getName());
            bean.setUserName(data.getName());
        }
        if (!TextUtils.isEmpty(data.getHeadimg())) {
            bean.setUserHeadUrl(data.getHeadimg());
            GlideUtils.getInstance().LoadContextCircleBitmap(headView.getContext(), data.getHeadimg(), headView, R.mipmap.touxiang, R.mipmap.touxiang);
        }
        StringBuilder info = new StringBuilder();
        // Age and region are joined with " · ". For example, age 25 and a region gives "25岁 ·
        // region". An age of 0 or less is left out. When neither is present, the text becomes
        // empty and replaces the area that bindBase showed.
        if (data.getAge() > 0) info.append(data.getAge()).append("岁");
        if (!TextUtils.isEmpty(data.getRegion())) {
            if (info.length() > 0) info.append(" · ");
            info.append(data.getRegion());
            bean.setArea(data.getRegion());
        }
        infoView.setText(info.toString());
    }

    public void bindVip(VipStatusBean vipBean) {
        // The VIP badge shows only when the status is 0. A null reply or null data hides it.
        boolean isVip = vipBean != null && vipBean.getData() != null && vipBean.getData().getStatus() == 0;
        vipView.setVisibility(isVip ? View.VISIBLE : View.GONE);
    }

    public void bindLover(LoversInfoBean loversInfoBean) {
        // The lover badge shows only when the reply code is 200, and is hidden for a null reply.
        loversView.setVisibility(loversInfoBean != null && loversInfoBean.getCode() == 200 ? View.VISIBLE : View.GONE);
    }
}
