package com.android.baselibrary.picture;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Names for the files the app writes when it compresses or takes pictures and videos.
 */
public class AppCompressImageUtil {

    /**
     * A name not used before: the time to the second plus four random digits,
     * e.g. "20240101120000_4821".
     */
    public static String getRandomFileName() {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        return time + "_" + (1000 + new Random().nextInt(9000));
    }
}
