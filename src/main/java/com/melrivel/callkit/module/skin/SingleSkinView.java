/*
 * A beauty panel that turns user input into calls on an OnFaceUnityControlListener held by weak
 * reference; every call is dropped silently if no listener is set or it has been collected. The
 * inflated layout has two sections, skin controls (blur level buttons, an all-blur switch, color
 * and red seekbars) and a filter list with a strength seekbar. openSkin and openLvjing each show
 * one section and hide the other. A per-filter strength map (default 1.0) and the selected
 * type/position pair are shared by the list adapter, the bottom tab group and the strength
 * seekbar. The panel starts hidden.
 */
package com.melrivel.callkit.module.skin;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.faceunity.beautycontrolview.CheckGroup;
import com.faceunity.beautycontrolview.FilterEnum;
import com.faceunity.beautycontrolview.OnFaceUnityControlListener;
import com.faceunity.beautycontrolview.entity.Filter;
import com.faceunity.beautycontrolview.seekbar.DiscreteSeekBar;
import com.melrivel.callkit.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点击美颜按钮后，出现的美颜工具界面
 */

public class SingleSkinView extends LinearLayout {

    /**
     * Seven buttons; a button's index is the blur level sent to the listener, 0 to 6.
     */
    private int[] BLUR_LEVEL_TV_ID = {
            R.id.blur_level0,
            R.id.blur_level1,
            R.id.blur_level2,
            R.id.blur_level3,
            R.id.blur_level4,
            R.id.blur_level5,
            R.id.blur_level6
    };

    private FrameLayout effectBeautySelect;
    private LinearLayout lvjingBackView;

    private boolean isShowMenyan = false;

    private TextView[] mBlurLevels;
    private DiscreteSeekBar mBeautySeekBar;
    /**
     * Keys are FaceBeautyFilterLevel plus the filter name, and values are strengths, normally 0 to
     * 1. It lives in memory only.
     */
    private Map<String, Float> mFilterLevelIntegerMap = new HashMap<>();

    private View mCancelView;
    private List<Filter> mBeautyFilters;//美颜滤镜
    private List<Filter> mFilters;//滤镜
    private RecyclerView mFilterRecyclerView;
    private CheckGroup mBottomCheckGroup;
    private FrameLayout mBeautySeekBarLayout;//滤镜的seekbar控制，显示和隐藏

    private VideoFilterRecyclerAdapter mFilterRecyclerAdapter;

    //风格保存数据
    private int mFilterPositionSelect = 0;
    /**
     * 1 selects the beauty filter list and 0 the plain list (see getItems). Together with
     * mFilterPositionSelect it marks the chosen filter, which starts as position 0 of type 1.
     */
    private int mFilterTypeSelect = 1;
    /**
     * A weak reference so the panel does not keep the renderer alive. Each dispatch checks both
     * the reference and its referent.
     */
    private WeakReference<OnFaceUnityControlListener> mOnFaceUnityControlListener;
    private static final String FaceBeautyFilterLevel = "FaceBeautyFilterLevel_";
    /**
     * Strength values at or above this make seekToSeekBar leave the seekbar untouched. Ordinary
     * strengths of 0 to 1 never reach it.
     */
    public static final float FINAL_CHANE = 1000;//用以判断是否做seekbar显示的操作

