/*
 * Clears all chat history after the user confirms a dialog. It pages through the IM client's
 * conversation list and collects every conversation. It then deletes each conversation's remote
 * history, local messages and unread state one at a time, and finally removes the app's folder on
 * external storage and the recent-dynamic cache. Every step continues from an asynchronous
 * callback, so progress is kept in fields: the collected list, its size, and the index of the
 * conversation being processed. The listener is told when loading starts and whether the run ended
 * in success or failure.
 */
package com.lanvelor.module.setting.presenter;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.widget.dialog.CustomDialog;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.im.datamanager.dynamic.IMRecentDynamicManager;
import com.garsatix.manager.im.message.RecentVisitorMessage;
import com.garsatix.mediator.centercall.chat.RedEvent;
import com.melrivel.common.AppCommon;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 清除缓存：分页获取所有会话，逐个清除会话消息，最后删除缓存目录
 * */
public class MoreDeleteMessage {

    /**
     * Grows by each page's size, so it equals the size of cacheConversations once paging stops.
     */
    private int messageAllCount=0;  //会话总数
    /**
     * Index into cacheConversations. The deletion chain moves it forward by one per conversation,
     * whether that conversation's calls succeed or fail.
     */
    private int messageCurrentCount=0;  //已处理的会话数

    /**
     * Reset to 0 before each run and passed as the first page's timestamp. An empty page at
     * timestamp 0 means there is nothing to delete.
     */
    private int time=0;
    /**
     * Page size requested from the client. A page shorter than this is treated as the last page.
     */
    private int pageCount=100;
    private List<Conversation> cacheConversations;

    private IMoreDeleteMessageLisenter iMoreDeleteMessageLisenter;

    public MoreDeleteMessage(IMoreDeleteMessageLisenter iMoreDeleteMessageLisenter){
        this.iMoreDeleteMessageLisenter=iMoreDeleteMessageLisenter;
    }

