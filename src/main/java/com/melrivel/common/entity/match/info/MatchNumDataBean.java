package com.melrivel.common.entity.match.info;

import com.android.baselibrary.bean.BaseBean;

public class MatchNumDataBean extends BaseBean {
}
