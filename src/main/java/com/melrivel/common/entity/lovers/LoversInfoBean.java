package com.melrivel.common.entity.lovers;

import com.android.baselibrary.bean.BaseBean;

/**
 * Server answer of NetApi.getLoverInfo; code, msg and serverTime are in BaseBean.
 */
public class LoversInfoBean extends BaseBean {
}
