/*
 * Shows the user's basic profile as a vertical list and lets each row be edited. Tapping a row
 * reports a row code, which opens a nickname dialog, the age dialog, a generic picker, or asks the
 * presenter for the industry list. Each dialog result goes to the presenter's updateBaseInfo as a
 * field code plus text value. The presenter answers through onRefreshInfo, which redraws the list,
 * or onRefreshJob, which opens the industry dialog.
 */
package com.lanvelor.module.mine.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;

import butterknife.BindView;

import com.android.baselibrary.bean.home.HomeCityBean;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.R;
import com.lanvelor.module.mine.Presenter.MineBaseDataPresenter;
import com.lanvelor.module.mine.adapter.MineDataOrConditionAdapter;
import com.lanvelor.module.mine.view.MineDataOrConditionView;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.AgeDialog;
import com.melrivel.common.dialog.MineDataDialog;
import com.melrivel.common.dialog.NikeNameDialog;

/**
 * Acts as the presenter's view, so it receives the refresh callbacks, and as the AgeDialog
 * listener, so the age dialog reports back through onAgeValue.
 */
public class MineMyDataActivity extends BaseActivity<MineBaseDataPresenter> implements MineDataOrConditionView , AgeDialog .AgeDialogLisenter {

    /**
     * 适配器
     */
    private MineDataOrConditionAdapter mMineDataOrConditionAdapter;


    /*******************************************************控件绑定****************************************************/

    @BindView(R.id.m_recycle_view)
    RecyclerView mRecyclerView;//资料RecycleView

