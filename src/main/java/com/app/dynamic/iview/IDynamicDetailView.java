/*
 * Callbacks through which the moment detail screen receives results: the moment itself, the
 * author's other moments, a page of comments together with maxPages and an isFirst flag, failures,
 * the outcome of adding or deleting a comment or deleting by position, and zan state changes by
 * type.
 */
package com.app.dynamic.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.dynamic.DynamicBean;
import com.melrivel.common.entity.dynamic.DynamicCommentBean;
import com.melrivel.common.entity.dynamic.DynamicDetailBean;

import java.util.List;

public interface IDynamicDetailView extends IBaseView {

    void refreshDetailFail(String text);

    void refreshDetailInfo(DynamicDetailBean.Moment moment, boolean isRefresh);

    void refreshUserDynamic(List<DynamicBean.ListData> list);

    void refreshComment(int maxPages, List<DynamicCommentBean.CommentData> data, boolean isFirst);

    void refreshCommentFail(String errMsg, int errNo);

    void addCommentSuccess(DynamicCommentBean.CommentData data);

    void deleteCommentSuccess(int pos);

    void deleteSuccess(int pos);

    void zanSuccess(int type);

    void unZanSuccess(int type);
}
