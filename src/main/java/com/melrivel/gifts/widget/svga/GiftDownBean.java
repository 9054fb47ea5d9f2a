/*
 * Serializable holder for a list of strings.
 */
package com.melrivel.gifts.widget.svga;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 已下载完成的礼物动画/贴纸地址(保存在 SP 中)
 */
public class GiftDownBean implements Serializable {

    /**
     * Starts as an empty list; setDataList replaces the reference, null included.
     */
    private List<String> dataList = new ArrayList<>();

    public List<String> getDataList() {
        return dataList;
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
    }
}
