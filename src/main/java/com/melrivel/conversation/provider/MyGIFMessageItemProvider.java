/*
 * Displays GIF messages as an image loaded through the Glide helper, with read state shown.
 * bindView prefers the message's local uri and falls back to the remote one. The summary is a
 * fixed label regardless of the message, and a long press offers delete only.
 */
package com.melrivel.conversation.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.baselibrary.util.GlideUtils;
import com.melrivel.conversation.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.GIFMessage;

/**
 * 动画表情(GIF)消息: 优先显示本地文件, 否则显示远端地址
 */
@ProviderTag(messageContent = GIFMessage.class, showReadState = true)
public class MyGIFMessageItemProvider extends IContainerItemProvider.MessageProvider<GIFMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gif_message, null);
        // The tag is the ImageView itself, which bindView casts back directly.
        view.setTag(view.findViewById(R.id.gif_message_image));
        return view;
    }

    @Override
    public void bindView(View v, int position, GIFMessage content, UIMessage message) {
        ImageView imageView = (ImageView) v.getTag();
        // A local uri wins whenever present: a message with both set loads the local file, and one
        // with only a remote uri loads that address.
        Uri uri = content.getLocalUri() != null ? content.getLocalUri() : content.getRemoteUri();
        // When both uris are null, the helper still receives the call, with a null address.
        GlideUtils.getInstance().LoadContextDefaultBitmap(v.getContext(), uri == null ? null : uri.toString(), imageView, 0, 0);
    }

    @Override
    public Spannable getContentSummary(GIFMessage data) {
        // The summary never reads the message, so it is the same for every GIF and is never null.
        return new SpannableString("[动画表情]");
    }

    @Override
    public void onItemClick(View view, int position, GIFMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, GIFMessage content, final UIMessage message) {
        // The menu holds only the delete string.
        String[] items = {view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete)};
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    // Index 0 removes this message by its local id.
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                }
            }
        }).show();
    }
}
