/*
 * Builds a one- or two-column NumberPicker dialog. Its columns come from fixed string tables,
 * numeric ranges, or the two-level industry and job list of a JobBean. create() picks the data by
 * style and fills each column through fill(); in the job style it refills the right column
 * whenever the left one moves. On commit the dialog closes and the selected indexes are mapped
 * back to their texts and handed to the listener; cancel only closes.
 */
package com.melrivel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.baselibrary.R;
import com.melrivel.common.entity.person.JobBean;

import java.util.List;

/**
 * Picks a profile or partner-condition value. The style sets the choices:
 * 0 height, 1 marriage, 2 income, 3 industry and job (from the JobBean), 4 height range,
 * 5 lowest education, 6 age range, 7 matchmaker may edit, 8 long distance, 9 housing,
 * 10 living together before marriage. Choices are sent as their index (the codes the profile
 * list shows); heights and ages as their number text. Commit hands the pick to the listener:
 * onShowValue(leftIndex, rightIndex, leftText, rightText), or for style 3
 * onShowProfessionValue(jobId, jobName). Both buttons close the dialog.
 */
public class MineDataDialog extends Dialog {

    /**
     * The one style that reads both columns from the JobBean instead of choices().
     */
    private static final int STYLE_JOB = 3;

    public MineDataDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public interface MineDataDialogLisenter {
        void onShowValue(int value, int value2, String firstValue, String secondValue);

        void onShowProfessionValue(String firstValue, String secondValue);
    }

    /**
     * Returns the inclusive range as decimal strings, so picker index i stands for the number from
     * + i. For example, range(140, 220) has 81 entries and index 30 is "170".
     */
    private static String[] range(int from, int to) {
        String[] values = new String[to - from + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(from + i);
        }
        return values;
    }

    /**
     * Choices of the left column; the right column shows the same for the two ranges (4 and 6).
     */
    private static String[] choices(int style) {
        // Styles 0 and 4 share the height range, and 6 uses ages 18 to 70 (53 values). Any style
        // not listed gets an empty array, which fill() and the commit handler treat as no choices.
        switch (style) {
            case 0:
            case 4:
                return range(140, 220);
            case 1:
                return new String[]{"未婚", "离异", "丧偶", "不选"};
            case 2:
                return new String[]{"2000以下", "2000-4000", "4000-6000", "6000-10000", "10000-20000", "20000以上"};
            case 5:
                return new String[]{"不限", "初中及以下", "高中及中专", "大专", "本科", "硕士及以上"};
            case 6:
                return range(18, 70);
            case 7:
                return new String[]{"允许", "不允许"};
            case 8:
                return new String[]{"接受", "不接受"};
            case 9:
                return new String[]{"已购房", "与父母同住", "租房", "其他"};
            case 10:
                return new String[]{"能", "看情况", "不能"};
            default:
                return new String[0];
        }
    }

    private static void fill(NumberPicker picker, String[] values, int index) {
        // Displayed values are cleared first so that changing the bounds never reads from the
        // previous column's array, which may be shorter than the new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An empty list still yields the range 0..0, and the single blank entry set below gives
        // that one slot something to show.
        picker.setMaxValue(Math.max(values.length - 1, 0));
        picker.setDisplayedValues(values.length > 0 ? values : new String[]{""});
        // The requested index is clamped into range. For example, index 90 on the 81 heights
        // selects 80, and a negative index selects 0. For an empty list, min(index, -1) makes it
        // 0.
        picker.setValue(Math.max(0, Math.min(index, values.length - 1)));
        // Wrapping is off, so scrolling stops at the first and last entry instead of cycling
        // round.
        picker.setWrapSelectorWheel(false);
    }

    /**
     * Maps each entry to its name in list order, so a picker index equals the list index later
     * used to read the id; a null list gives an empty array.
     */
    private static String[] jobNames(List<JobBean.Data> list) {
        int size = list == null ? 0 : list.size();
        String[] names = new String[size];
        for (int i = 0; i < size; i++) {
            names[i] = list.get(i).getName();
        }
        return names;
    }

