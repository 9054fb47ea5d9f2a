/*
 * Tracks who occupies the two seats of a video room, the user seat and the girl seat. It also
 * tracks the other room's host and the users found on the seats at room entry. Getters turn null
 * into an empty string and the clear methods store empty strings, so a seat counts as free
 * whenever its id is empty, and the isHas checks rely on that. Names and heads are written only in
 * pairs through the set...Info methods, while ids have their own setters. The user-type checks
 * read the current account from UserStorage to pick which seat to test.
 */
package com.melrivel.match.livekit.mode.video.context.manager;

import android.text.TextUtils;

import com.android.baselibrary.util.StringUtils;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;

public class LiveVideoMatchRoleManager {


    private String wheatUserId;//用户id
    private String wheatUserName; //上麦用户名
    private String wheatUserHead; //上麦用户头像
    /**
     * Defaults to false and is reset by clearWheatUserInfo; the girl seat has no counterpart.
     */
    private boolean wheatUserVip=false;


    private String wheatGirlId; //麦位女嘉宾id
    private String wheatGirlName; //麦位上的女嘉宾昵称
    private String wheatGirlHead; //麦位上的女嘉宾头像


    private String masterOtherId;
    private String masterOtherName;
    private String masterOtherHead;

    /**
     * These two ids have setters and emptiness checks but no getters, so the only thing callers
     * can read is whether they are set.
     */
    private String firstOnWheatUserId;  // 进入房间时已经在麦上的用户
    private String firstOnWheatGirlId;


    public void setWheatUserId(String wheatUserId) {
        this.wheatUserId = wheatUserId;

    }

    public String getWheatUserId() {
        if(wheatUserId!=null){
            return wheatUserId;
        }else{
            return "";
        }
    }

    public String getWheatUserName() {
        if(wheatUserName==null){
            return "";
        }
        return wheatUserName;
    }

    /**
     * Private, so name and head are only ever set together through setWheatUserInfo.
     */
    private void setWheatUserName(String wheatUserName) {
        this.wheatUserName = wheatUserName;
    }

    public String getWheatUserHead() {
        if(wheatUserHead==null){
            return "";
        }
        return wheatUserHead;
    }

    private void setWheatUserHead(String wheatUserHead) {
        this.wheatUserHead = wheatUserHead;
    }

    public boolean isWheatUserVip() {
        return wheatUserVip;
    }

    public void setWheatUserVip(boolean wheatUserVip) {
        this.wheatUserVip = wheatUserVip;
    }

    public void setWheatUserInfo(String name,String head){
        setWheatUserName(name);
        setWheatUserHead(head);
    }

    /**
     * Clears to empty strings rather than null, after which isHasWheatUser reports false.
     */
    public void clearWheatUserInfo(){
        setWheatUserId("");
        setWheatUserName("");
        setWheatUserHead("");
        setWheatUserVip(false);
    }

    public String getWheatGirlId() {
        if(wheatGirlId!=null){
            return wheatGirlId;
        }else{
            return "";
        }

    }

    public void setWheatGirlId(String wheatGirlId) {
        this.wheatGirlId = wheatGirlId;

    }

    public String getWheatGirlName() {
        if(wheatGirlName==null){
            return "";
        }
        return wheatGirlName;
    }

    private void setWheatGirlName(String wheatGirlName) {
        this.wheatGirlName = wheatGirlName;
    }

    public String getWheatGirlHead() {
        if(wheatGirlHead==null){
            return "";
        }
        return wheatGirlHead;
    }

    private void setWheatGirlHead(String wheatGirlHead) {
        this.wheatGirlHead = wheatGirlHead;
    }

    public void setWheatGirlInfo(String name,String head){
        setWheatGirlName(name);
        setWheatGirlHead(head);
    }

    public void clearWheatGirlInfo(){
        setWheatGirlId("");
        setWheatGirlHead("");
        setWheatGirlName("");
    }

