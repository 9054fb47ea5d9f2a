package com.android.baselibrary.logger;

import android.text.TextUtils;
import android.util.Log;

import com.android.baselibrary.util.FileUtils;
import com.melrivel.common.config.Constants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * App log. makeLog and makeAppStartLog print to logcat and append a line to a day file
 * (yyyy-MM-dd.txt) under FileUtils.getSDCardRoot() + Constants.LOCAL_DIRPATH, in the folder of
 * the caller's area (login, match, audio, one2one, gift, business); the writes run one after the
 * other on a background thread, in call order. makeELog prints to logcat only.
 */
public class AsyncBaseLogs {

    private static final String TAG = "AsyncBaseLogs";

    /** Day files older than this are removed by removeWeeksLogs. */
    private static final long KEEP_TIME = 7L * 24 * 60 * 60 * 1000;

    private static final String[] LOG_DIRS = {"login", "match", "audio", "one2one", "gift", "signal", "business"};

    private static AsyncBaseLogs instance;

    /** One daemon thread, so pending writes never keep the process alive. */
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AsyncBaseLogs");
            thread.setDaemon(true);
            return thread;
        }
    });

    private AsyncBaseLogs() {
    }

    public static AsyncBaseLogs getInstance() {
        if (instance == null) {
            synchronized (AsyncBaseLogs.class) {
                if (instance == null) {
                    instance = new AsyncBaseLogs();
                }
            }
        }
        return instance;
    }

    public static void makeLog(Class cls, String msg) {
        String tag = cls == null ? TAG : cls.getSimpleName();
        Log.i(tag, String.valueOf(msg));
        writeLine(dirOf(cls), tag, String.valueOf(msg));
    }

    public static void makeLog(Class cls, String tag, String msg) {
        makeLog(cls, tag + ":" + msg);
    }

    public static void makeELog(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void makeELog(Class cls, String msg) {
        Log.e(cls == null ? TAG : cls.getSimpleName(), String.valueOf(msg));
    }

    /**
     * One startup step, kept in the business log.
     */
    public static void makeAppStartLog(String msg) {
        Log.i("AppStart", String.valueOf(msg));
        writeLine("business", "AppStart", String.valueOf(msg));
    }

    /**
     * Deletes the day files that were last written more than seven days ago, in every log folder.
     */
    public void removeWeeksLogs() {
        String root = logRoot();
        if (root == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (String dir : LOG_DIRS) {
            File[] files = new File(root, dir).listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".txt") && now - file.lastModified() > KEEP_TIME) {
                    file.delete();
                }
            }
        }
    }

    /**
     * The folder for a calling class, chosen from its package and name.
     */
    static String dirOf(Class cls) {
        if (cls == null) {
            return "business";
        }
        String name = cls.getName().toLowerCase(Locale.US);
        if (name.contains(".login.")) {
            return "login";
        }
        if (name.contains("audio")) {
            return "audio";
        }
        if (name.contains(".match.")) {
            return "match";
        }
        if (name.contains(".callkit.") || name.contains(".calllib.")) {
            return "one2one";
        }
        if (name.contains(".gifts.")) {
            return "gift";
        }
        return "business";
    }

    private static String logRoot() {
        String sd = FileUtils.getSDCardRoot();
        if (TextUtils.isEmpty(sd)) {
            return null;
        }
        return sd + Constants.LOCAL_DIRPATH;
    }

    private static void writeLine(final String dir, final String tag, final String msg) {
        final long time = System.currentTimeMillis();
        final long threadId = Thread.currentThread().getId();
        WRITER.execute(new Runnable() {
            @Override
            public void run() {
                String root = logRoot();
                if (root == null) {
                    return;
                }
                File folder = new File(root, dir);
                if (!folder.exists() && !folder.mkdirs()) {
                    return;
                }
                Date date = new Date(time);
                String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
                String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(date);
                FileWriter writer = null;
                try {
                    writer = new FileWriter(new File(folder, day + ".txt"), true);
                    writer.write(stamp + " [" + threadId + "] " + tag + ": " + msg + "\n");
                } catch (IOException e) {
                    Log.e(TAG, "write log failed: " + e.getMessage());
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }
}