    public static class Builder {
        private Context context;
        private String title;
        /**
         * Stays 0, the height style, when setStyle is not called.
         */
        private int style;
        private int pikerLeftId;
        private int pikerRightId;
        private JobBean jobBean;
        private MineDataDialogLisenter mMineDataDialogLisenter;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        /**
         * Index first selected in the left column.
         */
        public Builder setPikerLeftId(int pikerLeftId) {
            this.pikerLeftId = pikerLeftId;
            return this;
        }

        /**
         * Index first selected in the right column.
         */
        public Builder setPikerRightId(int pikerRightId) {
            this.pikerRightId = pikerRightId;
            return this;
        }

        public Builder setJobBean(JobBean jobBean) {
            this.jobBean = jobBean;
            return this;
        }

        public Builder setmMineDataDialogLisenter(MineDataDialogLisenter lisenter) {
            this.mMineDataDialogLisenter = lisenter;
            return this;
        }

        public MineDataDialog create() {
            final MineDataDialog dialog = new MineDataDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_mine_data, null);
            ((TextView) layout.findViewById(R.id.common_dialog_title)).setText(title);
            final NumberPicker left = layout.findViewById(R.id.common_dialog_picker);
            final NumberPicker right = layout.findViewById(R.id.common_dialog_picker_right);

            final String[] leftValues;
            final String[] rightValues;
            // Null when no JobBean is given. Only the job style reads it, and with no data the
            // left column is empty.
            final List<JobBean.Data> industries = jobBean == null ? null : jobBean.getData();
            if (style == STYLE_JOB) {
                leftValues = jobNames(industries);
                fill(left, leftValues, pikerLeftId);
                if (leftValues.length > 0) {
                    // The right column starts with the jobs of whichever industry the left column
                    // shows after clamping, at the caller's right index.
                    fill(right, jobNames(industries.get(left.getValue()).getChild()), pikerRightId);
                } else {
                    fill(right, new String[0], 0);
                }
                left.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        // A new industry resets the job column to its first entry, because the old
                        // job index belonged to another industry's list.
                        fill(right, jobNames(industries.get(newVal).getChild()), 0);
                    }
                });
                // In the job style this stays null; the commit handler takes the job branch before
                // looking at it.
                rightValues = null;
            } else {
                leftValues = choices(style);
                fill(left, leftValues, pikerLeftId);
                // Only the two range styles show a right column, holding the same values as the
                // left, for example a height from 160 to 175.
                if (style == 4 || style == 6) {
                    rightValues = leftValues;
                    fill(right, rightValues, pikerRightId);
                } else {
                    rightValues = null;
                    // Other styles hide the right column, and the commit handler then reports 0
                    // and an empty string for it.
                    right.setVisibility(View.GONE);
                }
            }

            layout.findViewById(R.id.common_dialog_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes before any check, so commit with no listener or no choices behaves
                    // like cancel.
                    dialog.dismiss();
                    if (mMineDataDialogLisenter == null || leftValues.length == 0) {
                        return;
                    }
                    int p = left.getValue();
                    if (style == STYLE_JOB) {
                        List<JobBean.Data> jobs = industries.get(p).getChild();
                        // An industry without jobs reports nothing. Otherwise the job id is passed
                        // as text together with the job name.
                        if (jobs != null && jobs.size() > 0) {
                            JobBean.Data job = jobs.get(right.getValue());
                            mMineDataDialogLisenter.onShowProfessionValue(String.valueOf(job.getId()), job.getName());
                        }
                    } else if (rightValues != null) {
                        int p2 = right.getValue();
                        // Indexes go out as codes with their texts alongside. For example, heights
                        // at indexes 20 and 35 give (20, 35, "160", "175").
                        mMineDataDialogLisenter.onShowValue(p, p2, leftValues[p], rightValues[p2]);
                    } else {
                        mMineDataDialogLisenter.onShowValue(p, 0, leftValues[p], "");
                    }
                }
            });
            layout.findViewById(R.id.common_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
