/*
 * Presenter for a partner-condition settings screen: it keeps seven display rows, each with a
 * title and a numeric id from 10 to 16, and fills them from the server. Every network call picks
 * the user endpoint when the stored user type is NOMAL_USER and the girl endpoint for any other
 * type. Fetched conditions are copied into rows by id, then the view is asked to refresh.
 * Single-field edits are sent with every other numeric field set to -10, and on success the saved
 * value is written back into its row by list position. initData must run once before fetching or
 * editing, because the later steps rely on its rows and their order.
 */
package com.lanvelor.module.mine.Presenter;

import android.text.TextUtils;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.bean.home.HomeCityBean;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.module.mine.bean.MineDataOrConditionBean;
import com.lanvelor.module.mine.view.MineDataOrConditionView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.person.MatchConidtionBean;

import java.util.ArrayList;
import java.util.List;

public class MineConditionPresenter extends BasePresenter<MineDataOrConditionView>{

    /**
     * Rows in display order; updataRequestData reaches them by index, so this order and the order
     * in initData must stay in step.
     */
    private List<MineDataOrConditionBean> mineDataOrConditionBeanList;

    @Override
    public void onDestroy() {

    }

    /**
     * Starts empty; rows exist only after initData, and each call to initData appends seven more,
     * so the positions used by updataRequestData hold only after exactly one call.
     */
    public MineConditionPresenter() {
        mineDataOrConditionBeanList = new ArrayList<>();
    }

    /**
     * Resulting positions and ids: 0→10 accept remote, 1→16 location, 2→11 age, 3→12 height, 4→13
     * education, 5→14 income, 6→15 matchmaker edit. Reordering these lines changes which row
     * updataRequestData writes to.
     */
    public void initData() {
        //添加接受异地
        mineDataOrConditionBeanList.add(initAcceptArea());
        //地域
        mineDataOrConditionBeanList.add(initProvince());
        //添加年龄
        mineDataOrConditionBeanList.add(initAge());
        //添加身高
        mineDataOrConditionBeanList.add(initHeight());
        //添加学历
        mineDataOrConditionBeanList.add(initEucation());
        //添加收入
        mineDataOrConditionBeanList.add(initInCome());
        //添加允许红娘编辑
        mineDataOrConditionBeanList.add(initAgree());
    }

    /**
     * Returns the live list, so the view sees values written later by updateData and
     * updataRequestData without fetching again.
     */
    public List<MineDataOrConditionBean> getMineDataOrConditionBeanList () {
        return mineDataOrConditionBeanList;
    }

    /**
     * Each init method sets only a title and an id; the value stays unset until updateData or
     * updataRequestData fills it. The id is the key updateData switches on.
     */
    private MineDataOrConditionBean initAcceptArea(){
        MineDataOrConditionBean mineDataOrConditionBean = new MineDataOrConditionBean();
        mineDataOrConditionBean.setTitle("接受异地");
        mineDataOrConditionBean.setId(10);
        return mineDataOrConditionBean;
    }

    private MineDataOrConditionBean initAge(){
        MineDataOrConditionBean mineDataOrConditionBean = new MineDataOrConditionBean();
        mineDataOrConditionBean.setTitle("年龄");
        mineDataOrConditionBean.setId(11);
        return mineDataOrConditionBean;
    }

    private MineDataOrConditionBean initHeight(){
        MineDataOrConditionBean mineDataOrConditionBean = new MineDataOrConditionBean();
        mineDataOrConditionBean.setTitle("身高");
        mineDataOrConditionBean.setId(12);
        return mineDataOrConditionBean;
    }

    private MineDataOrConditionBean initEucation(){
        MineDataOrConditionBean mineDataOrConditionBean = new MineDataOrConditionBean();
        mineDataOrConditionBean.setTitle("最低学历");
        mineDataOrConditionBean.setId(13);
        return mineDataOrConditionBean;
    }

    private MineDataOrConditionBean initInCome(){
        MineDataOrConditionBean mineDataOrConditionBean = new MineDataOrConditionBean();
        mineDataOrConditionBean.setTitle("最低收入");
        mineDataOrConditionBean.setId(14);
        return mineDataOrConditionBean;
    }

