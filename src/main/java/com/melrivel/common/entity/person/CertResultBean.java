package com.melrivel.common.entity.person;

import com.android.baselibrary.bean.BaseBean;

/**
 * Server answer of NetApi.girlCommitCertification, NetApi.userCommitCertification; code, msg and
 * serverTime are in BaseBean.
 */
public class CertResultBean extends BaseBean {
}
