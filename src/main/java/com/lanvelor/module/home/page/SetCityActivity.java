/*
 * Lets the user see and change the province used for matching. On start it loads the province list
 * with type 0, which only fills the label and the list. Tapping the change row opens the choice
 * dialog, or, if the list is still empty, reloads with type 1 so the dialog opens once data
 * arrives. A chosen province is shown at once and sent to the presenter, whose success callback
 * leads to a posted HomeUpdateProvinceEvent.
 */
package com.lanvelor.module.home.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselibrary.bean.home.HomeCityBean;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.lanvelor.R;
import com.lanvelor.module.home.iview.IHomeCityView;
import com.lanvelor.module.home.presenter.HomeCityPresenter;
import com.garsatix.manager.base.activity.BaseActivity;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.CityChoiceDialog;
import com.melrivel.common.event.HomeUpdateProvinceEvent;

import java.util.ArrayList;
import java.util.List;

public class SetCityActivity extends BaseActivity<HomeCityPresenter> implements IHomeCityView {
    private List<HomeCityBean.Province> province_list = new ArrayList<>();
    private TextView tv_city;
    private LinearLayout ll_change;
    /**
     * Province passed in through the intent extra "province"; used as the dialog's preselection
     * only while the label is still empty.
     */
    private String current_province;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_set_city;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton b) {
        switch (b) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder mTitleBulder) {
        mTitleBulder.setMiddleTitleText("找哪里的对象")
                .setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // Read before the first load so the dialog has a selection to fall back on if the request
        // has not filled the label yet.
        current_province=getIntent().getStringExtra("province");
        tv_city = findViewById(R.id.tv_city);
        ll_change = findViewById(R.id.ll_change);
        ll_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list means the first load has failed or not returned yet; type 1 makes
                // onRefreshProvince open the dialog after filling the list, instead of showing an
                // empty dialog now.
                if (province_list.size() == 0) {
                    mPresenter.getProvince(1);
                    return;
                }
                showProvinceDialog();
            }
        });
        mPresenter.getProvince(0);
    }


    private void showProvinceDialog() {
        // The label wins over the intent value once it has text, so after any load or choice the
        // dialog preselects what is on screen.
        AppCommon.showCityChoiceDialog(this, province_list, TextUtils.isEmpty(tv_city.getText())?current_province:tv_city.getText().toString(), new CityChoiceDialog.CityChoiceDialogListener() {
            @Override
            public void onCityClick(String province) {
                tv_city.setText(province);
                mPresenter.setProvice(province);
            }
        });
    }



    @Override
    public void onRefreshProvince(HomeCityBean cityBean, int type) {
        if (cityBean.getData() != null) {
            province_list = cityBean.getData().getProvince_list();
            // Each load overwrites the label with the server's current province, so this replaces
            // the intent value for later dialog openings.
            tv_city.setText(cityBean.getData().getFrom_province());
            if (type == 1) {
                showProvinceDialog();
            }

        }
    }

    @Override
    public void onUpdateProvince(String province) {
        HomeUpdateProvinceEvent event = new HomeUpdateProvinceEvent();
        event.setProvince(province);
        EventBusUtil.postEventByEventBus(event, "HomeUpdateProvinceEvent");
    }
}
