package com.android.baselibrary.util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * String checks and conversions.
 */
public class StringUtils {

    /**
     * True for null and for "". A string of spaces is not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * True for null, "" and strings of whitespace only.
     */
    public static boolean isSpaceOrEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Joins the items with the separator, e.g. ["1","2"] and "," give "1,2"; null or empty gives "".
     */
    public static String arrayList2String(List<String> list, String separator) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(list.get(i));
        }
        return builder.toString();
    }

    /**
     * Splits on the separator, dropping empty parts, e.g. "1,,2" gives ["1","2"]; null gives [].
     */
    public static List<String> stringToArrayList(String str, String separator) {
        List<String> list = new ArrayList<>();
        if (isEmpty(str)) {
            return list;
        }
        for (String part : str.split(java.util.regex.Pattern.quote(separator))) {
            if (part.length() > 0) {
                list.add(part);
            }
        }
        return list;
    }

    /**
     * True when the text is JSON that Gson reads as the given class.
     */
    public static boolean isJSONValid3(String json, Class<?> cls) {
        if (isSpaceOrEmpty(json)) {
            return false;
        }
        try {
            return new Gson().fromJson(json, cls) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Hides the middle of a phone number or account: "13812345678" gives "138****5678". Strings
     * shorter than 8 characters keep their first character only, e.g. "a@b.cn" gives "a*****".
     */
    public static String formatPhoneNum(String phone) {
        if (isEmpty(phone)) {
            return "";
        }
        if (phone.length() < 8) {
            StringBuilder builder = new StringBuilder(phone.substring(0, 1));
            for (int i = 1; i < phone.length(); i++) {
                builder.append('*');
            }
            return builder.toString();
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * Hides all but the last character of a name: "张三" gives "*三".
     */
    public static String formatAccountName(String name) {
        if (isEmpty(name)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < name.length() - 1; i++) {
            builder.append('*');
        }
        return builder.append(name.charAt(name.length() - 1)).toString();
    }
}
