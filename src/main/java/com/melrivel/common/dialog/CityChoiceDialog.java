/*
 * Builds a province picker by loading the province names into a NumberPicker as displayed values.
 * The picker's integer value is the list index. Commit maps that index back into the list and
 * hands over the province name. A null or empty list hides the picker, and commit then only closes
 * the dialog.
 */
package com.melrivel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.android.baselibrary.R;
import com.android.baselibrary.bean.home.HomeCityBean;

import java.util.List;

/**
 * Picks a province. Commit hands its name to the listener; both buttons close the dialog.
 */
public class CityChoiceDialog extends Dialog {

    public CityChoiceDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public interface CityChoiceDialogListener {
        void onCityClick(String city);
    }

    public static class Builder {
        private Context context;
        private List<HomeCityBean.Province> provinceList;
        private CityChoiceDialogListener mCityChoiceDialogListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setProvinceList(List<HomeCityBean.Province> provinceList) {
            this.provinceList = provinceList;
            return this;
        }

        public Builder setmCityChoiceDialogListener(CityChoiceDialogListener listener) {
            this.mCityChoiceDialogListener = listener;
            return this;
        }

        /**
         * @param current the province selected at first, when it is in the list
         */
        public CityChoiceDialog create(String current) {
            final CityChoiceDialog dialog = new CityChoiceDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_dialog_city_choice, null);
            final NumberPicker picker = layout.findViewById(R.id.common_dialog_picker);
            // size is captured once and the commit handler reuses it, so commit follows the list
            // size seen at create().
            final int size = provinceList == null ? 0 : provinceList.size();
            if (size > 0) {
                final String[] names = new String[size];
                // If current is never matched, selection stays at 0, the first province. With
                // duplicate names the last match wins: for [A, B, A] and current "A", index 2 is
                // selected.
                int selected = 0;
                for (int i = 0; i < size; i++) {
                    names[i] = provinceList.get(i).getName();
                    // Null names are skipped, and a null current never matches anything.
                    if (names[i] != null && names[i].equals(current)) {
                        selected = i;
                    }
                }
                // Picker values are indices 0 to size-1, and setDisplayedValues shows names in
                // their place: 3 provinces give values 0 to 2.
                picker.setMinValue(0);
                picker.setMaxValue(size - 1);
                picker.setDisplayedValues(names);
                picker.setValue(selected);
                picker.setWrapSelectorWheel(false);
            } else {
                // With nothing to show, the picker is hidden rather than left bounded on an empty
                // range.
                picker.setVisibility(View.GONE);
            }
            layout.findViewById(R.id.common_dialog_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (size > 0 && mCityChoiceDialogListener != null) {
                        // The index is turned back into a list entry at tap time, and that entry's
                        // name is what onCityClick receives.
                        mCityChoiceDialogListener.onCityClick(provinceList.get(picker.getValue()).getName());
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
