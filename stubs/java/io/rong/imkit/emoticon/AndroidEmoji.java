// Stand-in for the RongIM SDK (not served by any registry): emoji handling. Emoji are shown as the
// device's own Unicode glyphs here, so the text is returned as it is.
package io.rong.imkit.emoticon;

public class AndroidEmoji {
    public static CharSequence ensure(String input) {
        return input == null ? "" : input;
    }
}
