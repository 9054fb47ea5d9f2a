/*
 * Renders an ordinary chat row for the single-host video room. convert lets the base provider bind
 * the row, then refreshContent picks a renderer by message type, and refreshHead binds the avatar,
 * its border and the tap handlers. Each renderer builds one SpannableString from the sender name,
 * a placeholder gap and the message parts, and colours its ranges. It then passes the string to
 * insertSexImg or insertOtherSexImg, which draw gender and VIP icons over placeholder characters.
 * The renderers write to the nameView field, which refreshContent sets first, and the icon spans
 * are created once per provider and reused for every row.
 */
package com.melrivel.callkit.module.video.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.callkit.R;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.bussiness.cmd.CallBaseMessageCmd;
import com.melrivel.gifts.message.GiftSendBean;

/**
 * <p>
 * 单主播-普通消息-聊天Item UI展示
 * </p>
 */
public class SingleProMessageNomalProvider extends SingleProBaseMessageProvider {
    /**
     * Icon spans are built lazily by their getters and then shared by every row this provider
     * renders. The insert methods only request them when getContext() is non-null.
     */
    private ImageSpan vipImageSpan;
    private ImageSpan girlImageSpan;
    private ImageSpan boyImageSpan;
    /**
     * Placeholder that follows the gap. The insert methods draw the VIP icon over its "v", which
     * sits at userName.length() + 3 because spaceStr is three characters long.
     */
    private String vipStr = "v ";
    /**
     * Three-space gap after the name. The gender icon is drawn over its middle space at
     * userName.length() + 1.
     */
    private String spaceStr = "   ";
    /**
     * Text view of the row being converted. refreshContent assigns it before any renderer runs, so
     * every render method depends on that call order.
     */
    private TextView nameView;

    public SingleProMessageNomalProvider(Context mContext, ISingleProMessageProvider iSingleProMessageProvider) {
        super(mContext, iSingleProMessageProvider);
    }

    private ImageSpan getGirlImageSpan() {
        if (girlImageSpan == null) {
            girlImageSpan = new ImageSpan(getContext(), R.mipmap.pk_nv, ImageSpan.ALIGN_BASELINE);
        }
        return girlImageSpan;
    }

    private ImageSpan getBoyImageSpan() {
        if (boyImageSpan == null) {
            boyImageSpan = new ImageSpan(getContext(), R.mipmap.pk_nan, ImageSpan.ALIGN_BASELINE);
        }
        return boyImageSpan;
    }

    /**
     * Bottom alignment here differs from the baseline alignment used for the two gender icons.
     */
    private ImageSpan getVipImageSpan() {
        if (vipImageSpan == null) {
            vipImageSpan = new ImageSpan(getContext(), R.mipmap.ic_match_vip, ImageSpan.ALIGN_BOTTOM);
        }
        return vipImageSpan;
    }

    @Override
    public void convert(BaseViewHolder helper, CallMsgCmdBean item) {
        super.convert(helper, item);
        refreshContent(helper, item);
        refreshHead(helper, item);
    }

