/*
 * Holds the choices for rating one target and sends them through NetService, reporting results to
 * an ICommentView. targetId must be set before any request, because both fetchGirlDataToServer and
 * commit read it directly and cut off its first five characters. fetchFeedBackData loads a
 * CommentBean holding good and bad tag lists. commit turns the positions in indexs into tag ids
 * from that bean's good or bad list, chosen by isBad, and posts them with the review text. A
 * request is built inside a try block, and an OpensnsException from building it is only printed.
 */
package com.lanvelor.module.comment.presenter;

import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.module.comment.iView.ICommentView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.comment.CommentBean;
import com.melrivel.common.entity.user.SingleGirlInfo;
import com.melrivel.common.entity.user.SingleUserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CommentPresenter extends BasePresenter<ICommentView> {

    /**
     * Prefixed target id. The request id is everything after the first five characters, and a
     * "girl_" prefix marks the target as type 1.
     */
    private String targetId;


    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }


    public CommentBean getmCommentBean() {
        return mCommentBean;
    }

    public void setmCommentBean(CommentBean mCommentBean) {
        this.mCommentBean = mCommentBean;
    }

    /**
     * Source of the tag ids. The values in indexs are positions in its good or bad list, so it
     * must be set before commit for any tags to be sent.
     */
    private CommentBean mCommentBean;

    public ArrayList<String> getTagIds() {
        return tagIds;
    }

    public void setTagIds(ArrayList<String> tagIds) {
        this.tagIds = tagIds;
    }

    public Set<Integer> getIndexs() {
        return indexs;
    }

    public void setIndexs(Set<Integer> indexs) {
        this.indexs = indexs;
    }

    /**
     * Starts true, so commit reads the bad list unless setBad(false) was called.
     */
    private boolean isBad = true;

    /**
     * Rebuilt on every commit. It is cleared first, so anything put here through setTagIds is
     * discarded.
     */
    private ArrayList<String> tagIds = new ArrayList<>();
    /**
     * A HashSet, so each position counts once. Its iteration order is not defined, so the order of
     * tag ids in the request can vary.
     */
    private Set<Integer> indexs = new HashSet<>();

    public void setBad(boolean isBad) {
        this.isBad = isBad;
    }

    public boolean getBad() {
        return isBad;
    }

    /*
     * 获取数据
     * */
    public void fetchGirlDataToServer(){

        // Only ids longer than one character are fetched, and substring(5) needs at least five.
        // Any id containing "girl_" goes to the girl lookup; for example, "girl_123" sends "123".
        if (targetId.length() > 1) {
            if (targetId.contains("girl_")) {
                String id = targetId.substring(5);
                try {
                    AsyncBaseLogs.makeELog("获取妹子信息--->" + id + "--" + targetId);
                    // Only onSuccess updates the view. Failures and network errors are dropped, so
                    // the view keeps its current state.
                    requestDateNoLog(NetService.getInstance().getSingleGirlInfo(id, "1",false),
                            new BaseCallBack() {
                                @Override
                                public void onSuccess(Object result) {
                                    SingleGirlInfo info = (SingleGirlInfo) result;
                                    iView.refreshGirlInfo(info);
                                }

                                @Override
                                public void onFaild(Object error) {
                                }

                                @Override
                                public void onNetWorkError(String message) {

                                }
                            }
                    );
                } catch (OpensnsException e) {
                    e.printStackTrace();
                }

            } else {
                // This branch also assumes a five-character prefix before the user id.
                String id = targetId.substring(5);
                try {
                    AsyncBaseLogs.makeELog("获取用户信息--->" + id + "--" + targetId);
                    requestDateNoLog(NetService.getInstance().getSingleUserInfo(id, "1",false),
                            new BaseCallBack() {
                                @Override
                                public void onSuccess(Object result) {
                                    SingleUserInfo info = (SingleUserInfo) result;
                                    iView.refreshUserInfo(info);
                                }

                                @Override
                                public void onFaild(Object error) {
                                }

                                @Override
                                public void onNetWorkError(String message) {

                                }
                            }
                    );
                } catch (OpensnsException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /*
     * 获取评论信息
     *
     * */
    public void fetchFeedBackData(){

        try {
            // Passes "DIALOG_LOADING" to requestDateNew. commit passes an empty string and calls
            // showDialogLoading itself.
            requestDateNew(NetService.getInstance().feedbackView(), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {

                    // The result is cast to CommentBean and handed to the view. This presenter
                    // keeps it only if someone calls setmCommentBean.
                    CommentBean bean = (CommentBean) result;

                    iView.refreshCommentData(bean);


                }

                @Override
                public void onFaild(Object error) {
                }

                @Override
                public void onNetWorkError(String message) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }


    /*
    * 提交评论
    *
    * */
    public void commit(String content, String extra){

        // For example, "girl_42" gives "42".
        String targetUserId = targetId.substring(5);
        // Clearing stops ids from an earlier commit from being sent again.
        tagIds.clear();
        if (isBad){
            // 差评

            if (getmCommentBean()!=null && getmCommentBean().getData()!=null&&getIndexs()!=null&&getIndexs().size()>0){

                for(Integer integer:getIndexs()){
                    // Each stored position indexes the bad list directly, so a position outside
                    // that list throws before anything is sent.
                    CommentBean.CommentData data =  getmCommentBean().getData().getBad().get(integer);
                    tagIds.add(String.valueOf(data.getId()));
                }

            }
        }else{
            //好評
            if (getmCommentBean()!=null && getmCommentBean().getData()!=null&&getIndexs()!=null&&getIndexs().size()>0){

                for(Integer integer:getIndexs()){
                    CommentBean.CommentData data =  getmCommentBean().getData().getGood().get(integer);
                    tagIds.add(String.valueOf(data.getId()));
                }

            }
        }
        // Stays empty when nothing is selected. For example, ids 3 and 7 join to "3,7".
        String tagIdsText = "";
        if (tagIds!=null && tagIds.size()>0){
            tagIdsText = StringUtils.arrayList2String(getTagIds(),",");
        }

        // Uses startsWith, while fetchGirlDataToServer uses contains. An id with "girl_" in the
        // middle is fetched as a girl but submitted as type 0.
        int targetType = targetId.startsWith("girl_")?1:0;


        iView.showDialogLoading("提交中...");
        try {
            requestDateNew(NetService.getInstance().feedbackAdd(targetUserId, targetType, content, extra, tagIdsText), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {

                    // Only a successful response shows the toast and calls commitSuccess. onFaild
                    // leaves the user with no feedback.
                    ToastUtil.showToast("提交成功");
                    iView.commitSuccess();


                }

                @Override
                public void onFaild(Object error) {


                }

                @Override
                public void onNetWorkError(String message) {
                    ToastUtil.showToast("提交失败，网络加载失败");

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }


    }



    /**
     * Nothing is released here; the callbacks still reference iView.
     */
    @Override
    public void onDestroy() {

    }
}
