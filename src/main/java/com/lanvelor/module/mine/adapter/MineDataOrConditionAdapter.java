/*
 * Binds each MineDataOrConditionBean to a row with a title and a value label, in one of two modes
 * fixed by the constructor's type. Type 1 formats personal profile fields, and any other type
 * formats partner condition fields. The value label turns the item's code string into Chinese text
 * according to the item id, and it uses the main color when a value is present or a dark color
 * with a prompt when it is not. Tapping a row passes the item's id to the registered listener.
 */
package com.lanvelor.module.mine.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvelor.R;
import com.lanvelor.module.mine.bean.MineDataOrConditionBean;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;

import java.util.List;

public class MineDataOrConditionAdapter extends HBaseQuickAdapter<MineDataOrConditionBean, BaseViewHolder> {
    /**
     * Optional. Taps are dropped while it is null.
     */
    private MineDataOrConditionAdapterLisenter mMineDataOrConditionAdapterLisenter;

    public void setmMineDataOrConditionAdapterLisenter(MineDataOrConditionAdapterLisenter mMineDataOrConditionAdapterLisenter) {
        this.mMineDataOrConditionAdapterLisenter = mMineDataOrConditionAdapterLisenter;
    }

    /**
     * 1 selects makeData; any other value selects makeCondition.
     */
    private int type;

