/*
 * Callbacks for the compose screen: the topic list to choose from, and successful commit.
 */
package com.app.dynamic.iview;

import com.garsatix.manager.base.IBaseView;
import com.melrivel.common.entity.dynamic.DynamicTopicBean;

import java.util.List;

public interface IDynamicSendView extends IBaseView {

    void refreshTopic(List<DynamicTopicBean.TopicData> data);

    void commitSuccess();
}
