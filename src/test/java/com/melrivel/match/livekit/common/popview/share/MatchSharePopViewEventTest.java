package com.melrivel.match.livekit.common.popview.share;

import android.os.Looper;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.EventBusUtil;
import com.melrivel.common.event.WeixinShareEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A WeixinShareEvent posted through EventBusUtil under its tag reaches the share sheet's
 * @Subscriber method on the main thread; another tag does not, nor does anything after onRecycle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MatchSharePopViewEventTest {

    @Test
    public void shareEventUnderItsTagReachesTheSheet() {
        MatchSharePopView popView = new MatchSharePopView();

        EventBusUtil.postEventByEventBus(new WeixinShareEvent(), "ShareRefreshEvent");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        EventBusUtil.postEventByEventBus(new WeixinShareEvent(), "WeixinShareEvent");
        // Delivered on the main thread, so nothing has happened before the main looper runs.
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        popView.onRecycle();
        ShadowToast.reset();
        EventBusUtil.postEventByEventBus(new WeixinShareEvent(), "WeixinShareEvent");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
