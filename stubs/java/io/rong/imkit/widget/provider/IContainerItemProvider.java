// Stand-in for the RongIM SDK (not served by any registry): the item providers through which the
// conversation screen draws each message type (registered with RongIM.registerMessageTemplate).
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider<T> {

    View newView(Context context, ViewGroup group);

    abstract class MessageProvider<K extends MessageContent> implements IContainerItemProvider<MessageContent> {

        public abstract void bindView(View view, int position, K content, UIMessage message);

        public abstract Spannable getContentSummary(K data);

        public Spannable getContentSummary(Context context, K data) {
            return getContentSummary(data);
        }

        public abstract void onItemClick(View view, int position, K content, UIMessage message);

        /** Default: offers to delete the message. */
        public void onItemLongClick(View view, int position, K content, final UIMessage message) {
            String[] items = {view.getContext().getString(R.string.rc_dialog_item_message_delete)};
            OptionsPopupDialog.newInstance(view.getContext(), items)
                    .setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                        @Override
                        public void onOptionsItemClicked(int which) {
                            RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                        }
                    }).show();
        }
    }
}
