/*
 * Stores a login, opens the city page and waits until the current province loads from the server.
 * It then picks the last province in the chooser dialog and commits it. The saved toast and the
 * page's label must show the pick.
 */
package com.lanvelor.module.home.page;

import android.widget.NumberPicker;
import android.widget.TextView;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.melrivel.common.dialog.CityChoiceDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The 同城 search province is picked from the server's list and saved. */
public class SetCityTest extends AppTestBase {

    @Test
    public void pickAProvince() throws Exception {
        AppTestSupport.storeLogin(server, "13800000001");
        SetCityActivity city = Robolectric.buildActivity(SetCityActivity.class).setup().get();
        TextView current = city.findViewById(R.id.tv_city);
        // The label stays empty until the province list arrives, so a non-empty text marks the
        // load.
        AppTestSupport.waitFor("province list", () -> current.getText().length() > 0);

        city.findViewById(R.id.ll_change).performClick();
        AppTestSupport.waitFor("province chooser", () -> AppTestSupport.latestDialog() instanceof CityChoiceDialog);
        NumberPicker picker = AppTestSupport.latestDialog().findViewById(R.id.common_dialog_picker);
        // The last entry is picked, and reading it with getMaxValue as an index into
        // getDisplayedValues assumes the picker's minimum is 0.
        picker.setValue(picker.getMaxValue());
        String chosen = picker.getDisplayedValues()[picker.getMaxValue()];
        AppTestSupport.latestDialog().findViewById(R.id.common_dialog_commit).performClick();

        AppTestSupport.waitFor("saved", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The page's label must now show the very name taken from the picker.
        assertEquals(chosen, current.getText().toString());
    }
}
