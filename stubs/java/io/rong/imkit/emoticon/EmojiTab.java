// Stand-in for the RongIM SDK (not served by any registry): the emoji panel, a plain grid of
// Unicode emoji with a delete key at the end.
package io.rong.imkit.emoticon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

public class EmojiTab {
    private static final String[] EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE04", "\uD83D\uDE05", "\uD83D\uDE06",
            "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0B", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE1C", "\uD83D\uDE22",
            "\uD83D\uDE2D", "\uD83D\uDE31", "\uD83D\uDE21", "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\u2764"
    };
    private static final String DELETE = "\u232B";

    private IEmojiItemClickListener listener;
    private int selectedPage;

    public void setOnItemClickListener(IEmojiItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The position is only stored, since this stub shows one grid with no pages, unlike the kit's
     * emoji tab, which pages its emoji.
     */
    public void onTableSelected(int position) {
        selectedPage = position;
    }

    public View obtainTabPager(final Context context) {
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return EMOJI.length + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < EMOJI.length ? EMOJI[position] : DELETE;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(24);
                view.setText((String) getItem(position));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener == null) {
                            return;
                        }
                        if (position < EMOJI.length) {
                            listener.onEmojiClick(EMOJI[position]);
                        } else {
                            listener.onDeleteClick();
                        }
                    }
                });
                return view;
            }
        });
        return grid;
    }
}
