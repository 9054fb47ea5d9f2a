package com.garsatix.manager.net.upload;

import com.android.baselibrary.bean.BaseBean;

/**
 * Reply to a certification image upload. data is kept as parsed JSON, since the uploader hands it
 * on re-serialised.
 */
public class UploadCheckImageBean extends BaseBean {

    private Object data;

    public Object getData() {
        return data;
    }
}
