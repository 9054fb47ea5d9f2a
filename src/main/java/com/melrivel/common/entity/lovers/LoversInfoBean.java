package com.melrivel.common.entity.lovers;

import com.android.baselibrary.bean.BaseBean;

public class LoversInfoBean extends BaseBean {
}
