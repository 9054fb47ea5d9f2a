/*
 * Inflates base_empty_default_view into itself and keeps its content container, picture, text and
 * retry line. showEmpty, showError and hidden switch the view's visibility together with the
 * isError flag. The click listener on the whole view reads that flag, so a tap calls back only
 * while an error is shown. The margin and padding setters move only the content container inside
 * the view.
 */
package com.android.baselibrary.widget.empty;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselibrary.R;

/**
 * What a list shows when it has nothing: a picture and a line of text. The type picks the
 * picture: 0 users, 1 rooms and messages, 2 posts, 3 records, 4 other lists. An error adds a
 * "点击重试" line, and a tap on the view then asks the IEmptyDefaultView to load again.
 */
public class EmptyDefaultView extends FrameLayout {

    /**
     * The array order is the type number that iconOf indexes, so inserting an entry shifts every
     * later type.
     */
    private static final int[] EMPTY_ICONS = {
            R.mipmap.base_icon_empty_user,
            R.mipmap.base_icon_empty_room,
            R.mipmap.base_icon_empty_dynamic,
            R.mipmap.base_icon_empty_record,
            R.mipmap.base_icon_empty_list
    };

    private final LinearLayout mContentView;
    private final ImageView mImageView;
    private final TextView mTextView;
    private final TextView mRefreshView;
    /**
     * May stay null, in which case taps on an error do nothing.
     */
    private IEmptyDefaultView iEmptyDefaultView;
    /**
     * Set only by showError, and cleared by showEmpty and hidden so that taps stop asking for a
     * reload.
     */
    private boolean isError = false;

    public EmptyDefaultView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.base_empty_default_view, this);
        mContentView = findViewById(R.id.base_empty_content);
        mImageView = findViewById(R.id.base_empty_img);
        mTextView = findViewById(R.id.base_empty_text);
        mRefreshView = findViewById(R.id.base_empty_refresh);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isError && iEmptyDefaultView != null) {
                    iEmptyDefaultView.onErrorClickRefresh();
                }
            }
        });
    }

    public void setiEmptyDefaultView(IEmptyDefaultView iEmptyDefaultView) {
        this.iEmptyDefaultView = iEmptyDefaultView;
    }

    /**
     * Types outside the array fall back to the last picture: -1 or 7 both give
     * base_icon_empty_list.
     */
    private static int iconOf(int type) {
        if (type < 0 || type >= EMPTY_ICONS.length) {
            return EMPTY_ICONS[EMPTY_ICONS.length - 1];
        }
        return EMPTY_ICONS[type];
    }

    public void showEmpty(int type, String msg) {
        isError = false;
        setVisibility(VISIBLE);
        mImageView.setImageResource(iconOf(type));
        mTextView.setText(msg);
        mRefreshView.setVisibility(GONE);
    }

    public void showError(int type) {
        // Error form with the default network-trouble text.
        showError(type, "网络不给力");
    }

    public void showError(int type, String msg) {
        isError = true;
        setVisibility(VISIBLE);
        // Both error forms show the network-error picture.
        mImageView.setImageResource(R.mipmap.base_icon_error_net);
        mTextView.setText(msg);
        mRefreshView.setVisibility(VISIBLE);
    }

    public void hidden() {
        isError = false;
        setVisibility(GONE);
    }

    /** Space under the picture and text, in pixels. */
    public void setMarginBottom(int px) {
        // LayoutParams here is FrameLayout.LayoutParams, so the cast holds only while
        // base_empty_content sits directly in a FrameLayout. Setting the params back is what makes
        // the new margin take effect.
        LayoutParams params = (LayoutParams) mContentView.getLayoutParams();
        params.bottomMargin = px;
        mContentView.setLayoutParams(params);
    }

    public void setPaddingTop(int px) {
        // The other three paddings are kept as they are, so the top and bottom setters can be
        // combined freely.
        mContentView.setPadding(mContentView.getPaddingLeft(), px, mContentView.getPaddingRight(), mContentView.getPaddingBottom());
    }

    public void setPaddingBottom(int px) {
        mContentView.setPadding(mContentView.getPaddingLeft(), mContentView.getPaddingTop(), mContentView.getPaddingRight(), px);
    }

    /** Background colour of the whole view. */
    public void setRoomViewColor(int color) {
        setBackgroundColor(color);
    }
}
