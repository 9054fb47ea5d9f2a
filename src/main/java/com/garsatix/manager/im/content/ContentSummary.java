/*
 * Builds the preview text shown in the conversation list for a match-recommend message.
 */
package com.garsatix.manager.im.content;

import android.text.Spannable;
import android.text.SpannableString;

import com.garsatix.manager.im.message.MatchRecommendMessage;

/**
 * 会话列表中自定义消息的摘要
 */
public class ContentSummary {

    private static final int MAX_LENGTH = 100;

    /**
     * 相亲推荐消息: 显示其文字内容, 没有时显示"[推荐]"
     */
    public static Spannable getContentSummary(MatchRecommendMessage data) {
        // A null message or empty content falls back to the placeholder, and longer text is cut to
        // MAX_LENGTH, e.g. 150 characters keep the first 100.
        String content = data != null ? data.getContent() : null;
        if (content == null || content.length() == 0) {
            return new SpannableString("[推荐]");
        }
        if (content.length() > MAX_LENGTH) {
            content = content.substring(0, MAX_LENGTH);
        }
        return new SpannableString(content);
    }
}
