/*
 * Binds one live-room chat item: convert fills the guard and lover badge views, then
 * refreshContent builds the message line, then refreshHead loads the avatar and its border and
 * wires the tap handlers to the provider returned by getMatchMessageProvider. refreshContent
 * branches on the item type to one render method, which joins the sender name, the placeholder
 * strings spaceStr and vipStr and the message text into a SpannableString, colours its ranges with
 * ForegroundColorSpan and lays gender and VIP icons over the placeholder characters. The render
 * methods share the nameView field, which refreshContent assigns before it dispatches, so they
 * must only be reached through it. Image spans are created lazily and one instance of each is
 * reused for every item this provider binds.
 */
package com.melrivel.match.livekit.common.component.screen.provides;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.StringUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.gifts.message.GiftSendBean;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.screen.widget.ClickableImageSpan;
import com.melrivel.match.livekit.common.component.screen.widget.ClickableMovementMethod;

/**
 * Every offset used below assumes the line starts with the sender name followed directly by
 * spaceStr; gender and VIP icons are drawn by replacing single characters of that padding rather
 * than by inserting new text.
 */
public class MatchMessageNomalProvider extends MatchBaseMessageProvider {

    /**
     * Built once per provider by its getter and then set on many SpannableStrings, so the same
     * span object draws the icon in every row.
     */
    private ImageSpan vipImageSpan;

    private ImageSpan girlImageSpan;
    private ImageSpan boyImageSpan;

    /**
     * Reassigned on each refreshContent call to the text view of the row being bound; the render
     * methods read it afterwards, so it only points at the right row during that call.
     */
    private TextView nameView;

    /**
     * Three characters: with the name of length n at 0..n-1, they sit at n, n+1 and n+2, and the
     * gender icon replaces the one at n+1.
     */
    private String spaceStr = "   ";
    /**
     * Appended after spaceStr for VIP senders; its "v" lands at n+3 and is replaced by the VIP
     * icon, while the space keeps the icon apart from the text that follows.
     */
    private String vipStr = "v ";

    public MatchMessageNomalProvider(Context context, IMatchMessageProvider provider) {
        super(context, provider);
    }

    /**
     * Bottom-aligned like the others are not: the gender icons use ALIGN_BASELINE while the VIP
     * icon uses ALIGN_BOTTOM.
     */
    private ImageSpan getGirlImageSpan(){

        if (girlImageSpan == null){
            girlImageSpan = new ImageSpan(getContext(), R.mipmap.pk_nv, ImageSpan.ALIGN_BASELINE);
        }
        return girlImageSpan;
    }

    private ImageSpan getBoyImageSpan(){
        if (boyImageSpan == null){
            boyImageSpan = new ImageSpan(getContext(), R.mipmap.pk_nan, ImageSpan.ALIGN_BASELINE);
        }
        return boyImageSpan;
    }

    private ImageSpan getVipImageSpan(){

        if (vipImageSpan == null){
            vipImageSpan = new ImageSpan(getContext(), R.mipmap.ic_match_vip,ImageSpan.ALIGN_BOTTOM);
        }

        return vipImageSpan;
    }

