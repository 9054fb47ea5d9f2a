/*
 * Keeps separate lists of user ids for the voice room: users on the mic, ordinary room users,
 * muted users, an animation list, and a first-user list that no method here removes from.
 * addRoomUser skips a user who is already on the mic, already listed, or is the local user;
 * addVoiceUser applies the own-user and duplicate checks to the mic list. The getters return the
 * live lists, so callers that modify them change this manager's state.
 */
package com.melrivel.match.livekit.mode.audio.context.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class LiveAudioUserManager {

    /**
     * Checked only by isVoiceMax. addVoiceUser does not consult this cap, so the limit holds only
     * where callers check isVoiceMax first.
     */
    public static final int MAX_SIZE = 16;

    private List<String> voiceUserList = new ArrayList<>();

    private List<String> normalUserList = new ArrayList<>();

    private List<String> muteUserList = new ArrayList<>();

    private List<String> anmationList = new ArrayList<>();

    private List<String> firstUserList = new ArrayList<>();

    public List<String> getVoiceUserList() {
        return voiceUserList;
    }

    public List<String> getNormalUserList() {
        return normalUserList;
    }

    public List<String> getMuteUserList() {
        return muteUserList;
    }

    public List<String> getAnmationList() {
        return anmationList;
    }

    /**
     * Passes ownUserId through so the local user is skipped; duplicates within the batch are
     * dropped by addRoomUser's checks.
     */
    public void initRoomUser(List<String> batchAddResults,String userId){
        for (String s:batchAddResults) {
            addRoomUser(s,userId);
        }
    }

    public void addFirstUser(String userId){
        if(userId == null){
            return;
        }

        if(firstUserList.contains(userId)){
            return;
        }

        // Walking the iterator to the end and inserting there appends, the same as add, so ids
        // keep their arrival order.
        ListIterator listIterator = firstUserList.listIterator();

        // 移到末尾后追加
        while (listIterator.hasNext()){
            listIterator.next();
        }

        listIterator.add(userId);
    }

    public void addMuteUser(String userId){
        if(userId == null){
            return;
        }

        // A user who is currently in normalUserList is not recorded as muted. The mute list itself
        // is not checked, so adding the same id twice stores it twice.
        if(normalUserList.contains(userId)){
            return;
        }

        ListIterator listIterator = muteUserList.listIterator();

        while (listIterator.hasNext()){
            listIterator.next();
        }

        listIterator.add(userId);
    }

    public void removeMuteUser(String userId){
        if(userId == null){
            return;
        }
        // Removes only the first matching entry and does nothing if the id is absent.
        if(muteUserList.contains(userId)){
            ListIterator listIterator = muteUserList.listIterator();
            while (listIterator.hasNext()){
                String id = (String)listIterator.next();
                if(id.equals(userId)){
                    listIterator.remove();
                    break;
                }
            }
        }
    }

    public synchronized void addRoomUser(String userId,String ownUserId){
        if(userId == null){
            return;
        }

        if(voiceUserList.contains(userId)){
            return;
        }

        if(normalUserList.contains(userId)){
            return;
        }

        // If ownUserId is null, equals returns false and the user is added.
        if(userId.equals(ownUserId)){
            return;
        }

        ListIterator listIterator = normalUserList.listIterator();

        while (listIterator.hasNext()){
            listIterator.next();
        }

        listIterator.add(userId);
    }

    /**
     * Returns true only when the id was found in normalUserList and removed; the mic list is left
     * untouched.
     */
    public synchronized boolean removeRoomUser(String userId){
        if(userId == null){
            return false;
        }

        if(normalUserList.contains(userId)){
            ListIterator listIterator = normalUserList.listIterator();
            while (listIterator.hasNext()){
                String id = (String)listIterator.next();
                if(id.equals(userId)){
                    listIterator.remove();
                    break;
                }
            }
            return true;
        }

        return false;

    }

    public void addVoiceUser(String userId,String ownUserId){
        if(userId == null){
            return;
        }

        if(voiceUserList.contains(userId)){
            return;
        }

        if(userId.equals(ownUserId)){
            return;
        }

        ListIterator listIterator = voiceUserList.listIterator();

        while (listIterator.hasNext()){
            listIterator.next();
        }

        listIterator.add(userId);
    }


    /**
     * Returns whether the id was on the mic and has now been removed. The room-user list is not
     * touched, so a user taken off the mic is not re-added there by this call.
     */
    public boolean removeVoiceUser(String userId){
        if(userId == null){
            return false;
        }

        if(voiceUserList.contains(userId)){
            ListIterator listIterator = voiceUserList.listIterator();
            while (listIterator.hasNext()){
                String id = (String)listIterator.next();
                if(id.equals(userId)){
                    listIterator.remove();
                    break;
                }
            }
            return true;
        }

        return false;

    }

    public void refreshAnimationList(List<String> animationList){
        // Replaces the contents in place instead of swapping the list, so a list obtained earlier
        // from getAnmationList stays current.
        anmationList.clear();
        anmationList.addAll(animationList);
    }

    public boolean isUserOnWheatByUserId(String userId){

        if(voiceUserList.contains(userId)){
            return true;
        }

        return false;
    }

    /**
     * 是否最大人数
     */
    public boolean isVoiceMax(){
        return voiceUserList.size() >= MAX_SIZE;
    }

    public boolean isMuteByUser(String userId){

        if(muteUserList.contains(userId)){
            return true;
        }

        return false;
    }

    /**
     * Checks firstUserList, which only addFirstUser fills, not the mic list; isUserOnWheatByUserId
     * gives current mic membership.
     */
    public boolean isHasOnWheatByUser(String userId){

        if(firstUserList.contains(userId)){
            return true;
        }

        return false;
    }
}
