/*
 * Screen for editing the partner conditions ("征友条件"), shown as a RecyclerView list whose rows come
 * from MineConditionPresenter. Tapping a row passes its id to the adapter listener. Ids 10 to 15
 * open a value dialog and id 16 opens a province picker. A dialog result becomes a call to
 * updateCondionData, and the presenter answers through onRefreshInfo or onUpdateProvince so the
 * list can redraw. Row index 1 of the presenter's list holds the province value. That value is
 * read again when opening the picker, and a changed province is also posted on the event bus for
 * other screens.
 */
package com.lanvelor.module.mine.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.android.baselibrary.bean.home.HomeCityBean;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.R;
import com.lanvelor.module.home.page.SetCityActivity;
import com.lanvelor.module.mine.Presenter.MineConditionPresenter;
import com.lanvelor.module.mine.adapter.MineDataOrConditionAdapter;
import com.lanvelor.module.mine.view.MineDataOrConditionView;
import com.garsatix.manager.base.activity.BaseActivity;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.CityChoiceDialog;
import com.melrivel.common.dialog.MineDataDialog;
import com.melrivel.common.event.HomeUpdateProvinceEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 征友条件页面
 */
public class ConditionActivity extends BaseActivity<MineConditionPresenter> implements MineDataOrConditionView {

