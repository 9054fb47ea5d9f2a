// Stand-in for the RongIM SDK (not served by any registry): clicks in the emoji panel.
package io.rong.imkit.emoticon;

public interface IEmojiItemClickListener {
    void onEmojiClick(String emoji);

    void onDeleteClick();
}
