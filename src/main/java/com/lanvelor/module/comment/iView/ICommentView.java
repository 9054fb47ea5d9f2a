package com.lanvelor.module.comment.iView;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.comment.CommentBean;
import com.melrivel.common.entity.user.SingleGirlInfo;
import com.melrivel.common.entity.user.SingleUserInfo;

/**
 * Rating / report screen: the target's info, the tag lists and the submit result.
 */
public interface ICommentView extends IBaseView {

    void refreshGirlInfo(SingleGirlInfo singleGirlInfo);

    void refreshUserInfo(SingleUserInfo singleUserInfo);

    void refreshCommentData(CommentBean feedbackBean);

    void commitSuccess();
}
