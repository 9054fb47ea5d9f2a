/*
 * Converts between account strings and integer uids. The account's first five characters are
 * replaced by a two-digit prefix from CallConfig, and transfromUserId maps a uid back to an
 * account.
 */
package com.melrivel.calllib.bussiness.utils;

import com.melrivel.calllib.config.CallConfig;

public class CallIdUtils {

    public static int transfromVideoId(String account){
        String result = "0";
        if(null!=account && account.length()>0){
            result = account.substring(5);
        }
        // The prefix plus result is int-plus-String concatenation, not addition: "girl_123" gives
        // "11123", parsed to 11123. A null or empty account gives 100. A suffix too long for int
        // range makes parseInt throw NumberFormatException.
        return Integer.parseInt(null!=account && account.contains("girl_")?CallConfig.GIRL_11+result:CallConfig.USER_10+result);
    }

    public static int transfromCrossVideoId(String account,boolean isFirst){
        String result = "0";
        if(account.length()>0){
            result = account.substring(5);
        }
        if(account.contains("girl_")){
            // isFirst picks prefix 12 instead of 11 for girl accounts, so "girl_7" gives 127 when
            // first and 117 otherwise.
            return Integer.parseInt(isFirst?CallConfig.GIRL_12+result:CallConfig.GIRL_11+result);
        }else {
            return Integer.parseInt(CallConfig.USER_10+result);
        }
    }


    /**
     * 11123 gives "girl_123" and 10123 gives "user_123". A uid starting with other digits comes
     * back as its plain digit string.
     */
    public static String transfromUserId(int uid){
        String userId = String.valueOf(uid);
        if(userId.length()>0){
            if(userId.startsWith("10",0)){
                userId = "user_"+userId.substring(2);
            }else if(userId.startsWith("11") || userId.startsWith("12")){
                userId = "girl_"+userId.substring(2);
            }
        }else {
            userId = "0";
        }
        return userId;
    }



}