    private MineDataOrConditionBean initAgree(){
        MineDataOrConditionBean mineDataOrConditionBean = new MineDataOrConditionBean();
        mineDataOrConditionBean.setTitle("允许红娘编辑");
        mineDataOrConditionBean.setId(15);
        return mineDataOrConditionBean;
    }

    /**
     * Id 16 has no case in updataRequestData; location edits go through setProvice, which reports
     * to the view instead of touching this row.
     */
    private MineDataOrConditionBean initProvince(){
        MineDataOrConditionBean mineDataOrConditionBean = new MineDataOrConditionBean();
        mineDataOrConditionBean.setTitle("所在地");
        mineDataOrConditionBean.setId(16);
        return mineDataOrConditionBean;
    }

    /**
     * 获取择偶条件
     */
    public void getMarriageCondition() {
        // The catch shows that building the request through NetService can throw OpensnsException;
        // it is printed and no request is made.
        try {
            // NOMAL_USER selects the user endpoint; every other user type falls to the girl
            // endpoint.
            if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                requestDateNew(NetService.getInstance().userGetMarriageCondition(), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        // The cast assumes this request always yields a MatchConidtionBean; any
                        // other type would throw ClassCastException inside the callback.
                        MatchConidtionBean matchConidtionBean = (MatchConidtionBean) object;
                        updateData(matchConidtionBean);
                    }

                    // Failure and network errors are ignored, so the rows keep whatever values
                    // they held before.
                    @Override
                    public void onFaild(Object object) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {

                    }
                });
            }else{
                requestDateNew(NetService.getInstance().girlGetMarriageCondition(), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        MatchConidtionBean matchConidtionBean = (MatchConidtionBean) object;
                        updateData(matchConidtionBean);
                    }

                    @Override
                    public void onFaild(Object object) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {

                    }
                });
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     *更新数据
     */
    private void updateData(MatchConidtionBean matchConidtionBean) {
        // Rows are matched by id, not position, so this loop works whatever order initData used.
        // getData() is dereferenced without a check, while a null condition leaves every row
        // untouched.
        for(MineDataOrConditionBean mineDataOrConditionBean : mineDataOrConditionBeanList){
            switch (mineDataOrConditionBean.getId()) {
                case 10:
                    // The test is > -1, so 0 counts as a real answer and is stored as "0";
                    // negative values keep the old row value.
                    if(matchConidtionBean.getData().getCondition() != null && matchConidtionBean.getData().getCondition().getOffsite() >-1) {
                        mineDataOrConditionBean.setValue(String.valueOf(matchConidtionBean.getData().getCondition().getOffsite()));
                    }
                    break;
                case 11:
                    // Age is applied only when the minimum is positive. The row value repeats the
                    // minimum, and both bounds are stored: min 22, max 30 gives value "22", min
                    // "22", max "30". The maximum is not checked.
                    if(matchConidtionBean.getData().getCondition() != null && matchConidtionBean.getData().getCondition().getMin_age() > 0) {
                        mineDataOrConditionBean.setValue(String.valueOf(matchConidtionBean.getData().getCondition().getMin_age()));
                        mineDataOrConditionBean.setMinValue(String.valueOf(matchConidtionBean.getData().getCondition().getMin_age()));
                        mineDataOrConditionBean.setMaxValue(String.valueOf(matchConidtionBean.getData().getCondition().getMax_age()));
                    }
                    break;
                case 12:
                    // Same pattern as age: a positive minimum height stores value and min from it
                    // and copies the maximum unchecked.
                    if(matchConidtionBean.getData().getCondition() != null && matchConidtionBean.getData().getCondition().getMin_height() > 0) {
                        mineDataOrConditionBean.setValue(String.valueOf(matchConidtionBean.getData().getCondition().getMin_height()));
                        mineDataOrConditionBean.setMinValue(String.valueOf(matchConidtionBean.getData().getCondition().getMin_height()));
                        mineDataOrConditionBean.setMaxValue(String.valueOf(matchConidtionBean.getData().getCondition().getMax_height()));
                    }
                    break;
                case 13:
                    // Education and income (below) accept 0 and above, unlike age and height,
                    // which need a positive minimum.
                    if(matchConidtionBean.getData().getCondition() != null && matchConidtionBean.getData().getCondition().getMin_edu() > -1) {
                        mineDataOrConditionBean.setValue(String.valueOf(matchConidtionBean.getData().getCondition().getMin_edu()));
                    }
                    break;
                case 14:
                    if(matchConidtionBean.getData().getCondition() != null && matchConidtionBean.getData().getCondition().getIncome() > -1) {
                        mineDataOrConditionBean.setValue(String.valueOf(matchConidtionBean.getData().getCondition().getIncome()));
                    }
                    break;
                case 15:
                    // -1 is turned into an empty string so the row shows no choice; any other
                    // value, such as 1, is stored as "1".
                    if(matchConidtionBean.getData().getCondition() != null && matchConidtionBean.getData().getCondition().getM_change() == -1) {
                        mineDataOrConditionBean.setValue("");
                    } else if(matchConidtionBean.getData().getCondition() != null){
                        mineDataOrConditionBean.setValue(String.valueOf(matchConidtionBean.getData().getCondition().getM_change()));
                    }
                    break;
                case 16:
                    // A null or empty province clears the row to ""; otherwise the province text
                    // is stored as is.
                    if(matchConidtionBean.getData().getCondition() != null && TextUtils.isEmpty(matchConidtionBean.getData().getCondition().getFrom_province())) {
                        mineDataOrConditionBean.setValue("");
                    } else if(matchConidtionBean.getData().getCondition() != null){
                        mineDataOrConditionBean.setValue(matchConidtionBean.getData().getCondition().getFrom_province());
                    }
                    break;
            }

        }
        // Refresh is skipped when no view is attached.
        if(iView != null) {
            iView.onRefreshInfo();
        }
    }

    /**
     * Mirrors a value the server has just accepted into the local row, chosen by fixed index
     * rather than by id: tag 11 writes index 2, 12 index 3, 13 index 4, 14 index 5, 15 index 6, 10
     * index 0. For age and height the row value comes from value while the bounds come from
     * minValue and maxValue.
     */
    private void updataRequestData(int tag ,int value, int minValue, int maxVaule) {
        switch (tag) {
            case 10:
                mineDataOrConditionBeanList.get(0).setValue(String.valueOf(value));
                break;
            case 11:
                MineDataOrConditionBean mineDataOrConditionBean = mineDataOrConditionBeanList.get(2);
                mineDataOrConditionBean.setValue(String.valueOf(value));
                mineDataOrConditionBean.setMinValue(String.valueOf(minValue));
                mineDataOrConditionBean.setMaxValue(String.valueOf(maxVaule));
                break;
            case 12:
                MineDataOrConditionBean mineDataOrConditionBean1 = mineDataOrConditionBeanList.get(3);
                mineDataOrConditionBean1.setValue(String.valueOf(value));
                mineDataOrConditionBean1.setMinValue(String.valueOf(minValue));
                mineDataOrConditionBean1.setMaxValue(String.valueOf(maxVaule));
                break;
            case 13:
                mineDataOrConditionBeanList.get(4).setValue(String.valueOf(value));
                break;
            case 14:
                mineDataOrConditionBeanList.get(5).setValue(String.valueOf(value));
                break;
            case 15:
                mineDataOrConditionBeanList.get(6).setValue(String.valueOf(value));
                break;
            // An unknown tag, including 16, changes no row but still reaches the refresh call
            // below.
            default:
                break;
        }
        // Called with no null check on iView, unlike the refresh in updateData.
        iView.onRefreshInfo();
    }

    /**
     * 更新条件数据
     * @param tag         10 接受异地, 11 年龄, 12 身高, 13 最低学历, 14 最低收入, 15 允许红娘编辑
     */
    public void updateCondionData(final int tag, final int value, final int minValue, final int maxValue, final String fromProvince) {
        // Every numeric field starts at -10 and only the one picked by tag is overwritten.
        // Example: tag 11 with minValue 20 and maxValue 28 sends minAge 20, maxAge 28 and -10 for
        // the other six; value is not sent for tags 11 and 12. fromProvince is passed through for
        // every tag.
        int offlPlace = -10;
        int minAge = -10;
        int maxAge = -10;
        int minHeigt = -10;
        int maxHeight = -10;
        int min_edu = -10;
        int income = -10;
        int m_change = -10;
        switch (tag) {
            case 10:
                offlPlace = value;
                break;
            case 11:
                minAge = minValue;
                maxAge = maxValue;
                break;
            case 12:
                minHeigt = minValue;
                maxHeight = maxValue;
                break;
            case 13:
                min_edu = value;
                break;
            case 14:
                income = value;
                break;
            case 15:
                m_change = value;
                break;
            default:
                break;
        }
        try {
            if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                // Success shows a toast and patches the local row using the arguments captured by
                // the callback, not anything read from the response.
                requestDateNew(NetService.getInstance().userUpdateMarriageCondition(offlPlace, minAge, maxAge, minHeigt, maxHeight, min_edu, income, m_change, fromProvince), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        BaseBean baseBean = (BaseBean) object;
                        ToastUtil.showToast("修改成功");
                        updataRequestData(tag, value, minValue, maxValue);
                    }

                    // On failure or network error the row keeps its old value, so the screen still
                    // shows the previous setting.
                    @Override
                    public void onFaild(Object object) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {

                    }
                });
            } else {
                // Same request and follow-up as above, sent to the girl endpoint for
                // non-NOMAL_USER accounts.
                requestDateNew(NetService.getInstance().girlUpdateMarriageCondition(offlPlace, minAge, maxAge, minHeigt, maxHeight, min_edu, income, m_change, fromProvince), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        BaseBean baseBean = (BaseBean) object;
                        ToastUtil.showToast("修改成功");
                        updataRequestData(tag, value, minValue, maxValue);
                    }

                    @Override
                    public void onFaild(Object object) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {

                    }
                });
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches the province list and hands it to the view first, then notifies the optional
     * callback, so the callback runs after the view already has the list. A null callback is
     * allowed; errors are ignored.
     */
    public void getProvince(final onProvinceResponseCallBack callBack) {
        try {
            requestDateNew(NetService.getInstance().getProvinceList(), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    // The cast assumes the response is a HomeCityBean.
                    HomeCityBean mHomeCityBean = (HomeCityBean) object;
                    iView.onRefreshProvince(mHomeCityBean);
                    if(callBack != null) {
                        callBack.onRefreshProvince();
                    }
                }

                @Override
                public void onFaild(Object object) {

                }

                @Override
                public void onNetWorkError(String msg) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the province, with all eight numeric fields set to -10. On success the view is
     * told through onUpdateProvince; the location row at index 1 is not changed here.
     */
    public void setProvice(final String fromProvince) {
        try {
            if(UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                requestDateNew(NetService.getInstance().userUpdateMarriageCondition(-10, -10, -10, -10, -10, -10, -10, -10, fromProvince), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        BaseBean baseBean = (BaseBean) object;
                        ToastUtil.showToast("修改成功");
                        iView.onUpdateProvince(fromProvince);
                    }

                    @Override
                    public void onFaild(Object object) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {

                    }
                });
            }else{
                // Non-NOMAL_USER accounts send the same province-only update to the girl endpoint.
                requestDateNew(NetService.getInstance().girlUpdateMarriageCondition(-10, -10, -10, -10, -10, -10, -10, -10, fromProvince), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        BaseBean baseBean = (BaseBean) object;
                        ToastUtil.showToast("修改成功");
                        iView.onUpdateProvince(fromProvince);
                    }

                    @Override
                    public void onFaild(Object object) {

                    }

                    @Override
                    public void onNetWorkError(String msg) {

                    }
                });
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passed to getProvince so a caller can act once the province list has reached the view.
     */
    public interface onProvinceResponseCallBack{
        void onRefreshProvince();
    }
}
