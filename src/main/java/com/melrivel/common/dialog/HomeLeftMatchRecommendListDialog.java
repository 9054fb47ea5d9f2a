/*
 * Shows recommendations from a list one at a time, with commit, close, exit and change controls;
 * the picture doubles as commit. The Builder keeps the list, a cursor, and the created dialog and
 * its views as fields, so bind() and the click handlers all act on whatever create() last set.
 * current() picks the item from the cursor, bind() draws it, and hasCurrent() gates each listener
 * call that needs an item, closing the dialog itself when there is nothing to hand over. The back
 * key is caught by a key listener rather than the cancel path.
 */
package com.melrivel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.R;
import com.android.baselibrary.util.GlideUtils;
import com.melrivel.common.entity.home.HomeRecommendBean;

import java.util.List;

/**
 * Shown when the user leaves the app: recommendations, one at a time. "换一个" reports onChange
 * and shows the next one (onShow reports each one shown). Commit (button 0, picture 1), close
 * and exit (button 0, back key 1) hand the dialog to the listener, which closes it.
 */
public class HomeLeftMatchRecommendListDialog extends Dialog {

    public HomeLeftMatchRecommendListDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public interface CustomDialogButtonClickLisener {
        void onCommit(HomeLeftMatchRecommendListDialog dialog, HomeRecommendBean.RecommendInfo info, int id);

        void onClose(HomeLeftMatchRecommendListDialog dialog, HomeRecommendBean.RecommendInfo info);

        void onExit(HomeLeftMatchRecommendListDialog dialog, HomeRecommendBean.RecommendInfo info, int id);

        void onChange(HomeLeftMatchRecommendListDialog dialog, HomeRecommendBean.RecommendInfo info);

        void onShow(HomeLeftMatchRecommendListDialog dialog, HomeRecommendBean.RecommendInfo info);
    }

    public static class Builder {
        private Context context;
        /**
         * The list is kept as given, not copied, so changes made to it show up the next time
         * current() or bind() runs.
         */
        private List<HomeRecommendBean.RecommendInfo> recommendList;
        private CustomDialogButtonClickLisener lisener;
        /**
         * This cursor only grows; current() wraps it onto the list with a modulo. create() does
         * not reset it, so a second dialog from the same builder starts where the last one
         * stopped.
         */
        private int index;
        /**
         * create() sets these three fields, so bind() and hasCurrent() need create() to have run.
         * A second create() repoints them, and the first dialog's handlers then act on the new
         * dialog and views.
         */
        private HomeLeftMatchRecommendListDialog dialog;
        private ImageView image;
        private TextView name;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setRecommendInfo(List<HomeRecommendBean.RecommendInfo> recommendList) {
            this.recommendList = recommendList;
            return this;
        }

        public Builder setCustomDialogButtonClickLisener(CustomDialogButtonClickLisener lisener) {
            this.lisener = lisener;
            return this;
        }

        private HomeRecommendBean.RecommendInfo current() {
            if (recommendList == null || recommendList.isEmpty()) return null;
            // The modulo wraps the cursor: with three items, index 4 gives 4 % 3 = 1, the second
            // item, and index 3 gives the first item again. A null or empty list yields null.
            return recommendList.get(index % recommendList.size());
        }

        private void bind() {
            HomeRecommendBean.RecommendInfo info = current();
            // With nothing to show, the name and picture keep their inflated content.
            if (info != null) {
                name.setText(info.getName());
                GlideUtils.getInstance().LoadContextCircleBitmap(context, info.getHead_img(), image, 0, 0);
            }
        }

        /**
         * Hands the current recommendation to the listener; without one the dialog just closes.
         */
        private boolean hasCurrent() {
            // With no listener or no item there is nobody or nothing to pass the choice to, so the
            // dialog closes here and the caller skips its callback. On true the dialog stays open
            // and closing it is up to the listener.
            if (lisener == null || current() == null) {
                dialog.dismiss();
                return false;
            }
            return true;
        }

        public HomeLeftMatchRecommendListDialog create() {
            dialog = new HomeLeftMatchRecommendListDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_home_left_match_recommend_list, null);
            image = layout.findViewById(R.id.common_dialog_image);
            name = layout.findViewById(R.id.common_dialog_name);
            // Draws the item before the dialog is shown, so the first show already displays it.
            bind();
            layout.findViewById(R.id.common_dialog_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A true result from hasCurrent guarantees both a listener and an item, so
                    // this and the similar calls below need no null checks of their own.
                    if (hasCurrent()) lisener.onCommit(dialog, current(), 0);
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasCurrent()) lisener.onCommit(dialog, current(), 1);
                }
            });
            layout.findViewById(R.id.common_dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasCurrent()) lisener.onClose(dialog, current());
                }
            });
            layout.findViewById(R.id.common_dialog_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasCurrent()) lisener.onExit(dialog, current(), 0);
                }
            });
            layout.findViewById(R.id.common_dialog_change).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With nothing to show, the tap is ignored and the dialog stays open. Unlike
                    // the other controls, this one never closes it.
                    if (current() == null) return;
                    // onChange gets the item being left, before the cursor moves, and onShow below
                    // gets the one now shown. With two items at index 0, onChange gets the first,
                    // index becomes 1, and onShow gets the second; a one-item list reports the
                    // same item to both.
                    if (lisener != null) lisener.onChange(dialog, current());
                    index++;
                    bind();
                    if (lisener != null) lisener.onShow(dialog, current());
                }
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    // Reports whichever item is current when the dialog appears, so onShow fires
                    // once for the opening and once for each change.
                    if (lisener != null && current() != null) lisener.onShow(dialog, current());
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                    // Other keys return false and keep their default handling.
                    if (keyCode != KeyEvent.KEYCODE_BACK) return false;
                    // Acting only on ACTION_UP makes one press call onExit once rather than on
                    // both down and up. Returning true for both consumes the key, so the dialog's
                    // own back handling, which would cancel and close it, never runs. The
                    // listener, or hasCurrent, must close it instead; the 1 separates the back key
                    // from the exit button's 0.
                    if (event.getAction() == KeyEvent.ACTION_UP && hasCurrent()) {
                        lisener.onExit(dialog, current(), 1);
                    }
                    return true;
                }
            });
            // Outside touches are ignored, and the back key is consumed above, so the dialog
            // closes only through the listener or hasCurrent.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