    /**
     * 标题栏
     * @param type
     */
    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton type) {
        switch (type){
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_mine_my_data;
    }

    /**
     * 标题栏初始化
     * @param titleBuilder
     */
    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        titleBuilder.setMiddleTitleText("基本资料")
                .setMiddleTitleTextSize(TypedValue.COMPLEX_UNIT_DIP,18)
                .setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    /**
     * 控件初始化
     * @param savedInstanceState
     */
    @Override
    public void initUiAndListener(Bundle savedInstanceState) {

        // Runs before the adapter is built, because the adapter is constructed from the list that
        // getMineDataOrConditionBeanList returns.
        mPresenter.initData();//初始化数据

        //初始化RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mMineDataOrConditionAdapter = new MineDataOrConditionAdapter(R.layout.item_data_condition,mPresenter.getMineDataOrConditionBeanList() , 1);
        mRecyclerView.setAdapter(mMineDataOrConditionAdapter);//资料


        //获取用户信息
        mPresenter.getBaseInfo();

        // Each row reports its own code. Codes 3, 4, 5, 7, 8 and 9 open the generic picker with a
        // style number, and showMineDataDialog maps that style back to a field code. For example,
        // row 7 opens style 9, which is saved as field 7.
        mMineDataOrConditionAdapter.setmMineDataOrConditionAdapterLisenter(new MineDataOrConditionAdapter.MineDataOrConditionAdapterLisenter() {
            @Override
            public void onChangeValue(int code) {
                switch (code){
                    case 1://昵称
                        showNickNameDialog();
                        break;
                    case 2://年龄
                        showAgeDialog();
                        break;
                    case 3://身高
                        showMineDataDialog("修改身高" , 0 , 30 , 0);
                        break;
                    case 4://婚恋状态
                        showMineDataDialog("修改婚姻状况" , 1 , 0 , 0);
                        break;
                    case 5://收入
                        showMineDataDialog("修改月收入" , 2 , 0 , 0);
                        break;
                    case 6://行业
                        // Industry has no dialog of its own here: the presenter loads the job
                        // list, and the dialog opens when onRefreshJob is called back.
                        mPresenter.jobinfoList();
                        break;
                    case 7://住房
                        showMineDataDialog("修改住房情况" , 9 , 0 , 0);
                        break;
                    case 8://婚前同居
                        showMineDataDialog("修改婚前同居" , 10 , 0 , 0);
                        break;
                    case 9://是否允许红娘修改
                        showMineDataDialog("是否允许红娘修改" , 7 , 0 , 0);
                        break;

                }
            }
        });

        //获取行业默认数据
        mPresenter.jobinfoFirstList();

    }

    /**
     * 刷新资料
     */
    @Override
    public void onRefreshInfo() {
        // Redraws every row from the adapter's current list without passing new data, so new
        // values reach the screen only through that list.
        mMineDataOrConditionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshJob(){
        showProfationDialog();
    }

        /*
        行业弹窗
         */

    private void showProfationDialog() {
        // The options come from the job bean cached in UserStorage. Only the profession callback
        // is used; it saves the chosen career name and id under field code 6.
        AppCommon.showPerfationDataDialog(this, UserStorage.getInstance().getJobBean(), 0, 0, new MineDataDialog.MineDataDialogLisenter() {
            @Override
            public void onShowProfessionValue(String careerName, String careerId) {
                mPresenter.updateBaseInfo( 6,careerName, careerId);
            }

            @Override
            public void onShowValue(int curValue, int id, String name, String check) {

            }
        });
    }
    /*
        其他弹窗
         */
    private void showMineDataDialog(String title, final int style, int max, int min) {
        AppCommon.showMineDataDialog(this, title, style, max, min, new MineDataDialog.MineDataDialogLisenter() {
            @Override
            public void onShowValue(int curValue, int id, String name, String check) {
                // Maps the picker style to the updateBaseInfo field code: 0→3, 1→4, 2→5, 9→7, 10→8
                // and 7→9. Style 0 saves the picked name, and the others save curValue as text, so
                // curValue 2 is sent as "2". Any other style sends nothing.
                if (style == 0) {
                    mPresenter.updateBaseInfo(3, name, "");
                } else if (style == 1) {
                    mPresenter.updateBaseInfo(4,  curValue + "", "");
                } else if (style == 2) {
                    mPresenter.updateBaseInfo(5,  curValue + "", "");
                } else if (style == 9) {
                    mPresenter.updateBaseInfo(7,  curValue + "", "");
                } else if (style == 10) {
                    mPresenter.updateBaseInfo(8, curValue + "", "");
                } else if (style == 7) {
                    mPresenter.updateBaseInfo(9, curValue + "", "");
                }
            }

            @Override
            public void onShowProfessionValue(String careerName, String careerId) {

            }
        });
    }

    /**
     * 昵称弹窗
     */
    private void showNickNameDialog() {
       AppCommon.showNickNameDialog(this, "修改昵称", "", "请输入昵称", UserStorage.getInstance().getNickName(), new NikeNameDialog.NikeNameDialogLisenter() {
           @Override
           public void onNickNameClick(String nickName) {
               // The literal text "null" is refused both as typed and after trimming, so " null "
               // is rejected too. A name made only of spaces trims to empty and gets the
               // empty-name toast instead.
               if(nickName.equals("null")){
                   ToastUtil.showToast("昵称不能为null");
                   return;
               }

               String result = nickName.trim();
               if(result.equals("null")){
                   ToastUtil.showToast("昵称不能为null");
                   return;
               }
               if(TextUtils.isEmpty(result)){
                   ToastUtil.showToast("昵称不能为空");
                   return;
               }
               mPresenter.updateBaseInfo(1,nickName,"");
           }
       });
    }


    /*******************************************************年龄弹窗****************************************************/


    /**
     * 年龄弹窗
     */
    private void showAgeDialog(){
        // Opens the age dialog only when AppCommon.isFastDoubleDialogClick, called with the
        // AgeDialog class name and 800, returns false.
        if (!AppCommon.isFastDoubleDialogClick(AgeDialog.class.getName(), 800)) {
            new AgeDialog.Builder(this).setmAgeDialogLisenter(this).create().show();
        }
    }


    /**
     * 年龄弹窗
     * @param age
     */
    @Override
    public void onAgeValue(int age) {
        // The age is saved under field code 2 as decimal text, so 25 is sent as "25".
        mPresenter.updateBaseInfo(2,age+"","");
    }


    @Override
    public void onUpdateProvince(String provinceName) {

    }

    @Override
    public void onRefreshProvince(HomeCityBean homeCityBean) {

    }

}