    public MineDataOrConditionAdapter(int layoutResId, @Nullable List<MineDataOrConditionBean> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MineDataOrConditionBean item) {
        // The whole row is the click target, not just the value label.
        RelativeLayout data_condition_item = helper.getView(R.id.data_condition_item);
        if(type==1){
            makeData(helper,item);
        }else {
            makeCondition(helper,item);
        }
        // Set on every bind, replacing the recycled view's previous listener, so the tap always
        // reports the item currently shown.
        data_condition_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mMineDataOrConditionAdapterLisenter!=null){
                    // Reports the item id, not the adapter position, even though the interface
                    // parameter is named type.
                    mMineDataOrConditionAdapterLisenter.onChangeValue(item.getId());
                }
            }
        });
    }

    private void makeData(BaseViewHolder helper,MineDataOrConditionBean item){
        TextView data_condition_title_view = helper.getView(R.id.data_condition_title_view);
        TextView data_condition_value_view = helper.getView(R.id.data_condition_value_view);
        data_condition_title_view.setText(item.getTitle());
        // A null or empty value shows the prompt 请选择 ("please choose") in dynamic_black. Any
        // non-empty value is formatted below and colored main_color.
        if(item.getValue()!=null&&item.getValue().length()>0){
            // Id 4 maps codes 0 to 3 to unmarried, divorced, widowed and not chosen. Any other
            // code sets no text, so the label keeps whatever the recycled view showed while its
            // color still changes.
            if(item.getId()==4){
                if(item.getValue().equals("0")){
                    data_condition_value_view.setText("未婚");
                }else if(item.getValue().equals("1")){
                    data_condition_value_view.setText("离异");
                }else if(item.getValue().equals("2")){
                    data_condition_value_view.setText("丧偶");
                }else if(item.getValue().equals("3")){
                    data_condition_value_view.setText("不选");
                }
            }else if(item.getId()==5){
                if(item.getValue().equals("0")){
                    data_condition_value_view.setText("2000以下");
                }else if(item.getValue().equals("1")){
                    data_condition_value_view.setText("2000-4000");
                }else if(item.getValue().equals("2")){
                    data_condition_value_view.setText("4000-6000");
                }else if(item.getValue().equals("3")){
                    data_condition_value_view.setText("6000-10000");
                }else if(item.getValue().equals("4")){
                    data_condition_value_view.setText("10000-20000");
                }else if(item.getValue().equals("5")){
                    data_condition_value_view.setText("20000以上");
                }
            }else if(item.getId()==6){
                data_condition_value_view.setText(item.getValue());
            }else if(item.getId()==9){
                if(item.getValue().equals("0")){
                    data_condition_value_view.setText("允许");
                }else if(item.getValue().equals("1")){
                    data_condition_value_view.setText("不允许");
                }
            }else if(item.getId()==7){
                if(item.getValue().equals("0")){
                    data_condition_value_view.setText("已购房");
                }else if(item.getValue().equals("1")){
                    data_condition_value_view.setText("与父母同住");
                }else if(item.getValue().equals("2")){
                    data_condition_value_view.setText("租房");
                }else if(item.getValue().equals("3")){
                    data_condition_value_view.setText("其他");
                }
            }else if(item.getId()==8){
                if(item.getValue().equals("0")){
                    data_condition_value_view.setText("能");
                }else if(item.getValue().equals("1")){
                    data_condition_value_view.setText("看情况");
                }else if(item.getValue().equals("2")){
                    data_condition_value_view.setText("不能");
                }
            }else {
                data_condition_value_view.setText(item.getValue());
            }
            data_condition_value_view.setTextColor(mContext.getResources().getColor(R.color.main_color));
        }else {
            data_condition_value_view.setText("请选择");
            data_condition_value_view.setTextColor(mContext.getResources().getColor(R.color.dynamic_black));
        }
    }

    /**
     * Same layout as makeData, but for the condition ids 10 to 16, with an id-specific prompt when
     * no value is set.
     */
    private void makeCondition(BaseViewHolder helper,MineDataOrConditionBean item){
        TextView data_condition_title_view = helper.getView(R.id.data_condition_title_view);
        TextView data_condition_value_view = helper.getView(R.id.data_condition_value_view);
        data_condition_title_view.setText(item.getTitle());
        if(item.getValue()!=null&&item.getValue().length()>0){
            // Id 10 maps 0 to accept and 1 to not accept.
            if(item.getId()==10){
                if(item.getValue().equals("0")){
                    data_condition_value_view.setText("接受");
                }else if(item.getValue().equals("1")){
                    data_condition_value_view.setText("不接受");
                }
            }else if(item.getId()==11){
                data_condition_value_view.setText(item.getMinValue()+"-"+item.getMaxValue());
            }else if(item.getId()==12){
                data_condition_value_view.setText(item.getMinValue()+"-"+item.getMaxValue());
            }else if(item.getId()==13){
                if(item.getValue().equals("0")){
                    data_condition_value_view.setText("不限");
                }else if(item.getValue().equals("1")){
                    data_condition_value_view.setText("初中及以下");
                }else if(item.getValue().equals("2")){
                    data_condition_value_view.setText("高中及中专");
                }else if(item.getValue().equals("3")){
                    data_condition_value_view.setText("大专");
                }else if(item.getValue().equals("4")){
                    data_condition_value_view.setText("本科");
                }else if(item.getValue().equals("5")){
                    data_condition_value_view.setText("硕士及以上");
                }
            }else if(item.getId()==14){
                if(item.getValue().equals("0")){
                    data_condition_value_view.setText("2000以下");
                }else if(item.getValue().equals("1")){
                    data_condition_value_view.setText("2000-4000");
                }else if(item.getValue().equals("2")){
                    data_condition_value_view.setText("4000-6000");
                }else if(item.getValue().equals("3")){
                    data_condition_value_view.setText("6000-10000");
                }else if(item.getValue().equals("4")){
                    data_condition_value_view.setText("10000-20000");
                }else {
                    data_condition_value_view.setText("20000以上");
                }
            }else if(item.getId()==15){
                if(item.getValue().equals("0")){
                    data_condition_value_view.setText("允许");
                }else if(item.getValue().equals("1")){
                    data_condition_value_view.setText("不允许");
                }
            }else if(item.getId()==16){
                if(item.getValue().equals("")){
                    data_condition_value_view.setText("希望TA在哪儿");
                }else {
                    data_condition_value_view.setText(item.getValue());
                }
            }else {
                data_condition_value_view.setText(item.getValue());
            }

            data_condition_value_view.setTextColor(mContext.getResources().getColor(R.color.main_color));
        }else {
            // Id 16 keeps its own location prompt instead of the generic 请选择.
            if(item.getId()==16){
                data_condition_value_view.setText("希望TA在哪儿");
            }else {
                data_condition_value_view.setText("请选择");
            }

            data_condition_value_view.setTextColor(mContext.getResources().getColor(R.color.dynamic_black));
        }
    }

    /**
     * Receives the tapped item's id, which the caller uses to open the matching editor.
     */
    public interface MineDataOrConditionAdapterLisenter {
        void onChangeValue(int type);

    }
}
