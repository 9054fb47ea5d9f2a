/*
 * Callbacks for the moment list screen: topic list, a page of DynamicBean results, a count to
 * show, deletion at a position, and zan or unZan outcomes by type.
 */
package com.app.dynamic.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.dynamic.DynamicBean;
import com.melrivel.common.entity.dynamic.DynamicTopicBean;

import java.util.List;

public interface IDynamicView extends IBaseView {

    void refreshTopic(List<DynamicTopicBean.TopicData> data);

    void resultCallBack(DynamicBean data);

    void nofityCount(int count);

    void deleteSuccess(int pos);

    void zanSuccess(int type);

    void unZanSuccess(int type);
}
