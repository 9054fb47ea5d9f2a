/*
 * Holds one gift event's data, which bindView fills with Gson from a chat message's jsonString. It
 * carries the gift's name, id, count, price and image, the sender's and receiver's ids, names and
 * images, the sending room, and URLs and frame data for animation, sticker, frame and name
 * effects. Plain new Gson() matches JSON keys to these field names, so renaming a field changes
 * which key fills it. Count and price are strings, and GiftMessageItemProvider parses them to ints
 * to show a total. clone returns a field-by-field copy.
 */
package com.melrivel.gifts.message;

public class GiftSendBean implements Cloneable{

    /**
     * Gson leaves this at 0 when the key is absent, which selects the ordinary effect.
     */
    private int viewType;//播放礼物类型（0普通特效，1:座驾,2:天选之女）
    private String animationUrl;//礼物播放连接

    private String stickerDataUrl;   //粘贴效果的数据源
    private String stickerImgUrl;    //粘贴效果的资源链接
    private int stickerSs;           //动画渲染的帧数

    private String userHeadFrame;  //用户座驾 头像框
    private String userNameTxt;    //用户座驾 昵称文字

    private String girlHeadFrame;  //女神天选之女特效
    private String girlNameTxt;    //女神天选之女昵称文字

    private String code;
    private String sendImage;
    private String receiverImage;

    private String sendUid;
    private String receiverUid;
    private String giftName;
    private String giftId;
    /**
     * Kept as text. getTotalPrice parses it with Integer.parseInt, and any value that is not an
     * integer makes the shown price unknown.
     */
    private String giftCount;
    private String sendName;
    private String receiverName;
    private String giftImage;
    /**
     * When this is null, the chat card shows the price as unknown instead of a total.
     */
    private String giftPrice;
    private String sendRoomId;

    public String getStickerDataUrl() {
        return stickerDataUrl;
    }

    public void setStickerDataUrl(String stickerDataUrl) {
        this.stickerDataUrl = stickerDataUrl;
    }

    public String getStickerImgUrl() {
        return stickerImgUrl;
    }

    public void setStickerImgUrl(String stickerImgUrl) {
        this.stickerImgUrl = stickerImgUrl;
    }

    public int getStickerSs() {
        return stickerSs;
    }

    public void setStickerSs(int stickerSs) {
        this.stickerSs = stickerSs;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getGirlHeadFrame() {
        return girlHeadFrame;
    }

    public void setGirlHeadFrame(String girlHeadFrame) {
        this.girlHeadFrame = girlHeadFrame;
    }

    public String getGirlNameTxt() {
        return girlNameTxt;
    }

    public void setGirlNameTxt(String girlNameTxt) {
        this.girlNameTxt = girlNameTxt;
    }

    public String getUserHeadFrame() {
        return userHeadFrame;
    }

    public void setUserHeadFrame(String userHeadFrame) {
        this.userHeadFrame = userHeadFrame;
    }

    public String getUserNameTxt() {
        return userNameTxt;
    }

    public void setUserNameTxt(String userNameTxt) {
        this.userNameTxt = userNameTxt;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSendImage() {
        return sendImage;
    }

    public void setSendImage(String sendImage) {
        this.sendImage = sendImage;
    }

    public String getReceiverImage() {
        return receiverImage;
    }

    public void setReceiverImage(String receiverImage) {
        this.receiverImage = receiverImage;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(String giftPrice) {
        this.giftPrice = giftPrice;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverUid() {
        return receiverUid;
    }

    public String getSendName() {
        return sendName;
    }

    public String getSendUid() {
        return sendUid;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverUid(String receiverUid) {
        this.receiverUid = receiverUid;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public void setSendUid(String sendUid) {
        this.sendUid = sendUid;
    }

    /**
     * Primitive int, so it stays 0 unless it is set or present in the JSON.
     */
    private int showCount;
    public int getShowCount(){return showCount;}
    public void setShowCount(int showCount){this.showCount = showCount;}

    /**
     * Like showCount, an int that defaults to 0 when not set.
     */
    private int showType;

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getSendRoomId() {
        return sendRoomId;
    }

    public void setSendRoomId(String sendRoomId) {
        this.sendRoomId = sendRoomId;
    }

    /**
     * Object.clone copies each field. All fields are primitives or immutable Strings, so changing
     * the copy's fields leaves the original unchanged. Because the class implements Cloneable,
     * super.clone does not throw here; the catch would print the exception and return null.
     */
    @Override
    public Object clone() {
        GiftSendBean copy = null;
        try{
            copy = (GiftSendBean)super.clone();
        }catch(CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return copy;
    }
}
