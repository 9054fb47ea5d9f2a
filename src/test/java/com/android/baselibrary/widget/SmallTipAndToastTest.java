/*
 * Robolectric tests for two widgets of the base library, run with BaseApplication as the
 * application. SmallTipView is checked through the text and image views it holds, and ToastUtil
 * through the text of the latest toast Robolectric records.
 */
package com.android.baselibrary.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.R;
import com.android.baselibrary.widget.smalltip.SmallTipView;
import com.android.baselibrary.widget.toast.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SmallTipAndToastTest {

    @Test
    public void smallTipShowsTextAndImageInAnActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmallTipView tip = new SmallTipView(activity);
        // Setting the tip as the content view attaches it, so activity.findViewById below reaches
        // the tip's child views.
        activity.setContentView(tip);

        // With both drawables and a label given, the image view must end up visible.
        tip.refreshView(R.mipmap.base_icon_star_selected, R.mipmap.base_icon_star_normal, "25岁");

        TextView text = activity.findViewById(R.id.small_card_text_view);
        ImageView image = activity.findViewById(R.id.small_card_img_view);
        assertEquals("25岁", text.getText().toString());
        assertEquals(View.VISIBLE, image.getVisibility());

        // The text-only form hides the picture on first use.
        SmallTipView cityTip = new SmallTipView(activity);
        // This tip is never attached, so its children are looked up on the tip itself rather than
        // on the activity.
        cityTip.refreshViewNoImage(R.mipmap.base_icon_star_normal, "北京");
        assertEquals("北京", ((TextView) cityTip.findViewById(R.id.small_card_text_view)).getText().toString());
        assertEquals(View.GONE, cityTip.findViewById(R.id.small_card_img_view).getVisibility());
    }

    @Test
    public void toastUtilShowsTheMessage() {
        ToastUtil.showToast("网络连接失败");
        // ShadowToast keeps only the latest toast's text, so each call is checked right after it
        // is made.
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());

        ToastUtil.showLongToast("对方余额不足挂断");
        assertEquals("对方余额不足挂断", ShadowToast.getTextOfLatestToast());
    }
}