    @BindView(R.id.c_recycle_view)
    RecyclerView mRecyclerView;
    //数据条目
    private MineDataOrConditionAdapter mMineDataOrConditionAdapter;
    /**
     * Starts empty and is filled only by onRefreshProvince; an empty list makes showProvinceDialog
     * toast and refetch.
     */
    private List<HomeCityBean.Province> province_list = new ArrayList<>();
    /**
     * Province returned with the province list; used as the picker's preselected value when row 1
     * has no value yet.
     */
    private String curret_city;
    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton button) {
        switch (button) {
            case LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder builder) {
        builder.setMiddleTitleText("征友条件")
                .setMiddleTitleTextSize(TypedValue.COMPLEX_UNIT_DIP, 18)
                .setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // Runs before the adapter is built, because the adapter receives the presenter's list by
        // reference.
        mPresenter.initData();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(manager);
        // The adapter and the presenter share one list object, so later changes by the presenter
        // show up after notifyDataSetChanged.
        mMineDataOrConditionAdapter = new MineDataOrConditionAdapter(R.layout.item_data_condition, mPresenter.getMineDataOrConditionBeanList(), 2);
        mRecyclerView.setAdapter(mMineDataOrConditionAdapter);
        // Inflated against the parent for its layout params but not attached; the adapter adds it
        // as a footer.
        View footview = getLayoutInflater().inflate(R.layout.condition_footer_view, (ViewGroup) (mRecyclerView.getParent()), false);
        mMineDataOrConditionAdapter.addFooterView(footview);
        mMineDataOrConditionAdapter.setmMineDataOrConditionAdapterLisenter(new MineDataOrConditionAdapter.MineDataOrConditionAdapterLisenter() {
            @Override
            public void onChangeValue(int id) {
                // Each row id picks a dialog title and a style code. The same style code is tested
                // again in onShowValue to choose which condition id goes to the presenter, so the
                // two switches must stay in step.
                switch (id){
                    case 10:
                        showConditionDataDialog("是否接受异地", 8, 0, 0);
                        break;
                    case 11:
                        showConditionDataDialog("修改年龄范围", 6, 8, 8);
                        break;
                    case 12:
                        showConditionDataDialog("修改身高范围", 4, 30, 30);
                        break;
                    case 13:
                        showConditionDataDialog("修改最低学历", 5, 0, 0);
                        break;
                    case 14:
                        showConditionDataDialog("修改最低收入", 2, 0, 0);
                        break;
                    case 15:
                        showConditionDataDialog("是否允许红娘编辑", 7, 0, 0);
                        break;
                    case 16:
                        showProvinceDialog();
                        break;
                }
            }
        });
        // Loads the saved conditions and the province list in parallel. A null callback means no
        // follow-up runs when the provinces arrive.
        mPresenter.getMarriageCondition();
        mPresenter.getProvince(null);
    }



    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_condition;
    }

    @Override
    public void onRefreshInfo() {
        mMineDataOrConditionAdapter.notifyDataSetChanged();
    }

    /**
     * Function:设置出生地
     */
    @Override
    public void onRefreshProvince(HomeCityBean homeCityBean) {
        // With no data, the previous list and city are kept rather than cleared.
        if (homeCityBean.getData() != null){
            province_list = homeCityBean.getData().getProvince_list();
            curret_city = homeCityBean.getData().getFrom_province();
        }
    }

    @Override
    public void onUpdateProvince(String province) {
        // Writes into row 1 of the shared list, then redraws and broadcasts the new province under
        // the "HomeUpdateProvinceEvent" tag.
        mPresenter.getMineDataOrConditionBeanList().get(1).setValue(province);
        mMineDataOrConditionAdapter.notifyDataSetChanged();
        HomeUpdateProvinceEvent event = new HomeUpdateProvinceEvent();
        event.setProvince(province);
        EventBusUtil.postEventByEventBus(event, "HomeUpdateProvinceEvent");
    }

    @Override
    public void onRefreshJob() {}

    /**
     * Function:选择征友条件
     */
    private void showConditionDataDialog(String title, int style, int valueOne, int valueTwo) {
        AppCommon.showMineDataDialog(ConditionActivity.this, title, style, valueOne, valueTwo, new MineDataDialog.MineDataDialogLisenter() {

            @Override
            public void onShowValue(int id, int position, String valueA, String valueB) {
                // style is the value passed to showConditionDataDialog, captured by this listener,
                // so each dialog reports back under its own condition id.
                if (style == 8) {
                    //是否接受异地恋
                    mPresenter.updateCondionData(10, id, 0, 0,"");
                } else if (style == 6) {
                    //修改年龄
                    if (Integer.parseInt(valueA) < Integer.parseInt(valueB)) {
                        mPresenter.updateCondionData(11, Integer.parseInt(valueA), Integer.parseInt(valueA), Integer.parseInt(valueB),"");
                    } else {
                        mPresenter.updateCondionData(11, Integer.parseInt(valueA), Integer.parseInt(valueB), Integer.parseInt(valueA),"");
                    }
                } else if (style == 4) {
                    //修改身高
                    if (Integer.parseInt(valueA) < Integer.parseInt(valueB)) {
                        mPresenter.updateCondionData(12, Integer.parseInt(valueA), Integer.parseInt(valueA), Integer.parseInt(valueB),"");
                    } else {
                        mPresenter.updateCondionData(12, Integer.parseInt(valueA), Integer.parseInt(valueB), Integer.parseInt(valueA),"");
                    }
                } else if (style == 5) {
                    //修改最低学历
                    mPresenter.updateCondionData(13,id,0,0,"");
                } else if (style == 2) {
                    //修改最低收入
                    mPresenter.updateCondionData(14,id,0,0,"");
                } else if (style == 7){
                    //是否允许红娘编辑
                    mPresenter.updateCondionData(15,id,0,0,"");
                }
            }

            @Override
            public void onShowProfessionValue(String s, String s1) {}
        });
    }
    //设置省份信息
    private void goToProvinceSet() {
        // Passes the current row 1 value to SetCityActivity under the "province" key.
        Intent intent = new Intent(this,SetCityActivity.class);
        intent.putExtra("province",mPresenter.getMineDataOrConditionBeanList().get(1).getValue());
        startActivity(intent);
    }

    private void showProvinceDialog() {
        // Without province data, the user is told loading failed, a refetch starts, and the dialog
        // does not open; another tap is needed once data arrives.
        if (province_list.size() == 0){
            ToastUtil.showToast("获取地区数据失败");
            mPresenter.getProvince(null);
            return;
        }
        String value = mPresenter.getMineDataOrConditionBeanList().get(1).getValue();
        // An empty saved province falls back to the city returned with the province list, which
        // may itself be null if none was received.
        if (TextUtils.isEmpty(value)){
            value = curret_city;
        }

        if (province_list.size() > 0){
            AppCommon.showCityChoiceDialog(this, province_list, value, new CityChoiceDialog.CityChoiceDialogListener() {
                @Override
                public void onCityClick(String string) {
                    // The picked province name is handed to the presenter, which owns the update.
                    mPresenter.setProvice(string);
                }
            });
        }else{
            showDialogLoading("加载中...");
            mPresenter.getProvince(new MineConditionPresenter.onProvinceResponseCallBack() {
                @Override
                public void onRefreshProvince() {
                    showProvinceDialog();
                }
            });
        }
    }
}
