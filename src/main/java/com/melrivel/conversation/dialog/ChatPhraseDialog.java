/*
 * Bottom sheet listing preset chat phrases. Builder collects the phrase list and a click listener;
 * create() then inflates the layout, binds a ListView adapter over the list, wires item and close
 * clicks, and pins the window to the bottom at full width. A tapped phrase goes to the listener
 * together with the dialog, and closing is left to the listener. With no listener, a tap only
 * dismisses the dialog.
 */
package com.melrivel.conversation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrivel.common.entity.conversation.PhraseMsgBean;
import com.melrivel.conversation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用语弹窗: 点击一条常用语即交给回调发送
 */
public class ChatPhraseDialog extends Dialog {

    /**
     * Applies the ChatPhraseDialog style. Only create() also sets the content view and window
     * layout, so a dialog built directly with this constructor shows no phrases.
     */
    public ChatPhraseDialog(Context context) {
        super(context, R.style.ChatPhraseDialog);
    }

    public interface ChatPhraseClickLisener {
        void click(ChatPhraseDialog dialog, String phrase);
    }

    public static class Builder {
        private Context context;
        /**
         * Starts as an empty list, so a dialog built without setPhraseList simply shows no rows.
         */
        private List<PhraseMsgBean.PhraseMsg> phraseList = new ArrayList<>();
        private ChatPhraseClickLisener lisener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPhraseList(List<PhraseMsgBean.PhraseMsg> phraseList) {
            // Keeps the caller's list reference rather than a copy, and the adapter reads it when
            // rows are drawn.
            this.phraseList = phraseList;
            return this;
        }

        public Builder setPhraseClickLisener(ChatPhraseClickLisener lisener) {
            this.lisener = lisener;
            return this;
        }

        public ChatPhraseDialog create() {
            final ChatPhraseDialog dialog = new ChatPhraseDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_chat_phrase, null);
            ListView listView = layout.findViewById(R.id.phrase_list_view);
            // The adapter reads phraseList from the builder each time it is asked. Item ids are
            // just positions, since phrases have no id used here.
            listView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return phraseList.size();
                }

                @Override
                public Object getItem(int position) {
                    return phraseList.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Inflates a row only when no recycled one is given. The text is set on every
                    // call because a recycled row still shows its previous phrase.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_phrase, parent, false);
                    }
                    TextView textView = convertView.findViewById(R.id.phrase_text_view);
                    textView.setText(phraseList.get(position).getContent());
                    return convertView;
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // With a listener set, the dialog stays open; the listener receives the dialog
                    // so it can dismiss it after sending the phrase.
                    if (lisener != null) {
                        lisener.click(dialog, phraseList.get(position).getContent());
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            layout.findViewById(R.id.phrase_close_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            // Guarded because Dialog.getWindow() can return null. Bottom gravity, MATCH_PARENT
            // width and WRAP_CONTENT height give a full-width sheet sized to its content.
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
