/*
 * Plain holder for extra user profile fields: remark, area, age and the focus flag. Unset values
 * read as null, 0 or false.
 */
package com.garsatix.manager.im.datamanager.user.bean;

/**
 * 融云用户信息extra中保存的资料(JSON)
 */
public class IMUserExtraBean {
    //备注名
    private String remark;
    //地区
    private String area;
    /**
     * Primitive int, so an unset age reads as 0 rather than null.
     */
    private int age;
    //已取消关注
    private boolean focusClose;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isFocusClose() {
        return focusClose;
    }

    public void setFocusClose(boolean focusClose) {
        this.focusClose = focusClose;
    }
}
