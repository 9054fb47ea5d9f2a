package com.android.baselibrary.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

/**
 * The system navigation bar.
 */
public class NavigationBarUtil {

    /**
     * Height of the navigation bar when it takes room at the bottom of the screen, else 0: the
     * difference between the real screen height and the height left to apps.
     */
    public static int getNavigationBarHeightIfRoom(Context context) {
        WindowManager manager = context instanceof Activity ? ((Activity) context).getWindowManager()
                : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return 0;
        }
        Display display = manager.getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        if (real.y - usable.y <= 0) {
            return 0;
        }
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return real.y - usable.y;
    }
}
