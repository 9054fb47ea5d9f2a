/*
 * Checks the two-button CustomMainDialog built through its Builder. The dialog is created first,
 * then the buttons and click listener are attached with creatButton, and it is shown before each
 * test. The listener records the dialog and id it receives and counts cancel calls, so each test
 * can tell which callback ran.
 */
package com.melrivel.common.dialog;

import android.app.Activity;

import com.android.baselibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomMainDialogTest {

    private CustomMainDialog dialog;
    private CustomMainDialog clicked;
    /**
     * -1 marks that click was never called.
     */
    private int clickedId = -1;
    private int cancels;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomMainDialog.Builder builder = new CustomMainDialog.Builder(activity);
        dialog = builder.setTitle("余额不足").setMessage("可是TA在等你").createTwoButtonDialog();
        builder.setPositiveButton("马上充值").setNegativeButton("放弃她")
                .setCustomMainDialogButtonClickLisener(new CustomMainDialog.CustomMainDialogButtonClickLisener() {
                    @Override
                    public void click(CustomMainDialog d, int id) {
                        clicked = d;
                        clickedId = id;
                        // Dismissing here is what the positive-button test sees as the dialog
                        // closing.
                        d.dismiss();
                    }

                    @Override
                    public void cancel() {
                        cancels++;
                    }
                }).creatButton();
        dialog.show();
    }

    @Test
    public void positiveButtonHandsBackOne() {
        dialog.findViewById(R.id.common_dialog_positive).performClick();
        // Runs posted main-thread work so any deferred callback or dismissal has happened before
        // the asserts.
        ShadowLooper.idleMainLooper();
        assertSame(dialog, clicked);
        assertEquals(1, clickedId);
        assertEquals(0, cancels);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void negativeButtonCancelsAndCloses() {
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.common_dialog_negative).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button reaches cancel, not click, and the dialog closes even though cancel
        // does not dismiss it.
        assertEquals(1, cancels);
        assertEquals(-1, clickedId);
        assertFalse(dialog.isShowing());
    }
}
