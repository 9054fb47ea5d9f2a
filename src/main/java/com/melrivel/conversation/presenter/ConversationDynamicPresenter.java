/*
 * Fetches a chat partner's latest moment and, unless it is already recorded, puts it into the
 * private conversation as a sent message. insertDynamicMessage strips the id prefix, and
 * getDataListMoments picks the request type from the girl_ prefix. progressDynamicData then drops
 * replies with no moment, and insertMessageToRongYun checks the IMRecentDynamicManager cache and
 * creation time before inserting. The cache entry is written only after Rong reports the insert
 * succeeded.
 */
package com.melrivel.conversation.presenter;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.google.gson.Gson;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.im.datamanager.dynamic.IMRecentDynamicManager;
import com.garsatix.manager.im.message.RecentDynamicMessage;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.dynamic.DynamicRecentBean;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ConversationDynamicPresenter extends BasePresenter {

    @Override
    public void onDestroy() {

    }

    public void insertDynamicMessage(String targetRId) {
        // An id containing user_ or girl_ loses its first five characters. For example, girl_123
        // is requested as 123, while girl_123 stays the conversation target; an id with neither
        // keeps its full text.
        String showId = !targetRId.contains("user_") && !targetRId.contains("girl_") ? targetRId : targetRId.substring(5);
        //拉取网络信息
        getDataListMoments(showId, targetRId);
    }

    //拉取动态信息
    private void getDataListMoments(String targetId, final String targetRId) {
        try {
            // Only a girl_ prefix selects type "1"; user_ ids and bare ids are all requested as
            // type "0".
            if (targetRId.startsWith("girl_")) {
                //女性动态
                requestDateNew(NetService.getInstance().getLastDynamicData("1", targetId), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        DynamicRecentBean mBeans = (DynamicRecentBean) obj;
                        progressDynamicData(mBeans, targetRId);
                    }

                    @Override
                    public void onFaild(Object obj) {
                        BaseBean mBaseBean = (BaseBean) obj;
                    }

                    @Override
                    public void onNetWorkError(String msg) {
                    }
                });
            } else {
                try {
                    //男性动态
                    requestDateNew(NetService.getInstance().getLastDynamicData("0", targetId), "", new BaseCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            DynamicRecentBean mBeans = (DynamicRecentBean) obj;
                            progressDynamicData(mBeans, targetRId);
                        }

                        @Override
                        public void onFaild(Object obj) {
                            BaseBean mBaseBean = (BaseBean) obj;
                        }

                        @Override
                        public void onNetWorkError(String msg) {

                        }
                    });
                } catch (OpensnsException e) {
                    e.printStackTrace();
                }
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    private void progressDynamicData(DynamicRecentBean mBeans, String targetRId) {
        // A null reply, or one with no moment, is only logged, and nothing is inserted.
        if (mBeans != null && mBeans.getData().getMoment() != null) {
            DynamicRecentBean.Moment momentBean = mBeans.getData().getMoment();
            insertMessageToRongYun(momentBean, targetRId);
        } else {
            AsyncBaseLogs.makeELog("暂无动态，不用插入");
        }
    }


    private void insertMessageToRongYun(final DynamicRecentBean.Moment listData, final String targetRId) {
        //缓存中已有记录则不插入，否则插入数据到融云消息表
        if (IMRecentDynamicManager.getInstance().checkCacheExist(String.valueOf(listData.getId()), targetRId)) {
            AsyncBaseLogs.makeELog("存在记录不插入");
        } else {
            //通过时间校对，是否已经插入
            if (IMRecentDynamicManager.getInstance().checkDynamicTimeInBefore(targetRId, listData.getCreate_time())) {
                AsyncBaseLogs.makeELog("记录时间再已经插入的之前，不插入");
                return;
            }
            //缓存不存在
            RecentDynamicMessage content = new RecentDynamicMessage();
            content.setContent("[动态]");
            // The whole moment is stored as JSON in the extra, and the visible content is just the
            // [动态] label.
            content.setExtra(new Gson().toJson(listData));
            //插入到融云消息表，成功后写入缓存
            RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, targetRId, Message.SentStatus.SENT, content, new RongIMClient.ResultCallback<Message>() {
                @Override
                public void onSuccess(Message message) {
                    // Records the moment id, target, new Rong message id and the creation time as
                    // a string, which the checks above read on later calls.
                    IMRecentDynamicManager.getInstance().insertCacheAndDis(String.valueOf(listData.getId()), targetRId, message.getMessageId(), String.valueOf(listData.getCreate_time()));
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }
}
