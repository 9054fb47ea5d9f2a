/*
 * Derives the current user's audit checks and audit label from three values in UserStorage: the
 * user type, the girl status and the audit-state code. The two check methods return whether a
 * check still applies. auditText maps audit codes to display labels. When it sees code "1", it
 * also stores girl status 1, so later calls for non-NOMAL_USER users return the verified label
 * without reading the code.
 */
package com.lanvelor.common;

import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;

public class RoleContants {
    /**
     * 检测女人的认证状态
     */
    public static Boolean isCheckAuditState() {
        // A NOMAL_USER is never checked. For any other type, the result is the inverse of the girl
        // status: false status gives true.
        boolean isMyAudit = true;
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            isMyAudit = false;
        } else {
            //对所有女人做认证
            if (!UserStorage.getInstance().getGirlStatus()) {
                isMyAudit = true;
            } else {
                isMyAudit = false;
            }
        }
        return isMyAudit;
    }

    /**
     * 检测用户的实名认证状态
     */
    public static Boolean isCheckRealState() {
        // True for every user type except MARK_USER.
        boolean isCurrentAudit = true;
        if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
            isCurrentAudit = false;
        }
        return isCurrentAudit;
    }

    /**
     * Both branches map the codes "-2" through "2" the same way. The difference is that for a
     * non-NOMAL_USER whose girl status is already true, the code is never read. A switch on a
     * String throws NullPointerException if getAuditState returns null.
     */
    public static String auditText() {
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            //处理男人
            switch (UserStorage.getInstance().getAuditState()) {
                case "-2":
                    return "申请认证";
                case "-1":
                    return "资料有误";
                case "0":
                    return "审核中";
                case "1":
                    // This is a write as well as a read: seeing code "1" stores girl status 1.
                    UserStorage.getInstance().saveGirlStatus(1);
                    return "已认证";
                case "2":
                    return "未通过";
            }
        } else {
            //处理女人
            if (UserStorage.getInstance().getGirlStatus()) {
                return "已认证";
            } else {
                switch (UserStorage.getInstance().getAuditState()) {
                    case "-2":
                        return "申请认证";
                    case "-1":
                        return "资料有误";
                    case "0":
                        return "审核中";
                    case "1":
                        UserStorage.getInstance().saveGirlStatus(1);
                        return "已认证";
                    case "2":
                        return "未通过";
                }
            }
        }
        // Reached for any code outside the five listed.
        return "";
    }

    public static String getHomeTabText() {
        return "首页";
    }
}
