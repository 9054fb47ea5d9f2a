/*
 * Maps an operator code string to that operator's display name, agreement title resource or
 * agreement URL. Each method checks the same three codes in the same order and returns an empty
 * string for any other code. The operator must be non-null, because equals is called on it.
 */
package com.lanvelor.phoneauth;

import android.content.Context;

import com.lanvelor.R;

//一键鉴权
public class JPUtils {

    public static String getJpOperatorName(Context context,String operator){
        if (operator.equals("CM")){
            return context.getResources().getString(R.string.login_cm_text);
        }else if (operator.equals("CU")){
            return context.getResources().getString(R.string.login_cu_text);
        }else if (operator.equals("CT")){
            return context.getResources().getString(R.string.login_ct_text);
        }
        return "";
    }

    public static String getJpOperatorAgreement(Context context,String operator){
        if (operator.equals("CM")){
            return context.getResources().getString(R.string.login_cm_privacy);
        }else if (operator.equals("CU")){
            return context.getResources().getString(R.string.login_cu_privacy);
        }else if (operator.equals("CT")){
            return context.getResources().getString(R.string.login_ct_privacy);
        }
        return "";
    }

    /**
     * Unlike the other two methods, this one needs no Context, because the URLs are string
     * constants rather than resources.
     */
    public static String getJpOperatorUrl(String operator){
        if (operator.equals("CM")){
            return "https://wap.cmpassport.com/resources/html/contract.html";
        }else if (operator.equals("CU")){
            return "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
        }else if (operator.equals("CT")){
            return "https://ctaccount.21cn.com/agreementList.html?hidetop=true&appKey=";
        }
        return "";
    }
}
