/*
 * A checkbox that adds nothing to AppCompatCheckBox; its three constructors pass straight through,
 * so it can be built in code or inflated from XML, with or without a default style.
 */
package com.garsatix.manager.imagepicker.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * 图片格子上的选中框
 */
public class SuperCheckBox extends AppCompatCheckBox {

    public SuperCheckBox(Context context) {
        super(context);
    }

    public SuperCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
