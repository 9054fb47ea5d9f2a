/*
 * A CoordinatorLayout subclass that adds no behaviour; its two constructors forward to the
 * superclass so it can be built in code or inflated from XML.
 */
package com.melrivel.recharge.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

public class RechargeCoordinatorLayout  extends CoordinatorLayout {
    public RechargeCoordinatorLayout(@NonNull Context context) {
        super(context);
    }

    public RechargeCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
