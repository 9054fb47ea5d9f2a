package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

public class WalletDayListBean extends BaseBean {
}
