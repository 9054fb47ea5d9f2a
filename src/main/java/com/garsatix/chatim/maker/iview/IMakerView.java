package com.garsatix.chatim.maker.iview;

import com.garsatix.manager.base.IBaseView;

/**
 * 智能红娘开关状态已更新(UserStorage.getIsMaker: 0 开启, 1 关闭)
 *
 * @param isSet true 为用户操作后的结果, false 为进入页面时查询的状态
 */
public interface IMakerView extends IBaseView {

    void setSuccess(boolean isSet);
}