    /**
     * Runs for each bind, recycled rows included, so every branch sets both badge views either
     * visible with text or GONE; leaving one untouched would show a previous item's badge.
     */
    @Override
    public void convert(BaseViewHolder helper, final CallMsgCmdBean item) {
        super.convert(helper, item);

        final TextView match_chat_guard_view = helper.getView(R.id.match_chat_guard_view);

        final TextView match_chat_lover_view = helper.getView(R.id.match_chat_lover_view);


        // Without a guard bean both badges are hidden. With one, the guard badge uses the girl
        // name for ids starting with "user_" and the user name otherwise.
        if (item.getGuardBean() != null){

            if (item.getUserId().startsWith("user_")){

                // 显示女方用户名

                if (item.getGuardBean().getGirl_name() != null && item.getGuardBean().getGirl_name().length() > 0){
                    match_chat_guard_view.setVisibility(View.VISIBLE);
                    // When a lover badge will also show, the guard name is cut by getShortName so
                    // that both badges fit, e.g. "Alexander" becomes "Ale...".
                    if (item.getGuardBean().getLover() != null){
                        match_chat_guard_view.setText(getShortName(item.getGuardBean().getGirl_name())+"的守护");
                    }else{
                        match_chat_guard_view.setText(item.getGuardBean().getGirl_name() + "的守护");
                    }
                }else{
                    match_chat_guard_view.setVisibility(View.GONE);
                }

                // 显示情侣名字
                if (item.getGuardBean().getLover() != null){
                    // The lover name is shortened only when the guard badge is also visible,
                    // matching the same emptiness test on the name used above.
                    match_chat_lover_view.setVisibility(View.VISIBLE);

                    if (item.getGuardBean().getGirl_name() != null && item.getGuardBean().getGirl_name().length() > 0){
                        match_chat_lover_view.setText(getShortName(item.getGuardBean().getLover().getName()) + "的情侣");
                    }else{
                        match_chat_lover_view.setText(item.getGuardBean().getLover().getName() + "的情侣");
                    }

                }else{
                    match_chat_lover_view.setVisibility(View.GONE);
                }

            }else{
                // 显示用户名
                if (item.getGuardBean().getUser_name() != null && item.getGuardBean().getUser_name().length() > 0){
                    match_chat_guard_view.setVisibility(View.VISIBLE);
                    if (item.getGuardBean().getLover() != null){
                        match_chat_guard_view.setText(getShortName(item.getGuardBean().getUser_name())+"的守护");
                    }else{
                        match_chat_guard_view.setText(item.getGuardBean().getUser_name() + "的守护");
                    }
                }else{
                    match_chat_guard_view.setVisibility(View.GONE);
                }

                // 显示情侣名字
                if (item.getGuardBean().getLover() != null){
                    // Same rule as the "user_" branch, but keyed on the user name instead of the
                    // girl name.
                    match_chat_lover_view.setVisibility(View.VISIBLE);

                    if (item.getGuardBean().getUser_name() != null && item.getGuardBean().getUser_name().length() > 0){
                        match_chat_lover_view.setText(getShortName(item.getGuardBean().getLover().getName()) + "的情侣");
                    }else{
                        match_chat_lover_view.setText(item.getGuardBean().getLover().getName() + "的情侣");
                    }

                }else{
                    match_chat_lover_view.setVisibility(View.GONE);
                }

            }

        }else{
            match_chat_guard_view.setVisibility(View.GONE);
            match_chat_lover_view.setVisibility(View.GONE);
        }

        // Content is rendered before the head because renderRtmState hides the avatar view, and
        // refreshHead then loads an image into it.
        refreshContent(helper,item);

        refreshHead(helper,item);
    }

    /**
     * Returns "" for null or empty input, the name unchanged up to three characters, and otherwise
     * its first three characters plus "...".
     */
    private String getShortName(String name){

        if (TextUtils.isEmpty(name)){
            return "";
        }

        if (name.length() > 3){
            return name.substring(0,3)+"...";
        }else{
            return name;
        }

    }

