/*
 * Keeps seat and invitation bookkeeping for a video room. It holds the ordered list of user ids,
 * the ids on the user and girl seats, and two maps from user id to a timestamp: one for pending
 * auto invites and one for invite history. Joins append to the list and leaves remove from it.
 * Auto invites are recorded only while the switch is on and the user seat is free, and
 * canAutoInvite reads the history map to keep invites to one user at least ten seconds apart.
 */
package com.melrivel.match.livekit.mode.video.context.manager;

import com.melrivel.match.livelog.LiveLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

public class LiveVideoMatchWheatManager {

    private List<String> mUserList = new ArrayList<>();
    private HashMap<String,Long> autoInviteList = new HashMap<>();
    private HashMap<String,Long> historyInviteList = new HashMap<>();
    private List<String> mDownWheatUserList = new ArrayList<>(); //下麦的用户

    /**
     * Both start as empty strings and clear back to empty; addAutoInviteUser treats any non-empty
     * value as an occupied user seat.
     */
    private String hasUserWheatId = "";
    private String hasGirlWheatId = "";

    public LiveVideoMatchWheatManager(){

    }


    public List<String> getUserList() {
        return mUserList;
    }


    public HashMap<String, Long> getAutoInviteList() {
        return autoInviteList;
    }

    public HashMap<String, Long> getHistoryInviteList() {
        return historyInviteList;
    }

    public void setHasUserWheatId(String hasUserId) {
        this.hasUserWheatId = hasUserId;
    }

    public String getHasUserWheatId() {
        return hasUserWheatId;
    }

    public void setHasGirlWheatId(String hasGirlId) {
        this.hasGirlWheatId = hasGirlId;
    }

    public String getHasGirlWheatId() {
        return hasGirlWheatId;
    }

    public void initUserList(List<String> list){
        this.mUserList.addAll(list);
    }

    /**
     * 清除麦位上的男嘉宾
     */
    public void clearUserOnWheat(){
        setHasUserWheatId("");
    }

    public void clearGirlOnWheat() {
        setHasGirlWheatId("");
    }

    public boolean isHasUser(String userId){
        return mUserList.contains(userId);
    }


    public List<String> getDownWheatUserList() {
        return mDownWheatUserList;
    }

    /**
     * 把用户插入列表末尾
     * @param userId
     */
    public void joinAddUserProfile(String userId) {
        if (userId == null) {
            return;
        }
        // Walking the iterator to its end and adding there appends the id. No duplicate check is
        // made, so a repeated join stores the id twice.
        synchronized (mUserList) {
            ListIterator<String> iter = mUserList.listIterator();
            while (iter.hasNext()) {
                iter.next();
            }
            iter.add(userId);
        }
    }

    /**
     * 从列表中删除用户
     * @param userId
     */
    public void leftDeleteUserProfile(String userId) {
        if (userId == null) {
            return;
        }
        synchronized (mUserList) {
            ListIterator<String> iter = mUserList.listIterator();
            while (iter.hasNext()) {
                // Only the first matching entry is removed, so an id that joined twice needs two
                // leaves.
                if (iter.next().equals(userId)) {
                    iter.remove();
                    break;
                }
            }
        }
    }

    public void clearAutoInviteList(){
        synchronized (autoInviteList){
            autoInviteList.clear();
        }
    }

    /**
     * 加入自动连麦的列表
     * @param userId
     * @param time
     */
    public void addAutoInviteUser(String userId,long time,int autoInviteSwitch){
        if (autoInviteSwitch == 0){
            LiveLog.E("没有开启自动连麦功能，不插入自动连麦列表");
            return;
        }
        if (getHasUserWheatId() != null && getHasUserWheatId().length() > 0){
            LiveLog.E("麦位上已有男嘉宾，不插入自动连麦列表");
            return;
        }
        synchronized (autoInviteList){
            // Whatever the old value was, the entry ends up mapped to the new time.
            if (autoInviteList.get(userId) != null && autoInviteList.get(userId) != 0) {
                autoInviteList.remove(userId);
            }
            autoInviteList.put(userId, time);
        }
    }

    /**
     * 向历史列表中插入
     * @param userId
     * @param time
     */
    public void addHistoryInviteUser(String userId,long time){
        synchronized (historyInviteList){
            if (historyInviteList.get(userId) != null && historyInviteList.get(userId) != 0){
                historyInviteList.remove(userId);
            }
            historyInviteList.put(userId,time);
        }
    }


    /**
     * 从历史列表中删除用户
     * @param userId
     */
    public void leftDeleteHistoryInviteUser(String userId) {
        if (userId == null) {
            return;
        }
        synchronized (historyInviteList){
            // An entry is removed only when its stored time is positive, so a stored 0 stays in
            // the map.
            if (historyInviteList.get(userId) != null && historyInviteList.get(userId) > 0){
                historyInviteList.remove(userId);
            }
        }
    }


    /**
     * 没有邀请记录或距上次邀请已满10秒时可自动邀请
     * @param userId
     */
    public boolean canAutoInvite (String userId){

        // History times are compared with System.currentTimeMillis, so they must be epoch
        // milliseconds. For example, a last invite at 1,000,000 with now at 1,009,999 gives a gap
        // of 9,999 and false; at 1,010,000 the gap is 10,000 and the result is true.
        if (historyInviteList.get(userId) == null || historyInviteList.get(userId) == 0 || System.currentTimeMillis() - historyInviteList.get(userId) >= 10*1000 ){
            return true;
        }else {
            return false;
        }
    }
}