    public void deleteCache(Context context){
        AppCommon.showNomalAlert(context, "提示", "此操作会清除所有聊天记录", true, new CustomDialog.CustomDialogButtonClickLisener() {
            @Override
            public void onCommit(CustomDialog dialog) {
                dialog.dismiss();
                if (iMoreDeleteMessageLisenter != null)
                    iMoreDeleteMessageLisenter.onShowClearLoading();
                // These resets let a repeated run start from scratch. messageCurrentCount is reset
                // separately when each page arrives.
                time = 0;
                messageAllCount = 0;
                cacheConversations = new ArrayList<>();
                getConversationList(time);
            }

            @Override
            public void onCancel(CustomDialog dialog) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Requests one page of conversations of the five listed types, starting at timeStamp. From the
     * callback it either requests the next page or starts the deletion chain.
     */
    private void getConversationList(long timeStamp){
        Conversation.ConversationType[] types={
                Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP,
                Conversation.ConversationType.PUBLIC_SERVICE,
                Conversation.ConversationType.APP_PUBLIC_SERVICE,
                Conversation.ConversationType.SYSTEM,
        };
        AsyncBaseLogs.makeLog(getClass(),"开始清除缓存--->"+timeStamp);
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if(conversations!=null&&conversations.size()>0){
                    AsyncBaseLogs.makeLog(getClass(),"清除缓存列表--->"+conversations.size());
                    // Resetting the index on every page does no harm, because deletion only starts
                    // after paging has stopped.
                    messageCurrentCount=0;
                    messageAllCount =messageAllCount +conversations.size();
                    cacheConversations.addAll(conversations);
                    //不足一页，开始逐个删除
                    if(conversations.size()<pageCount){
                        deleteOneMessage();
                        return;
                    }else{
                        // The next page is keyed by the last conversation's sent time. A time of 0
                        // cannot serve as that key, so the helper walks backward to the nearest
                        // non-zero time. For a 100-item page whose last entry has time 0, the
                        // helper is called with 1, raises it to 2 and checks index 98.
                        if(conversations.get(conversations.size()-1).getSentTime()==0){
                            getConversationList(1, conversations);
                        }else{
                            getConversationList(conversations.get(conversations.size() - 1).getSentTime());
                        }
                    }
                }else{
                    // An empty first page means nothing was collected, so the code goes straight
                    // to file cleanup. An empty later page means the previous full page was the
                    // last one, so deletion starts.
                    if(timeStamp==0) {
                        deleteSystemFile();
                    }else{
                        deleteOneMessage();
                    }
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                AsyncBaseLogs.makeLog(getClass(),"清除缓存失败："+errorCode.getValue()+"---"+errorCode.getMessage());
                // Any paging error skips message deletion, even for pages already collected, and
                // reports the failure without cleaning up files.
                ToastUtil.showToast("清除失败，请再次尝试");
                if (iMoreDeleteMessageLisenter != null)
                    iMoreDeleteMessageLisenter.onClearError();
            }
        },timeStamp,pageCount,types);
    }
    /**
     * currentPoint counts back from the end of the page and is raised before use. The entry
     * checked is at index size minus currentPoint. If every entry has time 0, currentPoint exceeds
     * the page size and deletion starts with whatever has been collected.
     */
    private void getConversationList(int currentPoint,List<Conversation> conversations){
        currentPoint++;
        if(currentPoint>conversations.size()){
            deleteOneMessage();
        }else{
            if(conversations.get(conversations.size()-currentPoint).getSentTime()==0){
                getConversationList(currentPoint, conversations);
            }else {
                getConversationList(conversations.get(conversations.size() - currentPoint).getSentTime());
            }
        }
    }

    //逐个清除会话消息，全部处理完后删除缓存目录
    private void deleteOneMessage(){
        // Same as messageCurrentCount < messageAllCount. With 3 conversations, indices 0, 1 and 2
        // are processed, and at 3 the file cleanup runs.
        if(messageCurrentCount<=(messageAllCount -1)){
            final Conversation conversation=cacheConversations.get(messageCurrentCount);
            // Conversations whose latest message is a recent-visitor message are skipped
            // synchronously. A long run of them therefore deepens the recursion.
            if(conversation.getLatestMessage()!=null&&conversation.getLatestMessage() instanceof RecentVisitorMessage){
                //最近访客消息的会话不删除
                messageCurrentCount++;
                deleteOneMessage();
            }else {
                deleteMessageByConversationId(conversation.getConversationType(), conversation.getTargetId());
            }
        }else{

            deleteSystemFile();

        }
    }
    //根据conversationId来删除消息
    private void deleteMessageByConversationId(final Conversation.ConversationType conversationType, final String targetId){
        // Three calls run in a chain: remote history up to now, then local messages, then unread
        // status. An error at any step skips the remaining steps for that conversation and moves
        // on to the next one. The error is not reported to the listener.
        RongIMClient.getInstance().cleanRemoteHistoryMessages(conversationType, targetId, System.currentTimeMillis(), new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                RongIM.getInstance().deleteMessages(conversationType, targetId,  new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                messageCurrentCount++;
                                deleteOneMessage();
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                messageCurrentCount++;
                                deleteOneMessage();
                            }
                        });
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        messageCurrentCount++;
                        deleteOneMessage();
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                messageCurrentCount++;
                deleteOneMessage();
            }
        });

    }

    /**
     * 删除缓存目录
     * */
    private void deleteSystemFile(){
        // A Handler built with no arguments posts to the Looper of the thread that calls this
        // method. The cleanup runs 500 ms later.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The folder removed is the one named after the package at the root of external
                // storage. A null package name takes the error path instead.
                if(BaseApplication.getInstance().getPackageName()!=null) {
                    File file=new File(Environment.getExternalStorageDirectory().getPath()+File.separator+BaseApplication.getInstance().getPackageName());
                    deleteFile(file);

                    // After the files are gone, a RedEvent is posted and the recent-dynamic cache
                    // is cleared before success is reported.
                    EventBusUtil.postEventByEventBus(new RedEvent(), "RedEvent");
             //清理掉IMRecentDynamicManager文件
                    IMRecentDynamicManager.getInstance().deleteAllCacheAndDisk();
                    if (iMoreDeleteMessageLisenter != null)
                        iMoreDeleteMessageLisenter.onClearSuccess();

                }else{
                    ToastUtil.showToast("清除失败，请再次尝试");
                    if (iMoreDeleteMessageLisenter != null)
                        iMoreDeleteMessageLisenter.onClearError();
                }

            }
        },500);
    }

    /**
     * Deletes depth-first. A file is deleted directly. A directory has its children deleted first
     * and is then deleted itself, with a null listFiles result handled like an empty directory. A
     * path that is neither a file nor a directory is left alone.
     */
    private void deleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }

        if(file.isDirectory()){
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            for (File childFile : childFiles) {
                deleteFile(childFile);
            }
            file.delete();
        }
    }

    /**
     * onShowClearLoading fires once the user confirms. The run then ends with onClearError if
     * paging fails, and otherwise with onClearSuccess or onClearError from the file cleanup.
     */
    public interface IMoreDeleteMessageLisenter{
        void onShowClearLoading();
        void onClearSuccess();
        void onClearError();
    }

}
