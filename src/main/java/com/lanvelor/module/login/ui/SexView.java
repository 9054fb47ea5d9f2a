/*
 * A selectable gender option that shows a label and a background frame. setSex sets the label text
 * and the gender. The overridden setSelected then picks one of four backgrounds and the text
 * colour from the selection state and the stored gender. The background depends on the gender only
 * when setSelected runs, so callers should call setSex first and setSelected after it.
 */
package com.lanvelor.module.login.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelor.R;

/**
 * description：性别选择view
 */
public class SexView extends LinearLayout {

    /**
     * Frame whose background is switched among four drawables: boy or girl, each selected or
     * normal.
     */
    private FrameLayout selectView;
    private TextView sexTextView;
    /**
     * Any value other than 0 is treated as female, both by setSex and by setSelected.
     */
    private int sex = 0; //0是男1是女

    public SexView(Context context) {
        super(context);
        // The layout must be inflated into this view before initViews, because findViewById only
        // finds children that already exist.
        LayoutInflater.from(context).inflate(R.layout.login_sex_layout, this);
        initViews();
    }

    public SexView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.login_sex_layout, this);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        selectView = findViewById(R.id.select_view);
        sexTextView = findViewById(R.id.sex_text_view);
    }

    /**
     * 设置性别
     *
     * @param sex 性别0是男1是女
     */
    public void setSex(int sex) {
        // Only the label changes here; the background keeps the old gender until setSelected is
        // called again.
        this.sex = sex;
        if(sex==0){
            sexTextView.setText("男");
        }else{
            sexTextView.setText("女");
        }
    }

    /**
     * 是否已选
     *
     * @param selected 已选
     */
    @Override
    public void setSelected(boolean selected) {
        // Chooses a white or a fixed unselected text colour, then the background that matches both
        // the selection state and the current gender.
        if(selected)
        {
            sexTextView.setTextColor(Color.WHITE);
            if(sex==0)
            {
                selectView.setBackgroundResource(R.mipmap.sex_boy_selected);
            }else
            {
                selectView.setBackgroundResource(R.mipmap.sex_girl_selected);
            }
        }else
        {
            sexTextView.setTextColor(0xFF393939);
            if(sex==0)
            {
                selectView.setBackgroundResource(R.mipmap.sex_boy_normal);
            }else
            {
                selectView.setBackgroundResource(R.mipmap.sex_girl_normal);
            }
        }
    }
}