    /**
     * Loads the avatar, shows an avatar border only when the guard bean gives a non-empty border
     * image, and attaches tap and long-press handlers that forward the bound item.
     */
    private void refreshHead(BaseViewHolder helper, final CallMsgCmdBean item) {

        RoundedImageView headView = helper.getView(R.id.match_chat_item_image_view);
        ImageView borderImage = helper.getView(R.id.match_chat_item_image_border);

        // With no head URL the placeholder resource is set directly; otherwise Glide loads a
        // circular bitmap and uses the same resource while loading and on error.
        if (item.getUserHead() != null){

            GlideUtils.getInstance().LoadContextCircleBitmap(getContext(),item.getUserHead(),
                    headView,R.mipmap.touxiang2,R.mipmap.touxiang2);

        }else{
            headView.setImageResource(R.mipmap.touxiang2);
        }

        if (item.getGuardBean() != null && item.getGuardBean().getAvatar_border() != null
            && !TextUtils.isEmpty(item.getGuardBean().getAvatar_border().getBorder_img())){
            borderImage.setVisibility(View.VISIBLE);
            GlideUtils.getInstance().LoadContextBitmap(getContext(),item.getGuardBean().getAvatar_border().getBorder_img(),
                    borderImage,0,0);
        }else{
            borderImage.setVisibility(View.GONE);
            // Clearing the drawable keeps a recycled row from briefly showing the previous item's
            // border if the view is shown again later.
            borderImage.setImageDrawable(null);
        }

        // Listeners are set again on each bind so the anonymous class captures the item now being
        // shown, not the one the view was first bound to.
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMatchMessageProvider() != null){
                    getMatchMessageProvider().onClickUserCardInfo(item);
                }

            }
        });

        // Returning true consumes the long press, so a tap is not also reported to
        // onClickUserCardInfo when the finger lifts.
        headView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getMatchMessageProvider() != null){
                    getMatchMessageProvider().onLongClickUserCardInfo(item);
                }
                return true;
            }
        });
    }

    /**
     * Each item type maps to exactly one render method; types 1 and 131 share renderJumpMessage,
     * and any unlisted type shows a fixed fallback text.
     */
    private void refreshContent(BaseViewHolder helper, final CallMsgCmdBean item) {

        nameView = helper.getView(R.id.match_chat_name_view);

        // Only renderApplyMessage installs a clickable movement method; it is cleared first so a
        // recycled row does not keep it for other message types.
        nameView.setMovementMethod(null);

        if (item.getType() == 1 || item.getType() == 131){
            // 进入房间
            renderJumpMessage(item);
        }else if (item.getType() == 130){
            // 申请上麦
            renderApplyMessage(item);
        }else if (item.getType() == 2){
            // 发送消息
            renderSendMessage(item);
        }else if (item.getType() == 42){
            // 欢迎语
            renderWelMessage(item);
        }else if (item.getType() == 29){
            // 加入群聊
            renderAddGroupMessage(item);
        }else if (item.getType() == 7){
            // 发送礼物
            renderGiftMessage(item);
        }else if (item.getType() == 300){
            // 跨房礼物
            renderOtherGiftMessage(item);
        }else if (item.getType() == 33){
            // 上麦
            renderOnWheatMessage(item);
        }else if (item.getType() == 16){
            // 赞
            renderZanMessage(item);
        }else if (item.getType() == 301){
            // 跨房赞
            renderOtherZanMessage(item);
        }else if (item.getType() == 30){
            // 直播服务连接状态
            renderRtmState(helper,item);
        }else{
            nameView.setText("未知内容");
        }

    }

    /**
     * Connection-status rows have no sender, so the avatar is hidden and the whole text is drawn
     * in the dimmed colour.
     */
    public void renderRtmState(BaseViewHolder helper, final CallMsgCmdBean item){

        RoundedImageView headView = helper.getView(R.id.match_chat_item_image_view);

        headView.setVisibility(View.GONE);

        nameView.setTextColor(Color.parseColor("#B3FFFFFF"));

        // An extra value of "0" shows the connecting text; any other value shows the connected
        // text. A null extra would throw here.
        if (item.getExtra().equals("0")){
            nameView.setText("正在连接直播服务...");
        }else{
            nameView.setText("成功连接直播服务");
        }

    }

    /**
     * The sender's name plus an "(area|age)" or "(age)" suffix forms the coloured name part, and
     * endNameIndex is its length so the icons sit in the padding after it.
     */
    private void renderJumpMessage(final CallMsgCmdBean item){

        String jumpDesc = "进入相亲房间";

        String showMsg = "";
        int endNameIndex = 0;
        // The room wording is chosen by getItemType, not by getType, even though refreshContent
        // routed here by getType.
        if (item.getItemType() == 131){
            jumpDesc = "进入直播间";
        }

        if (StringUtils.isNotEmpty(item.getSendArea())){
            if (checkVip(item)){
                showMsg = item.getUserName() + "("+item.getSendArea()+"|"+item.getSendAge()+")" + spaceStr + vipStr +jumpDesc;
                // The three extra characters are "(", "|" and ")". Example: name "Amy", area "SH",
                // age 25 gives "Amy(SH|25)", 3+2+2+3 = 10.
                endNameIndex = item.getUserName().length() + String.valueOf(item.getSendAge()).length() + item.getSendArea().length() + 3;
            }else{
                showMsg = item.getUserName() + "("+item.getSendArea()+"|"+item.getSendAge()+")" + spaceStr + jumpDesc;
                endNameIndex = item.getUserName().length() + String.valueOf(item.getSendAge()).length() + item.getSendArea().length() + 3;
            }
        }else{
            if (checkVip(item)){
                showMsg = item.getUserName() + "("+item.getSendAge()+")" + spaceStr + vipStr +jumpDesc;
                // Two extra characters for "(" and ")": "Amy(25)" gives 3+2+2 = 7.
                endNameIndex = item.getUserName().length() + String.valueOf(item.getSendAge()).length() + 2;
            }else{
                showMsg = item.getUserName() + "("+item.getSendAge()+")" + spaceStr + jumpDesc;
                endNameIndex = item.getUserName().length() + String.valueOf(item.getSendAge()).length() + 2;
            }
        }


        final SpannableString spannableString = new SpannableString(showMsg);

        // Covers the name part and the first padding space; with endNameIndex 10 it spans 0..11
        // and the rest of the line gets the dimmed colour.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF62BBEE")),0,endNameIndex+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")),endNameIndex+1,showMsg.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Uses endNameIndex instead of the bare name length because the age and area suffix comes
        // before the padding.
        insertJoinSexImg(endNameIndex,item,spannableString);

        nameView.setText(spannableString);

    }

    /**
     * Builds "name, padding, optional v, apply text" and ends it with a tappable icon that accepts
     * the request.
     */
    private void renderApplyMessage(final CallMsgCmdBean item){

        // Required for the ClickableImageSpan below to receive taps; a plain TextView does not
        // dispatch clicks to spans.
        nameView.setMovementMethod(ClickableMovementMethod.getInstance());

        // The trailing spaces leave room at the end of the line: the last one is replaced by the
        // accept icon.
        final String jumpDesc = "申请上麦     ";

        String showMsg = "";
        if (checkVip(item)){
            showMsg = item.getUserName() + spaceStr + vipStr+  jumpDesc;
        }else{
            showMsg = item.getUserName() + spaceStr +  jumpDesc;
        }

        final SpannableString spannableString = new SpannableString(showMsg);

        // The name plus the first padding space is blue; from name length + 1 on, the text is
        // white.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF62BBEE")),0,item.getUserName().length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")),item.getUserName().length()+1,showMsg.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        insertSexImg(item,spannableString);

        // Passes the full length so the icon covers only the final character, one of the trailing
        // spaces of jumpDesc.
        insertDigressSexImage(spannableString,showMsg.length(),item);


        nameView.setText(spannableString);
    }

    /**
     * Produces "name, padding, optional v, colon, message" with the name part dimmed and the
     * message white, or gold when it replies to the current user.
     */
    private void renderSendMessage(final CallMsgCmdBean item){

        String showMsg = "";
        if (checkVip(item)){
            showMsg = item.getUserName()+spaceStr + vipStr + ": " ;

        }else{
            showMsg= item.getUserName()+spaceStr + ": " ;
        }

        // Replies are detected by a non-empty reply user id; only replies to the id from
        // UserStorage are rewritten.
        if (TextUtils.isEmpty(item.getReplyUserId())){
            showMsg = showMsg+item.getMessage();
        }else if (item.getReplyUserId().equals(UserStorage.getInstance().getRongYunUserId())){
            showMsg = showMsg+item.getMessage().replace(item.getReplyUserName(),"我");
        }else{
            showMsg = showMsg+item.getMessage();
        }

        final SpannableString spannableString = new SpannableString(showMsg);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")),0,item.getUserName().length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Repeats the reply check so the gold colour applies exactly when the text above was
        // rewritten.
        if (!TextUtils.isEmpty(item.getReplyUserId()) && item.getReplyUserId().equals(UserStorage.getInstance().getRongYunUserId())){
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFC209")),item.getUserName().length()+1,showMsg.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")),item.getUserName().length()+1,showMsg.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        insertSexImg(item,spannableString);

        nameView.setText(spannableString);
    }

    /**
     * Same layout and colours as a plain chat message, with no reply handling.
     */
    private void renderWelMessage(final CallMsgCmdBean item){

        String showMsg = "";
        if (checkVip(item)){
            showMsg = item.getUserName()+spaceStr + vipStr + ": " ;

        }else{
            showMsg= item.getUserName()+spaceStr + ": " ;
        }

        showMsg = showMsg+item.getMessage();

        final SpannableString spannableString = new SpannableString(showMsg);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")),0,item.getUserName().length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")),item.getUserName().length()+1,showMsg.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        insertSexImg(item,spannableString);

        nameView.setText(spannableString);
    }

    /**
     * Same layout as a welcome message, but the message part is drawn in blue.
     */
    private void renderAddGroupMessage(final CallMsgCmdBean item){

        String showMsg = "";
        if (checkVip(item)){
            showMsg = item.getUserName() + spaceStr +  vipStr + ": "+item.getMessage();
        }else{
            showMsg = item.getUserName() + spaceStr + ": "+item.getMessage();
        }

        final SpannableString spannableString = new SpannableString(showMsg);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")),0,item.getUserName().length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A six-digit colour string is parsed as fully opaque, so this matches the "#FF62BBEE"
        // used elsewhere.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#62BBEE")),item.getUserName().length()+1,showMsg.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        insertSexImg(item,spannableString);


        nameView.setText(spannableString);
    }

    /**
     * The gift details come from the item's extra string, parsed as JSON by Gson; empty or invalid
     * JSON leaves giftSendBean null or throws, and later lines would then fail.
     */
    private void renderGiftMessage(final CallMsgCmdBean item){

        GiftSendBean giftSendBean = new Gson().fromJson(item.getExtra(),GiftSendBean.class);

        String showHead = "";

        if (checkVip(item)){
            showHead = item.getUserName() + spaceStr + vipStr + ": ";
        }else{
            showHead = item.getUserName() + spaceStr + ": ";
        }

        String sendGiftUser = giftSendBean.getReceiverName()+" ";

        String sendGiftDesc = giftSendBean.getGiftCount()+ "个"+giftSendBean.getGiftName();

        // Example with a non-VIP sender "Amy", receiver "Bob", 2 of gift "Rose": showHead "Amy   :
        // " is 8 characters, "送给 " takes 8..11, "Bob " takes 11..15, and "2个Rose" runs from 15 to
        // the end.
        String showMsg = showHead + "送给 "+sendGiftUser+sendGiftDesc;



        final SpannableString spannableString = new SpannableString(showMsg);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")),0,
                showHead.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Four consecutive spans split the line at these boundaries: header dimmed, the verb
        // white, receiver dimmed and the gift description pink; the spans must meet end to start,
        // or a gap would fall back to the view's text colour.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")),showHead.length(),
                showHead.length()+"送给 ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")),showHead.length()+"送给 ".length(),
                showHead.length()+"送给 ".length()+sendGiftUser.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEF19D9")),showHead.length()+"送给 ".length()+sendGiftUser.length(),
                showMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Icons go over the header's padding, which starts right after the sender name, so they
        // stay inside the dimmed header span.
        insertSexImg(item,spannableString);

        nameView.setText(spannableString);

    }

    /**
     * Same as a gift message, with a cross-room suffix after the gift description.
     */
    private void renderOtherGiftMessage(final CallMsgCmdBean item){

        GiftSendBean giftSendBean = new Gson().fromJson(item.getExtra(),GiftSendBean.class);


        String showHead = "";

        if (checkVip(item)){
            showHead = item.getUserName() + spaceStr + vipStr + ": ";
        }else{
            showHead = item.getUserName() + spaceStr + ": ";
        }

        String sendGiftUser = giftSendBean.getReceiverName()+" ";

        String sendGiftDesc = giftSendBean.getGiftCount()+ "个"+giftSendBean.getGiftName();

        // The suffix is appended after sendGiftDesc, so the pink span below has to stop at the end
        // of the description and not at the end of the line.
        String showMsg = showHead + "送给 "+sendGiftUser+sendGiftDesc+"(跨房)";

        final SpannableString spannableString = new SpannableString(showMsg);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")),0,
                showHead.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")),showHead.length(),
                showHead.length()+"送给 ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")),showHead.length()+"送给 ".length(),
                showHead.length()+"送给 ".length()+sendGiftUser.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEF19D9")),showHead.length()+"送给 ".length()+sendGiftUser.length(),
                showHead.length()+"送给 ".length()+sendGiftUser.length()+sendGiftDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Gives the suffix the dimmed colour, from the end of the description to the end of the
        // line.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")),showHead.length()+"送给 ".length()+sendGiftUser.length()+sendGiftDesc.length(),
                showMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Uses insertOtherSexImg, which places icons at the same offsets as insertSexImg.
        insertOtherSexImg(item,spannableString);

        nameView.setText(spannableString);

    }

    /**
     * Like renderGiftMessage, but the text reads "给" + receiver + "点了" + count and name, and the
     * count and name come from the same Gson-parsed extra.
     */
    private void renderZanMessage(final CallMsgCmdBean item){

        GiftSendBean giftSendBean = new Gson().fromJson(item.getExtra(),GiftSendBean.class);



        String showHead = "";

        if (checkVip(item)){
            showHead = item.getUserName() + spaceStr + vipStr + ": ";
        }else{
            showHead = item.getUserName() + spaceStr + ": ";
        }

        String sendGiftUser = giftSendBean.getReceiverName()+"点了";

        String sendGiftDesc = giftSendBean.getGiftCount()+ "个"+giftSendBean.getGiftName();

        // "给" is one character, so with an 8-character header the receiver part starts at 9 and
        // ends at 9 + receiver name length + 2.
        String showMsg = showHead + "给"+sendGiftUser+sendGiftDesc;



        final SpannableString spannableString = new SpannableString(showMsg);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")),0,
                showHead.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")),showHead.length(),
                showHead.length()+"给".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")),showHead.length()+"给".length(),
                showHead.length()+"给".length()+sendGiftUser.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEF19D9")),showHead.length()+"给".length()+sendGiftUser.length(),
                showMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        insertSexImg(item,spannableString);

        nameView.setText(spannableString);

    }

    /**
     * Cross-room version of renderZanMessage; its layout and colours follow
     * renderOtherGiftMessage.
     */
    private void renderOtherZanMessage(final CallMsgCmdBean item){

        GiftSendBean giftSendBean = new Gson().fromJson(item.getExtra(),GiftSendBean.class);


        String showHead = "";

        if (checkVip(item)){
            showHead = item.getUserName() + spaceStr + vipStr + ": ";
        }else{
            showHead = item.getUserName() + spaceStr + ": ";
        }

        String sendGiftUser = giftSendBean.getReceiverName()+"点了";

        String sendGiftDesc = giftSendBean.getGiftCount()+ "个"+giftSendBean.getGiftName();

        // The suffix again follows the description and gets its own dimmed span at the end.
        String showMsg = showHead + "给"+sendGiftUser+sendGiftDesc+"(跨房)";

        final SpannableString spannableString = new SpannableString(showMsg);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")),0,
                showHead.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")),showHead.length(),
                showHead.length()+"给".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")),showHead.length()+"给".length(),
                showHead.length()+"给".length()+sendGiftUser.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEF19D9")),showHead.length()+"给".length()+sendGiftUser.length(),
                showHead.length()+"给".length()+sendGiftUser.length()+sendGiftDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")),showHead.length()+"给".length()+sendGiftUser.length()+sendGiftDesc.length(),
                showMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        insertOtherSexImg(item,spannableString);

        nameView.setText(spannableString);

    }

    /**
     * Shows "name, padding, optional v, on-mic text" with the name in blue and the rest dimmed.
     */
    private void renderOnWheatMessage(final CallMsgCmdBean item){

        final String jumpDesc = "上麦了";

        String showMsg = "";
        if (checkVip(item)){
            showMsg = item.getUserName() + spaceStr + vipStr +  jumpDesc;
        }else{
            showMsg = item.getUserName() + spaceStr +   jumpDesc;
        }

        // Unlike renderJumpMessage there is no age or area suffix, so the name length alone marks
        // the end of the name part.
        final int endNameIndex = item.getUserName().length();

        final SpannableString spannableString = new SpannableString(showMsg);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF62BBEE")),0,endNameIndex+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFFFFF")),endNameIndex+1,showMsg.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        insertJoinSexImg(endNameIndex,item,spannableString);

        nameView.setText(spannableString);

    }

    /**
     * 在名字后插入性别图标，男方vip再插入vip图标
     * @param endNameIndex
     * @param item
     * @param spannableString
     */
    private void insertJoinSexImg(int endNameIndex, CallMsgCmdBean item, SpannableString spannableString){

        // Without a context no image span can be built; the line then keeps its plain padding
        // characters and the "v".
        if (getContext() == null){
            return;
        }
        // Ids containing "girl_" get the girl icon, every other id the boy icon; either gets the
        // VIP icon when checkVip holds.
        if (item.getUserId().contains("girl_")){

            // Offsets relative to endNameIndex e: the VIP icon replaces e+3 (the "v" of vipStr)
            // and the gender icon replaces e+1 (the middle padding space).
            if (checkVip(item)){
                spannableString.setSpan(getVipImageSpan(),endNameIndex+3,endNameIndex+4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableString.setSpan(getGirlImageSpan(),endNameIndex+1,endNameIndex+2,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }else{

            if (checkVip(item)){
                spannableString.setSpan(getVipImageSpan(),endNameIndex+3,endNameIndex+4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            spannableString.setSpan(getBoyImageSpan(),endNameIndex+1,endNameIndex+2,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }


    /**
     * 在名字后插入性别图标，男方vip再插入vip图标
     * @param item
     * @param spannableString
     */
    private void insertSexImg(CallMsgCmdBean item, SpannableString spannableString){

        // Same placement as insertJoinSexImg, with the name length as the anchor; callers must
        // start the line with the name followed by spaceStr.
        if (getContext() == null){
            return;
        }
        if (item.getUserId().contains("girl_")){

            if (checkVip(item)){
                // For name "Amy" (n = 3) with VIP, the text "Amy   v : …" has its VIP icon at 6..7
                // over "v" and its gender icon at 4..5.
                spannableString.setSpan(getVipImageSpan(),item.getUserName().length()+3,item.getUserName().length()+4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableString.setSpan(getGirlImageSpan(),item.getUserName().length()+1,item.getUserName().length()+2,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }else{

            if (checkVip(item)){
                spannableString.setSpan(getVipImageSpan(),item.getUserName().length()+3,item.getUserName().length()+4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            spannableString.setSpan(getBoyImageSpan(),item.getUserName().length()+1,item.getUserName().length()+2,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }


    /**
     * 在名字后插入性别图标，男方vip再插入vip图标
     * @param item
     * @param spannableString
     */
    private void insertOtherSexImg(CallMsgCmdBean item, SpannableString spannableString){

        // Offsets and choice of icon are identical to insertSexImg; the cross-room renderers call
        // it.
        if (getContext() == null){
            return;
        }
        if (item.getUserId().contains("girl_")){

            if (checkVip(item)){
                spannableString.setSpan(getVipImageSpan(),item.getUserName().length()+3,item.getUserName().length()+4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableString.setSpan(getGirlImageSpan(),item.getUserName().length()+1,item.getUserName().length()+2,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }else{

            if (checkVip(item)){
                spannableString.setSpan(getVipImageSpan(),item.getUserName().length()+3,item.getUserName().length()+4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            spannableString.setSpan(getBoyImageSpan(),item.getUserName().length()+1,item.getUserName().length()+2,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 在末尾插入可点击的同意上麦图标
     * @param spannableString
     * @param length
     * @param videoMsgBean
     */
    private void insertDigressSexImage(SpannableString spannableString,int length, final CallMsgCmdBean videoMsgBean){
        // Without a context the line ends in plain trailing spaces and has no accept control.
        if (getContext() == null){
            return;
        }

        // A new span is made per item, unlike the cached icon spans, because each one captures the
        // item it accepts.
        spannableString.setSpan(new ClickableImageSpan(getContext(),R.mipmap.iocn_dgree,ImageSpan.ALIGN_BOTTOM) {
            @Override
            public void onClick(View widget) {
                if (getMatchMessageProvider() != null){
                    // The agree flag is set on the item before it is passed to onClickApply, and
                    // only when a provider is present.
                    videoMsgBean.setAgree(true);
                    getMatchMessageProvider().onClickApply(videoMsgBean);
                }

            }
        },length-1,length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * An item counts as VIP only when it has a vip bean whose status is 0; every renderer and icon
     * inserter uses this same test, so text and icon offsets stay in step.
     */
    private boolean checkVip(CallMsgCmdBean item){
        return item.getVipBean() != null && item.getVipBean().getStatus() == 0;
    }
}