    /**
     * Keeps at most three characters and marks a cut with an ellipsis: "abcdef" becomes "abc...",
     * "abc" stays as it is, and null or empty input gives an empty string.
     */
    private String getShortName(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return "";
        }
        if (userName.length() > 3) {
            return userName.substring(0, 3) + "...";
        }
        return userName;
    }

    /**
     * 刷新用户头像/头像框信息
     * @param helper
     * @param item
     */
    private void refreshHead(BaseViewHolder helper, final CallMsgCmdBean item) {
            RoundedImageView mChatItemImage = helper.getView(R.id.match_chat_item_image_view);

            ImageView mChatItemHeadBorder = helper.getView(R.id.match_chat_item_image_border);

            // A null head URL sets the default avatar directly. Otherwise the same default image
            // serves as both placeholder and error image while the circular image loads.
            if (item.getUserHead() != null) {
                GlideUtils.getInstance().LoadContextCircleBitmap(getContext(), item.getUserHead(), mChatItemImage, R.mipmap.touxiang2, R.mipmap.touxiang2);
            } else {
                mChatItemImage.setImageResource(R.mipmap.touxiang2);
            }
            // The border shows only when the guard bean, its avatar border and a non-empty border
            // image URL are all present.
            if (item.getGuardBean() != null && item.getGuardBean().getAvatar_border() != null && !TextUtils.isEmpty(item.getGuardBean().getAvatar_border().getBorder_img())) {
                mChatItemHeadBorder.setVisibility(View.VISIBLE);
                GlideUtils.getInstance().LoadContextBitmap(getContext(), item.getGuardBean().getAvatar_border().getBorder_img(), mChatItemHeadBorder, 0, 0);
            } else {
                // Hiding the view and clearing its drawable keeps a reused row from showing an
                // earlier item's border.
                mChatItemHeadBorder.setVisibility(View.GONE);
                mChatItemHeadBorder.setImageDrawable(null);
            }

        // Listeners are set on every bind so they capture the current item, and they do nothing
        // when no callback provider is set.
        mChatItemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSingleProessageProvider() != null) {
                    getSingleProessageProvider().onClickUserCardInfo(item);
                }
            }
        });

        mChatItemImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getSingleProessageProvider() != null) {
                    getSingleProessageProvider().onLongClickUserCardInfo(item);
                }
                // Returning true consumes the long press, so the plain click handler does not also
                // fire.
                return true;
            }
        });
    }

    /**
     * 根据不同消息类型绘制不同的内容
     * @param helper
     * @param item
     */
    private void refreshContent(BaseViewHolder helper, CallMsgCmdBean item) {
        // Clearing the movement method resets any link handling left on a reused view before new
        // text is set.
        nameView = helper.getView(R.id.match_chat_name_view);
            nameView.setMovementMethod(null);

        // Types are checked in a fixed chain. Any other type shows a plain unknown-content text
        // with no colour spans or icons.
        if (item.getType() == CallBaseMessageCmd.CALL_MSG_SEND_CMD) {
            renderSendMessage(item);
        } else if (item.getType() == CallBaseMessageCmd.CALL_MSG_ADD_GROUP_CMD) {
            renderAddGroupMessage(item);
        } else if (item.getType() == CallBaseMessageCmd.CALL_MSG_GIFT_CMD) {
            renderGiftMessage(item);
        }else if (item.getType() == CallBaseMessageCmd.CALL_MSG_OTHER_GIFT_CMD) {
            renderOtherGiftMessage(item);
        } else if (item.getType() == CallBaseMessageCmd.CALL_MSG_GIRL_ZAN_CMD) {
            renderZanMessage(item);
        } else if (item.getType() == CallBaseMessageCmd.CALL_MSG_OTHER_ZAN_CMD) {
            renderOtherZanMessage(item);
        }else{
            nameView.setText("未知内容");
        }
    }

    /**
     * 渲染文本消息
     * @param item
     */
    private void renderSendMessage(CallMsgCmdBean item) {
        // Example for a non-VIP sender "Ann": front is "Ann   : " (8 characters). The name colour
        // covers 0 to 4 (the name plus the first space), and the message colour covers 4 to the
        // end, which includes the rest of the prefix.
        String front = "";
        //VIP发送文本消息前缀
        if (checkVip(item)) {
            front = item.getUserName() + spaceStr+vipStr + ": ";
        } else {  //普通文本前缀
            front = item.getUserName() + spaceStr+": ";
        }
        //是否含有回复信息
        String showText = "";
        if(TextUtils.isEmpty(item.getReplyUserId())){ //不含回复信息
            showText = front + item.getMessage();
        }else if(item.getReplyUserId().equals(UserStorage.getInstance().getRongYunUserId())){ //含有回复信息并且是回复当前用户的
            // When the reply targets the current user's id from UserStorage, every occurrence of
            // the reply target's name in the message becomes "我".
            showText = front + item.getMessage().replace(item.getReplyUserName(), "我");
        }else{ //按正常信息显示
            showText = front +  item.getMessage();
        }
        //绘制普通文本字符串
        SpannableString spannableString = new SpannableString(showText);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")), 0, item.getUserName().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //绘制回复文本字符串
        if(!TextUtils.isEmpty(item.getReplyUserId()) && item.getReplyUserId().equals(UserStorage.getInstance().getRongYunUserId())){
            // Replies to the current user are drawn in #FFFFC209. All other texts are drawn opaque
            // white from the same offset.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFC209")), item.getUserName().length() + 1, showText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")), item.getUserName().length() + 1, showText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //插入性别标识、VIP标识
        insertSexImg(item, spannableString);

        nameView.setText(spannableString);
    }

    /**
     * 渲染加入群聊
     * @param item
     */
    private void renderAddGroupMessage(CallMsgCmdBean item) {
        // Here the message is appended inside front itself, so everything after userName.length()
        // + 1 gets the #62BBEE colour.
        String front = "";
        //VIP形式前缀
        if (checkVip(item)) {
            front = item.getUserName() + spaceStr+vipStr + ": " + item.getMessage();
        } else {
            front = item.getUserName() + spaceStr+": " + item.getMessage();
        }
        //绘制加入群聊文本字符串
        SpannableString spannableString = new SpannableString(front);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")), 0, item.getUserName().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#62BBEE")), item.getUserName().length() + 1, front.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //插入性别标识、VIP标识
        insertSexImg(item, spannableString);

        nameView.setText(spannableString);
    }

    /**
     * 渲染礼物消息
     * @param item
     */
    private void renderGiftMessage(CallMsgCmdBean item) {
        // Gift details come from the item's extra JSON. The receiver name fills the middle of the
        // text, and the count and gift name fill its end.
        GiftSendBean sendBean = new Gson().fromJson(item.getExtra(), GiftSendBean.class);
        String showText = "";
        String front = "";
        //前缀
        if (checkVip(item)) {
            front = item.getUserName() + spaceStr+vipStr + ": ";
        } else {
            front = item.getUserName() + spaceStr+": ";
        }
        //中间 送给XXX
        String end = sendBean.getReceiverName() + " ";
        //结尾 个数+送礼名称
        String giftMsg = sendBean.getGiftCount() + "个" + sendBean.getGiftName();

        //完整信息 = 前缀 + "送给 " + end + giftMsg
        showText = front + "送给 " + end + giftMsg;
        //前缀
        SpannableString spannableString = new SpannableString(showText);
        // Example: front "Ann   : " covers 0 to 8, "送给 " covers 8 to 11, end "Bo " covers 11 to
        // 14, and "2个Rose" covers 14 to 20. This gives four adjacent colour ranges that cover the
        // whole text.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")), 0, front.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //送礼
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")), front.length(), front.length() + "送给 ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //中间name
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")), front.length() + "送给 ".length(), front.length() + "送给 ".length() + end.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //结尾个数+name
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEF19D9")), front.length() + "送给 ".length() + end.length(), showText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        //性别标识、VIP标识
        insertSexImg(item, spannableString);
        nameView.setText(spannableString);

    }

    /**
     * 渲染其他房间-礼物消息
     * @param item
     */
    private void renderOtherGiftMessage(CallMsgCmdBean item) {
        // Same layout as renderGiftMessage plus a "(跨房)" suffix. The gift colour therefore stops
        // where the suffix begins, and the suffix takes the name colour.
        GiftSendBean sendBean = new Gson().fromJson(item.getExtra(), GiftSendBean.class);

        String showText = "";
        String front = "";
        //前缀
        if (checkVip(item)) {
            front = item.getUserName() + spaceStr+vipStr + ": ";
        } else {
            front = item.getUserName() + spaceStr+": ";
        }
        //中间 送给XXX
        String end = sendBean.getReceiverName() + " ";
        //结尾 个数+送礼名称
        String giftMsg = sendBean.getGiftCount() + "个" + sendBean.getGiftName();

        //完整信息 = 前缀 + "送给 " + end + giftMsg + "(跨房)"
        showText = front + "送给 " + end + giftMsg + "(跨房)";
        //前缀
        SpannableString spannableString = new SpannableString(showText);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")), 0, front.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //送礼
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")), front.length(), front.length() + "送给 ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //中间name
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")), front.length() + "送给 ".length(), front.length() + "送给 ".length() + end.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //结尾个数+name
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEF19D9")), front.length() + "送给 ".length() + end.length(), front.length() + "送给 ".length() + end.length() + giftMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //跨房
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")), front.length() + "送给 ".length() + end.length() + giftMsg.length(), showText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        //性别标识、VIP标识
        insertOtherSexImg(item, spannableString);
        nameView.setText(spannableString);
    }

    /**
     * 渲染点赞
     * @param item
     */
    private void renderZanMessage(CallMsgCmdBean item) {
        // Example: front "Ann   : " covers 0 to 8, "给" covers 8 to 9, end "Bo点了" covers 9 to 13,
        // and "3个heart" runs from 13 to 20.
        GiftSendBean sendBean = new Gson().fromJson(item.getExtra(), GiftSendBean.class);
        String showText = "";
        String front = "";
        //前缀
        if (checkVip(item)) {
            front = item.getUserName() + spaceStr +vipStr + ": ";
        } else {
            front = item.getUserName() + spaceStr+": ";
        }
        //中间 给XXX点了
        String end = sendBean.getReceiverName() + "点了";
        //结尾 个数+名称
        String giftMsg = sendBean.getGiftCount() + "个" + sendBean.getGiftName();

        //完整信息 = 前缀 + "给" + end + giftMsg
        showText = front + "给" + end + giftMsg;

        SpannableString spannableString = new SpannableString(showText);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")), 0, front.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //给
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")), front.length(), front.length() + "给".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //点赞name
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")), front.length() + "给".length(), front.length() + "给".length() + end.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //点赞
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEF19D9")), front.length() + "给".length() + end.length(), showText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //性别标识、VIP标识
        insertSexImg(item, spannableString);
        nameView.setText(spannableString);
    }

    /**
     * 渲染其他房间点赞消息
     * @param item
     */
    private void renderOtherZanMessage(CallMsgCmdBean item) {
        // Mirrors renderZanMessage and adds the "(跨房)" suffix, coloured like the name, after the
        // count-and-name range.
        GiftSendBean sendBean = new Gson().fromJson(item.getExtra(), GiftSendBean.class);
        String showText = "";
        String front = "";
        //前缀
        if (checkVip(item)) {
            front = item.getUserName() + spaceStr +vipStr + ": ";
        } else {
            front = item.getUserName() + spaceStr+": ";
        }
        //中间 给XXX点了
        String end = sendBean.getReceiverName() + "点了";
        //结尾 个数+名称
        String giftMsg = sendBean.getGiftCount() + "个" + sendBean.getGiftName();

        //完整信息 = 前缀 + "给" + end + giftMsg + "(跨房)"
        showText = front + "给" + end + giftMsg + "(跨房)";

        SpannableString spannableString = new SpannableString(showText);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")), 0, front.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //给
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")), front.length(), front.length() + "给".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //点赞name
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")), front.length() + "给".length(), front.length() + "给".length() + end.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //点赞
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEF19D9")), front.length() + "给".length() + end.length(), front.length() + "给".length() + end.length() + giftMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //跨房
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")), front.length() + "给".length() + end.length() + giftMsg.length(), showText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //性别标识、VIP标识
        insertOtherSexImg(item, spannableString);

        nameView.setText(spannableString);
    }

    /**
     * 加入群聊 男女标识
     * @param i
     * @param item
     * @param spannableStringhead
     */
    private void insertJoinSexImg(int i, CallMsgCmdBean item, SpannableString spannableStringhead) {
        // Takes the name length as i instead of reading it from the item. The gender icon goes at
        // i + 1, and the VIP icon goes at i + 3 only for users whose id lacks "girl_".
        if (getContext() != null) {
            if (item.getUserId().contains("girl_")) {  //女
                spannableStringhead.setSpan(getGirlImageSpan(), i + 1, i + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                //vip
                if (checkVip(item)) {
                    spannableStringhead.setSpan(getVipImageSpan(), i + 3, i + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                //男
                spannableStringhead.setSpan(getBoyImageSpan(), i + 1, i + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    /**
     * 本房间消息 男女标识
     * @param item
     * @param spannableStringhead
     */
    private void insertSexImg(CallMsgCmdBean item, SpannableString spannableStringhead) {
        if (getContext() != null) {
            // A user id containing "girl_" gets the female icon. Everyone else gets the male icon.
            // Either one also gets the VIP icon when checkVip holds.
            if (item.getUserId().contains("girl_")) {  //女
                if (checkVip(item)) {
                    // Offsets index into the prefix built by the renderers. With the name "Ann",
                    // the gender icon covers index 4 (the middle gap space) and the VIP icon
                    // covers index 6 (the "v" of vipStr).
                    spannableStringhead.setSpan(getVipImageSpan(), item.getUserName().length() + 3, item.getUserName().length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                spannableStringhead.setSpan(getGirlImageSpan(), item.getUserName().length() + 1, item.getUserName().length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                //vip
                if (checkVip(item)) {
                    spannableStringhead.setSpan(getVipImageSpan(), item.getUserName().length() + 3, item.getUserName().length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                //男
                spannableStringhead.setSpan(getBoyImageSpan(), item.getUserName().length() + 1, item.getUserName().length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    /**
     * 跨房消息 男女标识
     * @param item
     * @param spannableStringhead
     */
    private void insertOtherSexImg(CallMsgCmdBean item, SpannableString spannableStringhead) {
        // Applies the same offsets and icons as insertSexImg. The cross-room gift and like
        // renderers use it.
        if (getContext() != null) {
            if (item.getUserId().contains("girl_")) {  //女
                if (checkVip(item)) {
                    spannableStringhead.setSpan(getVipImageSpan(), item.getUserName().length() + 3, item.getUserName().length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                spannableStringhead.setSpan(getGirlImageSpan(), item.getUserName().length() + 1, item.getUserName().length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                //vip
                if (checkVip(item)) {
                    spannableStringhead.setSpan(getVipImageSpan(), item.getUserName().length() + 3, item.getUserName().length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                //男
                spannableStringhead.setSpan(getBoyImageSpan(), item.getUserName().length() + 1, item.getUserName().length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    /**
     * 检查是否展示VIP标识
     * @param item
     * @return
     */
    private boolean checkVip(CallMsgCmdBean item) {
        // The VIP icon and the "v " placeholder appear only when a VIP bean exists and its status
        // equals 0. A null bean means no VIP text at all.
        return item.getVipBean() != null && item.getVipBean().getStatus() == 0;
    }
}
