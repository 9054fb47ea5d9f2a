/*
 * Converts a skin gradient angle in degrees into a GradientDrawable orientation in 45-degree
 * steps. The string overload parses and truncates the value. The int overload normalizes the angle
 * into 0 to 359 and picks one of eight orientations.
 */
package com.melrivel.match.livekit.common.component.skin.uitl;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

/**
 * 皮肤渐变角度（0/45/90/.../315，逆时针，0 为从左到右）转为 GradientDrawable 方向
 */
public class AngleUitls {

    public static GradientDrawable.Orientation getAngle(String angle) {
        // Null, empty, or non-numeric text falls back to 0, which gives LEFT_RIGHT.
        if (TextUtils.isEmpty(angle)) {
            return getAngle(0);
        }
        try {
            // The value is parsed as a float, then truncated. Example: "135.9" becomes 135, which
            // maps to BR_TL.
            return getAngle((int) Float.parseFloat(angle.trim()));
        } catch (NumberFormatException e) {
            return getAngle(0);
        }
    }

    public static GradientDrawable.Orientation getAngle(int angle) {
        // Double modulo maps negatives into range. Example: -90 becomes (-90 + 360) % 360 = 270,
        // and 270 / 45 = 6 gives TOP_BOTTOM.
        int a = ((angle % 360) + 360) % 360;
        // Integer division rounds down to the lower 45-degree step. For example, 80 gives 1
        // (BL_TR), not the nearer 90.
        switch (a / 45) {
            case 1:
                return GradientDrawable.Orientation.BL_TR;
            case 2:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case 3:
                return GradientDrawable.Orientation.BR_TL;
            case 4:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 5:
                return GradientDrawable.Orientation.TR_BL;
            case 6:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 7:
                return GradientDrawable.Orientation.TL_BR;
            default:
                return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }
}