    public SingleSkinView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.single_skin_layout, this);
        initUI(context);
    }

    public SingleSkinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.single_skin_layout, this);
        initUI(context);
    }

    /**
     * Passing null clears the listener, so later input is dropped.
     */
    public void setOnFaceUnityControlListener(OnFaceUnityControlListener listener) {
        if( listener == null){
            mOnFaceUnityControlListener = null;
        }else{
            mOnFaceUnityControlListener = new WeakReference<>(listener);
        }
    }

    private void initUI(final Context context) {

        mCancelView = findViewById(R.id.single_skin_cancel_view);
        mCancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A close tap is ignored while the strength seekbar is still being dragged.
                if (mBeautySeekBar.isDragging()) {
                    return;
                }

                //底部Layout的关闭按钮
                if(effectBeautySelect!=null){
                    effectBeautySelect.setVisibility(GONE);
                    lvjingBackView.setVisibility(GONE);
                }

                setVisibility(GONE);
            }
        });

		effectBeautySelect = findViewById(R.id.effect_beauty_select);
        skinCareTools();
        // The empty click listeners make both sections clickable, so taps inside them are consumed
        // instead of reaching the cancel view or the views beneath.
        effectBeautySelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        lvjingBackView = findViewById(R.id.video_lvjing_back);
        lvjingBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Type codes 1 and 0 here must match the cases in getItems and the tab handler.
        mBeautyFilters = FilterEnum.getFiltersByFilterType(1);
        mFilters = FilterEnum.getFiltersByFilterType(0);

        mFilterRecyclerView = findViewById(R.id.video_filter_recycle_view);
        mFilterRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The adapter's filterType starts at 0 (plain filters) while the selection defaults to
        // type 1. No highlight shows until the beauty tab is chosen.
        mFilterRecyclerView.setAdapter(mFilterRecyclerAdapter = new VideoFilterRecyclerAdapter(context));

        mBeautySeekBarLayout = findViewById(R.id.video_seek_bar_layout);
        mBeautySeekBar = findViewById(R.id.video_seek_bar);
        mBeautySeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Programmatic setProgress calls from seekToSeekBar are ignored, so restoring a
                // stored level does not store it or send it again.
                if (!fromUser) {
                    return;
                }
                // Progress is turned into a 0..1 strength. With min 0 and max 100, progress 35
                // gives 0.35, which is then stored for the selected filter and sent to the
                // listener.
                float floatValue = (float) (value - seekBar.getMin()) * 1.0f / 100;

                mFilterRecyclerAdapter.setFilterLevels(floatValue);

                if(mOnFaceUnityControlListener != null && mOnFaceUnityControlListener.get()!=null){
                    mOnFaceUnityControlListener.get().onFilterLevelSelected(floatValue);
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });

        mBottomCheckGroup = findViewById(R.id.video_radio_group);
        mBottomCheckGroup.setOnCheckedChangeListener(new CheckGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckGroup group, int checkedId) {
                // Switching tabs changes which list is shown but not the selection. Only when the
                // selected filter belongs to the tab now shown does setFilterProgress restore the
                // seekbar, which also resends the stored strength.
                if (checkedId == R.id.beauty_radio_beauty_filter) {
                    mFilterRecyclerAdapter.setFilterType(1);
                    mFilterRecyclerView.setVisibility(View.VISIBLE);

                    if (mFilterTypeSelect == 1) {
                        mFilterRecyclerAdapter.setFilterProgress();
                    }

                } else if (checkedId == R.id.beauty_radio_filter) {
                    mFilterRecyclerAdapter.setFilterType(0);
                    mFilterRecyclerView.setVisibility(View.VISIBLE);

                    if (mFilterTypeSelect == 0) {
                        mFilterRecyclerAdapter.setFilterProgress();
                    }

                }
            }
        });

        // Hidden until openSkin or openLvjing is called.
        setVisibility(GONE);
    }

    /**
     * 开启视频滤镜
     */
    public void openLvjing(){
        // bringToFront puts the panel above its siblings in the module's root view.
        setVisibility(VISIBLE);
        bringToFront();
        if (lvjingBackView != null) {
            lvjingBackView.setVisibility(VISIBLE);
        }

        if (effectBeautySelect != null) {
            effectBeautySelect.setVisibility(GONE);
        }
    }

    /**
     * 开启美肤
     */
    public void openSkin(){
        setVisibility(VISIBLE);
        bringToFront();
        if (lvjingBackView != null) {
            lvjingBackView.setVisibility(GONE);
        }

        if (effectBeautySelect != null) {
            effectBeautySelect.setVisibility(VISIBLE);
        }
    }

    /**
     * 磨皮工具
     */
    private void skinCareTools() {
        // Each listener keeps its own copy of i, so button i always reports level i.
        mBlurLevels = new TextView[BLUR_LEVEL_TV_ID.length];
        for (int i = 0; i < BLUR_LEVEL_TV_ID.length; i++) {
            final int level = i;
            mBlurLevels[i] = findViewById(BLUR_LEVEL_TV_ID[i]);
            mBlurLevels[i].setOnClickListener(new OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    setBlurLevelTextBackground((TextView) v);
                    onBlurLevelSelected(level);
                }
            });
        }

        Switch allBlurLevel = findViewById(R.id.all_blur_level);
        allBlurLevel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(mOnFaceUnityControlListener != null && mOnFaceUnityControlListener.get()!=null){
                    // The switch sends only the two values 1.0 or 0.0.
                    mOnFaceUnityControlListener.get().onALLBlurLevelSelected(isChecked ? 1.0f : 0.0f);
                }
            }
        });

        DiscreteSeekBar colorLevelSeekBar = findViewById(R.id.color_level_seekbar);
        colorLevelSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
                if(mOnFaceUnityControlListener != null && mOnFaceUnityControlListener.get()!=null){
                    // Progress is divided by 100, so 60 is sent as 0.6. The red seekbar below does
                    // the same.
                    mOnFaceUnityControlListener.get().onColorLevelSelected(progress / 100.0f);
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });

        DiscreteSeekBar redLevelSeekBar = findViewById(R.id.red_level_seekbar);
        redLevelSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
                if(mOnFaceUnityControlListener != null && mOnFaceUnityControlListener.get()!=null){
                    mOnFaceUnityControlListener.get().onRedLevelSelected(progress / 100.0f);
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setBlurLevelTextBackground(TextView textView) {
        // Every button is first reset to its unselected drawable and then the clicked one is
        // marked. Level 0 has its own pair of drawables.
        mBlurLevels[0].setBackground(getResources().getDrawable(R.drawable.zero_blur_level_item_unselected));
        for (int i = 1; i < BLUR_LEVEL_TV_ID.length; i++) {
            mBlurLevels[i].setBackground(getResources().getDrawable(R.drawable.blur_level_item_unselected));
        }
        if (textView == mBlurLevels[0]) {
            textView.setBackground(getResources().getDrawable(R.drawable.zero_blur_level_item_selected));
        } else {
            textView.setBackground(getResources().getDrawable(R.drawable.blur_level_item_selected));
        }
    }

    private void onBlurLevelSelected(int level) {
        if(mOnFaceUnityControlListener != null && mOnFaceUnityControlListener.get()!=null){
            mOnFaceUnityControlListener.get().onBlurLevelSelected(level);
        }
    }

    /**
     * Stores the strength and sends it to the listener at once.
     */
    private void setFaceBeautyFilterLevel(String filterName, float value) {
        mFilterLevelIntegerMap.put(FaceBeautyFilterLevel + filterName, value);

        if(mOnFaceUnityControlListener != null && mOnFaceUnityControlListener.get()!=null){
            mOnFaceUnityControlListener.get().onFilterLevelSelected(value);
        }
    }

    /**
     * Reading has side effects: the value, or 1.0 for a filter never set, is written back and sent
     * to the listener through setFaceBeautyFilterLevel.
     */
    private float getFaceBeautyFilterLevel(String filterName) {
        Float level = mFilterLevelIntegerMap.get(FaceBeautyFilterLevel + filterName);
        if (level == null) {
            level = 1.0f;
        }
        setFaceBeautyFilterLevel(filterName, level);
        return level;
    }

    /**
     * 滤镜的name和seekbar的进度条对齐操作
     * @param value
     */
    private void seekToSeekBar(float value) {
        // The default range 0..100 matches the divisor used in the strength seekbar listener.
        seekToSeekBar(value, 0, 100);
    }

    private void seekToSeekBar(float value, int min, int max) {
        // When the value is at or above FINAL_CHANE, neither the layout visibility nor the bar is
        // changed.
        if (value < FINAL_CHANE) {//达到FINAL_CHANE时不显示seekbar
            mBeautySeekBarLayout.setVisibility(View.VISIBLE);
            mBeautySeekBar.setMin(min);
            mBeautySeekBar.setMax(max);
            // Strength maps linearly onto the range. For example, 0.35 over 0..100 gives progress
            // 35; the int cast truncates the fraction.
            mBeautySeekBar.setProgress((int) (min + value * (max - min)));
        }
    }

    /**
     * Shows the list for filterType. The selection lives in the outer fields, so it survives tab
     * switches and is shared with the seekbar handlers.
     */
    private class VideoFilterRecyclerAdapter extends RecyclerView.Adapter<VideoFilterRecyclerAdapter.HomeRecyclerHolder> {

        int filterType;
        private WeakReference<Context> mContext;

        public VideoFilterRecyclerAdapter(Context context) {
            this.mContext = new WeakReference<>(context);
        }

        @Override
        public HomeRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            return new HomeRecyclerHolder(LayoutInflater.from(mContext.get()).inflate(R.layout.layout_beauty_control_recycler, parent, false));
        }

        @Override
        public void onBindViewHolder(HomeRecyclerHolder holder, final int position) {
            final List<Filter> filters = getItems(filterType);

            holder.filterImg.setBackgroundResource(filters.get(position).resId());
            holder.filterName.setText(filters.get(position).description());

            // An item is highlighted only when both its position and the displayed type match the
            // stored selection.
            if (mFilterPositionSelect == position && filterType == mFilterTypeSelect) {
                holder.filterImg.setImageResource(R.drawable.control_filter_select);
            } else {
                holder.filterImg.setImageResource(0);
            }

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time.
                    mFilterPositionSelect = position;
                    mFilterTypeSelect = filterType;

                    // Order of steps: store the selection, restore and resend the stored strength,
                    // redraw the highlights, force the seekbar visible, then send
                    // onFilterSelected. The listener therefore gets the strength before the filter
                    // itself.
                    setFilterProgress();
                    notifyDataSetChanged();
                    // The seekbar is shown even if seekToSeekBar skipped it for a value at or
                    // above FINAL_CHANE.
                    mBeautySeekBarLayout.setVisibility(View.VISIBLE);//只要选择就显示seekbar

                    if(mOnFaceUnityControlListener != null && mOnFaceUnityControlListener.get() != null){
                        mOnFaceUnityControlListener.get().onFilterSelected(filters.get(mFilterPositionSelect));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return getItems(filterType).size();
        }

        public void setFilterType(int filterType) {
            this.filterType = filterType;
            notifyDataSetChanged();
        }

        public void setFilterLevels(float level) {

            // Uses the selected type and position, not the tab currently shown.
            setFaceBeautyFilterLevel(getItems(mFilterTypeSelect).get(mFilterPositionSelect).filterName(), level);
        }

        public void setFilterProgress() {
            float level = getFaceBeautyFilterLevel(getItems(mFilterTypeSelect).get(mFilterPositionSelect).filterName());

            seekToSeekBar(level);
        }

        public List<Filter> getItems(int filterType) {
            // Any code other than 0 or 1 falls back to the plain filter list.
            switch (filterType) {
                case 0:
                    return mFilters;
                case 1:
                    return mBeautyFilters;
            }

            return mFilters;
        }

        class HomeRecyclerHolder extends RecyclerView.ViewHolder {
            ImageView filterImg;
            TextView filterName;

            public HomeRecyclerHolder(View view) {
                super(view);
                filterImg = view.findViewById(R.id.control_recycler_img);
                filterName = view.findViewById(R.id.control_recycler_text);
            }
        }
    }
}
