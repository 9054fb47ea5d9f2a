// Stand-in for the RongIM SDK (not served by any registry): an ImageView that shows a picture from
// a url (loaded with Glide, as the app loads its other pictures), with a default image until then.
package io.rong.imkit.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResource(String url, int defaultResId) {
        if (TextUtils.isEmpty(url)) {
            if (defaultResId != 0) {
                setImageResource(defaultResId);
            }
            return;
        }
        RequestOptions options = new RequestOptions();
        if (defaultResId != 0) {
            options = options.placeholder(defaultResId).error(defaultResId);
        }
        Glide.with(getContext()).load(url).apply(options).into(this);
    }

    public void setAvatar(Uri uri, int defaultResId) {
        setResource(uri == null ? null : uri.toString(), defaultResId);
    }

    public void setAvatar(String url, int defaultResId) {
        setResource(url, defaultResId);
    }
}
