package com.android.baselibrary.util;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.logger.AsyncBaseLogs;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocked words for live-room chat. init reads them from the asset file sensitive_words.txt (one
 * word a line) into a character tree; contains then checks a text in one pass per start position.
 * Before init, or without the file, nothing counts as blocked.
 */
public class SensitiveWordsUtils {

    private static final String WORDS_FILE = "sensitive_words.txt";

    private static final String END = "\u0000end";

    private static volatile Map<Object, Object> wordTree = new HashMap<>();

    public static void init() {
        Map<Object, Object> tree = new HashMap<>();
        BufferedReader reader = null;
        int count = 0;
        try {
            InputStream in = BaseApplication.getInstance().getAssets().open(WORDS_FILE);
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String word = line.trim();
                if (word.length() > 0) {
                    addWord(tree, word);
                    count++;
                }
            }
        } catch (Exception e) {
            AsyncBaseLogs.makeELog("sensitive words not loaded: " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        wordTree = tree;
        AsyncBaseLogs.makeELog("sensitive words loaded: " + count);
    }

    @SuppressWarnings("unchecked")
    private static void addWord(Map<Object, Object> tree, String word) {
        Map<Object, Object> node = tree;
        for (int i = 0; i < word.length(); i++) {
            Character c = word.charAt(i);
            Map<Object, Object> next = (Map<Object, Object>) node.get(c);
            if (next == null) {
                next = new HashMap<>();
                node.put(c, next);
            }
            node = next;
        }
        node.put(END, Boolean.TRUE);
    }

    /**
     * True when any blocked word occurs in the text.
     */
    @SuppressWarnings("unchecked")
    public static boolean contains(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        Map<Object, Object> tree = wordTree;
        for (int start = 0; start < text.length(); start++) {
            Map<Object, Object> node = tree;
            for (int i = start; i < text.length(); i++) {
                node = (Map<Object, Object>) node.get(text.charAt(i));
                if (node == null) {
                    break;
                }
                if (node.containsKey(END)) {
                    return true;
                }
            }
        }
        return false;
    }
}