    public String getMasterOtherId() {
        if(masterOtherId == null){
            return "";
        }
        return masterOtherId;
    }

    public void setMasterOtherId(String masterOtherId) {
        this.masterOtherId = masterOtherId;
    }

    public String getMasterOtherName() {
        if(masterOtherName == null){
            return "";
        }
        return masterOtherName;
    }

    public void setMasterOtherName(String masterOtherName) {
        this.masterOtherName = masterOtherName;
    }

    public String getMasterOtherHead() {
        if(masterOtherHead == null){
            return "";
        }
        return masterOtherHead;
    }

    public void setMasterOtherHead(String masterOtherHead) {
        this.masterOtherHead = masterOtherHead;
    }

    public void setFirstOnWheatGirlId(String firstOnWheatGirlId) {
        this.firstOnWheatGirlId = firstOnWheatGirlId;

    }

    public void setFirstOnWheatUserId(String firstOnWheatUserId) {
        this.firstOnWheatUserId = firstOnWheatUserId;
    }

    /**
     * 设置其余热聊的主聊天信息
     * @param name
     * @param head
     */
    public void setOtherMatchInfo(String name,String head) {
        setMasterOtherName(name);
        setMasterOtherHead(head);
    }

    public void clearOtherMatchData(){
        setMasterOtherId("");
        setMasterOtherName("");
        setMasterOtherHead("");
    }

    /**
     * StringUtils.isNotEmpty treats null and empty alike, and the getter already maps null to
     * empty, so only a non-empty id counts as present.
     */
    public boolean isHasOtherMatch(){
        if(StringUtils.isNotEmpty(getMasterOtherId())){
            return true;
        }
        return false;
    }

    public boolean isHasWheatGirl() {
        if(StringUtils.isNotEmpty(getWheatGirlId())){
            return true;
        }
        return false;
    }

    public boolean isHasWheatUser(){
        if(StringUtils.isNotEmpty(getWheatUserId())){
            return true;
        }
        return false;
    }

    public boolean isHasFirstOnWheatUserId(){
        if(StringUtils.isNotEmpty(firstOnWheatUserId)){
            return true;
        }
        return false;
    }

    public boolean isHasFirstOnWheatGirlId(){
        if(StringUtils.isNotEmpty(firstOnWheatGirlId)){
            return true;
        }
        return false;
    }

    /**
     * Accounts of type NOMAL_USER are checked against the user seat, and every other type against
     * the girl seat. The length calls cannot hit null because the getters never return null.
     */
    public boolean isHasWheatByUserType(){
        if(UserStorage.getInstance().getUserType()== UserType.NOMAL_USER){  //普通用户
            return  getWheatUserId().length()>0;
        }else{
            return getWheatGirlId().length()>0;
        }
    }

    /**
     * Chooses the seat the same way as isHasWheatByUserType, but is true only if that seat's id
     * equals the account's getRongYunUserId. An empty seat matches only when the account id is
     * empty too.
     */
    public boolean isHasWheatByUserTypeIsMe(){
        if(UserStorage.getInstance().getUserType()== UserType.NOMAL_USER){  //普通用户
            return getWheatUserId().equals(UserStorage.getInstance().getRongYunUserId());
        }else{
            return getWheatGirlId().equals(UserStorage.getInstance().getRongYunUserId());
        }
    }


    /**
     * 麦位上只有男嘉宾或只有女嘉宾时返回true
     */
    public boolean checkSelfCrossStatus() {
        // True when exactly one seat is occupied. For example, user id "a" with girl id "" gives
        // true, "a" with "b" gives false, and both empty gives false.
        if(!TextUtils.isEmpty(getWheatUserId()) && TextUtils.isEmpty(getWheatGirlId())) {
            return true;
        } else if (!TextUtils.isEmpty(getWheatGirlId()) && TextUtils.isEmpty(getWheatUserId())) {
            return true;
        } else {
            return false;
        }
    }
}
