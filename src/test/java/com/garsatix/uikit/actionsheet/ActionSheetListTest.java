/*
 * Builds an ActionSheet on a plain Robolectric activity, registers a listener that collects tapped
 * items, and shows two beans. After the main looper is idled, the sheet's RecyclerView must hold
 * two bound rows whose buttons carry the beans' texts. Clicking the second button must then hand
 * the listener that same bean object.
 */
package com.garsatix.uikit.actionsheet;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.android.baselibrary.BaseApplication;
import com.garsatix.uikit.R;
import com.garsatix.uikit.actionsheet.bean.ActionSheetBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The action sheet's quick adapter binds one button per item, and a tap reports that item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ActionSheetListTest {

    @Test
    public void showBindsEachItemAndATapReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionSheet sheet = new ActionSheet(activity);
        final List<ActionSheetBean> tapped = new ArrayList<>();
        sheet.setiActionSheetOnClickLisenter(new ActionSheet.ActionSheetOnClickLisenter() {
            @Override
            public void onActionSheetItem(ActionSheetBean actionSheetBean) {
                tapped.add(actionSheetBean);
            }
        });
        ActionSheetBean photo = new ActionSheetBean(0, "拍照");
        ActionSheetBean album = new ActionSheetBean(1, "从手机相册中选取");

        sheet.show(Arrays.asList(photo, album));
        // Idling the main looper runs any work that show posted, including layout, before the list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Looked up through the activity, so the sheet's content must be attached to this
        // activity's view hierarchy.
        RecyclerView list = activity.findViewById(R.id.action_sheet_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        // A child count of 2 means both rows were laid out, not just counted by the adapter.
        assertEquals(2, list.getChildCount());
        Button first = list.getChildAt(0).findViewById(R.id.action_sheet_btn);
        Button second = list.getChildAt(1).findViewById(R.id.action_sheet_btn);
        assertEquals("拍照", first.getText().toString());
        assertEquals("从手机相册中选取", second.getText().toString());

        second.performClick();
        assertEquals(1, tapped.size());
        // assertSame requires the very instance passed to show, not an equal copy.
        assertSame(album, tapped.get(0));
    }
}
