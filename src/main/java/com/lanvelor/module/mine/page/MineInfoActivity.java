/*
 * Shows and edits the signed-in user's profile screen: the avatar, the signature, a list of basic
 * fields, a list of partner-condition fields and a row for matchmaker edit permission.
 * initUiAndListener sets up the action sheet, the header and two RecyclerViews, then asks
 * MineInfoPresenter to load user data, pending-audit images, job lists, marriage conditions and
 * provinces. The presenter reports back through the IMineInfoView methods, which refresh the lists
 * and the header. A row tap arrives from MineDataOrConditionAdapter as an integer type, opens a
 * picker dialog, and the picked value goes back to the presenter as an update keyed by another
 * integer. An avatar change runs from camera or gallery to a crop screen and then an upload,
 * chained through request codes 100, 101 and 102 in onActivityResult.
 */
package com.lanvelor.module.mine.page;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.baselibrary.bean.home.HomeCityBean;
import com.android.baselibrary.permisson.PermissionManager;
import com.android.baselibrary.permisson.PermissonCallBack;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.headimage.ClipImageActivity;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.R;
import com.lanvelor.event.HeadViewEvent;
import com.lanvelor.event.SignEvent;
import com.lanvelor.module.mine.Presenter.MineInfoPresenter;
import com.lanvelor.module.mine.adapter.MineDataOrConditionAdapter;
import com.lanvelor.module.mine.bean.MineDataOrConditionBean;
import com.lanvelor.module.mine.view.IMineInfoView;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.uikit.actionsheet.ActionSheet;
import com.garsatix.uikit.actionsheet.bean.ActionSheetBean;
import com.soundcloud.android.crop.Crop;
import com.melrivel.calllib.bussiness.utils.CallCheckUtil;
import com.melrivel.common.AppCommon;
import com.melrivel.common.dialog.AgeDialog;
import com.melrivel.common.dialog.CityChoiceDialog;
import com.melrivel.common.dialog.MineDataDialog;
import com.melrivel.common.dialog.NikeNameDialog;
import com.melrivel.common.entity.person.DiaryBean;
import com.melrivel.common.entity.person.MineBean;
import com.melrivel.common.event.HomeUpdateProvinceEvent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * Also implements AgeDialog.AgeDialogLisenter, so the age dialog built in showAgeDialog reports
 * straight to onAgeValue on this activity.
 */
public class MineInfoActivity extends BaseActivity<MineInfoPresenter> implements IMineInfoView, AgeDialog.AgeDialogLisenter {

    //红娘信息修改
    @BindView(R.id.data_agree)
    RelativeLayout mDataAgree;
    @BindView(R.id.data_agree_title)
    TextView mDataAgreeTitle;
    /**
     * onRefreshChange sets this label's text and colour from the presenter's "0"/"1" value.
     */
    @BindView(R.id.data_agree_value_view)
    TextView mDataAgreeValue;

    //个人基本信息修改
    @BindView(R.id.m_recycle_view)
    RecyclerView mRecyclerView;
    /**
     * Basic-info adapter in mode 1, built on the presenter's getMineDataOrConditionBeanList(); its
     * rows are redrawn when onRefreshInfo calls notifyDataSetChanged.
     */
    private MineDataOrConditionAdapter mMineDataAdapter;

    //条件信息修改
    @BindView(R.id.condition_recycle_view)
    RecyclerView mConditionRecyclerView;
    /**
     * Condition adapter in mode 2 over getMineConditionBeanList(); index 1 of that list is the
     * region row, which onUpdateProvince and showProvinceDialog read and write.
     */
    private MineDataOrConditionAdapter mConditionAdapter;

    private RelativeLayout dataTouchView;//用户头像点击事件
    private ImageView headImageView;//用户头像
    private ImageView headCameraImageView;//用户头像点击的时候展示相机
    private TextView headCameraTextView;//头像审核中时展示
    private RelativeLayout signBackView;
    private TextView signTextView;

    /**
     * Current signature text, set by callBackToMine and by the SignEvent subscriber; it is handed
     * to SignInfoActivity, with null replaced by an empty string first.
     */
    private String positonText;//签名
    private ActionSheet mActionSheet;
    /**
     * File the camera writes into: created in gotoCamera, read back when request 100 returns, and
     * deleted once the crop result arrives.
     */
    private File tempFile;

    /**
     * from_province taken from the province response; it is the default selection in the city
     * dialog when the region row has no value yet.
     */
    private String curret_city;//当前城市

    /**
     * Stays empty until onRefreshProvince fills it; showProvinceDialog will not open while it is
     * empty.
     */
    private List<HomeCityBean.Province> province_list=new ArrayList<>();//所有城市

    /**
     * While true, tapping the avatar only shows a wait toast. refreshAudistList and
     * refreshHeadImage set it.
     */
    private boolean isAudist = false;//头像是否审核中
    /**
     * Set to true only after camera permission is granted; onActivityResult moves on to the crop
     * screen only when it is true.
     */
    private boolean isSendPhoto = false;//是否需要上传头像

    @Override
    protected int getLayoutView() {
        return R.layout.activity_mine_my_info;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton titleButton) {
        // Only the left (back) button is handled, and it closes the screen; other title buttons do
        // nothing.
        switch (titleButton) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        titleBuilder.setMiddleTitleText("基本资料").
                setMiddleTitleTextSize(TypedValue.COMPLEX_UNIT_DIP, 18).
                setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    public void initUiAndListener(Bundle bundle) {
        // The adapters are created before the presenter fetches below, because onRefreshInfo
        // notifies both of them and would otherwise touch null fields.
        initActionSheet();//初始化启动相机功能
        initHeaderView();//初始化用户头像
        initBaseInfo();//个人基本信息
        initCondition();//个人条件信息
        mDataAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses dialog type 7 through showConditionDataDialog, so the choice is saved as
                // condition 15, the same as condition row type 15.
                showConditionDataDialog("是否允许红娘编辑", 7,0,0);
            }
        });
        mPresenter.fetchMyUserData();//获取个人信息
        mPresenter.fetchAuditPicDatas();//获取审核中的图片
        mPresenter.jobinfoFirstList();//职业和职业数组
        mPresenter.getMarriageCondition();//获取婚恋条件
        // With a null callback, the result arrives only through onRefreshProvince.
        mPresenter.getProvince(null);
    }

    //初始化用户基本信息
    private void initBaseInfo() {
        // initBaseData runs before the adapter is created, and the adapter takes its rows from
        // getMineDataOrConditionBeanList().
        mPresenter.initBaseData();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is off and auto-measure is on, so the list takes its full height rather
        // than scrolling by itself.
        mRecyclerView.setNestedScrollingEnabled(false);
        // The third argument 1 selects basic-info mode; the condition list passes 2.
        mMineDataAdapter = new MineDataOrConditionAdapter(R.layout.item_data_condition, mPresenter.getMineDataOrConditionBeanList(), 1);
        mRecyclerView.setAdapter(mMineDataAdapter);
        mPresenter.getBaseInfo();
        // Row types 1 to 9 each map to a dialog. The dialog type passed (0, 1, 2, 9, 10, 7) is the
        // key showMineDataDialog later uses to choose the presenter field. Example: type 3 opens
        // the height picker with dialog type 0 and minValue 30, and the picked value is saved as
        // field 3.
        mMineDataAdapter.setmMineDataOrConditionAdapterLisenter(new MineDataOrConditionAdapter.MineDataOrConditionAdapterLisenter() {
            @Override
            public void onChangeValue(int type) {
                switch (type){
                    case 1://昵称修改
                        showNickNameDialog();
                        break;
                    case 2://年龄选择
                        showAgeDialog();
                        break;
                    case 3://身高选择
                        showMineDataDialog("修改身高", 0,30,0);
                        break;
                    case 4://婚恋状态选择
                        showMineDataDialog("修改婚姻状况", 1,0,0);
                        break;
                    case 5://月收入选择
                        showMineDataDialog("修改月收入", 2,0,0);
                        break;
                    case 6://职业修改
                        // The job row opens no dialog here; the presenter loads the job list and
                        // then calls onRefreshJob, which shows the picker.
                        mPresenter.jobinfoList();
                        break;
                    case 7://住房情况
                        showMineDataDialog("修改住房情况", 9,0,0);
                        break;
                    case 8://婚前同居
                        showMineDataDialog("修改婚前同居", 10,0,0);
                        break;
                    case 9://红娘修改
                        showMineDataDialog("是否允许红娘修改", 7,0,0);
                        break;
                }
            }
        });
    }

    //个人条件信息
    private void initCondition() {
        mPresenter.initCondition();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mConditionRecyclerView.setLayoutManager(linearLayoutManager);
        mConditionRecyclerView.setNestedScrollingEnabled(false);
        mConditionAdapter = new MineDataOrConditionAdapter(R.layout.item_data_condition, mPresenter.getMineConditionBeanList(), 2);
        mConditionRecyclerView.setAdapter(mConditionAdapter);
        // Row types 10 to 16. Example: type 11 opens dialog type 6 with min and max both 8, and
        // the result is saved as condition 11 with its bounds put in order.
        mConditionAdapter.setmMineDataOrConditionAdapterLisenter(new MineDataOrConditionAdapter.MineDataOrConditionAdapterLisenter() {
            @Override
            public void onChangeValue(int type) {
                switch (type){
                    case 10://是否接受异地
                        showConditionDataDialog("是否接受异地", 8,0,0);
                        break;
                    case 11://修改年龄范围
                        showConditionDataDialog("修改年龄范围", 6,8,8);
                        break;
                    case 12://修改身高范围
                        showConditionDataDialog("修改身高范围", 4,30,30);
                        break;
                    case 13://修改最低学历
                        showConditionDataDialog("修改最低学历", 5,0,0);
                        break;
                    case 14://修改最低收入
                        showConditionDataDialog("修改最低收入", 2,0,0);
                        break;
                    case 15://红娘修改
                        showConditionDataDialog("是否允许红娘编辑", 7,0,0);
                        break;
                    case 16://修改地区
                        // The region row uses the city dialog, not the generic picker.
                        showProvinceDialog();
                        break;
                }
            }
        });

    }


    /**
     * 启动相机，相册
     */
    private void initActionSheet() {
        // Item index 0 is the camera and 1 is the gallery; onActionSheetItem branches on getIndex.
        List<ActionSheetBean> lists = new ArrayList<>();
        ActionSheetBean actionSheetBean1 = new ActionSheetBean(0, "拍照");
        ActionSheetBean actionSheetBean2 = new ActionSheetBean(1, "从手机相册中选取");
        lists.add(actionSheetBean1);
        lists.add(actionSheetBean2);
        mActionSheet = new ActionSheet(this);
        mActionSheet.addItems(lists);
        mActionSheet.setiActionSheetOnClickLisenter(new ActionSheet.ActionSheetOnClickLisenter() {
            @Override
            public void onActionSheetItem(ActionSheetBean bean) {
                mActionSheet.dismiss();
                // Index 0 takes a photo unless CallCheckUtil.isOpenSinglePro() is true, in which
                // case only a toast shows. Any other index opens the gallery picker.
                if (bean.getIndex() == 0) {
                    //0 拍照
                    if(CallCheckUtil.isOpenSinglePro()){
                        ToastUtil.showToast("开启视频聊中，无法拍照");
                    }else{
                        gotoCamera();
                    }
                } else
                    //1 从相册选取
                    gotoSelectImgActivity();
            }
        });
    }

    //初始化用户头像
    private void initHeaderView() {
        // The header views are looked up inside the included info_head_view rather than bound with
        // BindView.
        View headerView = findViewById(R.id.info_head_view);
        dataTouchView = headerView.findViewById(R.id.data_head_touch_view);
        headImageView = headerView.findViewById(R.id.data_head_img_view);
        headCameraImageView = headerView.findViewById(R.id.head_camera_img);
        headCameraTextView = headerView.findViewById(R.id.head_camera_text);
        signBackView = headerView.findViewById(R.id.sign_back_view);
        signTextView = headerView.findViewById(R.id.sign_name);

        // The signature row is made visible on this screen.
        signBackView.setVisibility(View.VISIBLE);
        dataTouchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no avatar under review, camera permission is checked first. Only the
                // granted path sets isSendPhoto and shows the sheet, so the gallery option is also
                // reached only after camera permission. Both denial paths show the same permission
                // dialog.
                if (!isAudist)
                    PermissionManager.checkCameraPermisstion(MineInfoActivity.this, new PermissonCallBack() {

                        @Override
                        public void hasPermisson() {
                            isSendPhoto = true;
                            mActionSheet.show();
                        }

                        @Override
                        public void noHasPermisson() {
                            PermissionManager.showPermissonDialog("CAMERA_PERMISSION");
                        }

                        @Override
                        public void noHasPermissionAndReject() {
                            PermissionManager.showPermissonDialog("CAMERA_PERMISSION");
                        }
                    });
                else
                    ToastUtil.showToast("审核中,请等待");


            }

        });

        signBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current signature under KEY_INTENT_ACTIVITY. The edited text comes
                // back as a SignEvent, handled by refreshSignInfo.
                Bundle bundle = new Bundle();
                if (positonText == null)
                    positonText = "";
                bundle.putString("KEY_INTENT_ACTIVITY", positonText);
                openActivity(SignInfoActivity.class, bundle);
            }
        });
    }

    @Override
    public void onRefreshInfo() {//刷新个人信息
        // Both adapters are notified, since one presenter refresh can change either list.
        mMineDataAdapter.notifyDataSetChanged();
        mConditionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshChange(String value) {//刷新红娘修改
        // "0" shows allowed and "1" shows not allowed, both in main_color. Any other value shows
        // the prompt in dynamic_black.
        if(value.equals("0")){
            mDataAgreeValue.setText("允许");
            mDataAgreeValue.setTextColor(getResources().getColor(R.color.main_color));
        }else if(value.equals("1")){
            mDataAgreeValue.setTextColor(getResources().getColor(R.color.main_color));
            mDataAgreeValue.setText("不允许");
        }else{
            mDataAgreeValue.setText("请选择");
            mDataAgreeValue.setTextColor(getResources().getColor(R.color.dynamic_black));
        }
    }

    @Override
    public void onRefreshJob() {//刷新职业数据
        // Called once jobinfoList has loaded; it opens the two-level industry and job picker.
        showProfationDialog();
    }

    @Override
    public void onRefreshProvince(HomeCityBean bean) {
        // When data is null, the earlier list and city are kept, so if nothing has ever loaded,
        // showProvinceDialog keeps showing its toast and refetching.
        if(bean.getData() !=null){
            province_list = bean.getData().getProvince_list();
            curret_city = bean.getData().getFrom_province();
        }
    }

    @Override
    public void onUpdateProvince(String province) {
        // Index 1 is the region row. It is updated locally, then HomeUpdateProvinceEvent is posted
        // under its tag so subscribers on that tag get the new province.
        mPresenter.getMineConditionBeanList().get(1).setValue(province);
        mConditionAdapter.notifyDataSetChanged();
        //单独更新省份
        HomeUpdateProvinceEvent event = new HomeUpdateProvinceEvent();
        event.setProvince(province);
        EventBusUtil.postEventByEventBus(event,"HomeUpdateProvinceEvent");
    }

    /**
     * 展示行业职业，和具体职业
     */
    private void showProfationDialog() {
        // Takes the job data cached in UserStorage. Only onShowProfessionValue is handled, saving
        // the industry and job as field 6.
        AppCommon.showPerfationDataDialog(MineInfoActivity.this, UserStorage.getInstance().getJobBean(), 0, 0, new MineDataDialog.MineDataDialogLisenter() {
            @Override
            public void onShowValue(int value, int value2, String firstValue, String secondValue) {

            }

            @Override
            public void onShowProfessionValue(String firstValue, String secondValue) {
                mPresenter.updateBaseInfo(6, firstValue, secondValue);
            }
        });
    }

    //展示:身高、婚恋状态、月收入、住房情况、婚前同居、红娘修改
    private void showMineDataDialog(String title, int type, int minValue, final int maxValue) {
        // The dialog type maps to a presenter field: 0→3 (height, sent as the value string), 1→4,
        // 2→5, 9→7, 10→8 and 7→9 (these send the picked index p as a string). Any other type saves
        // nothing.
        AppCommon.showMineDataDialog(MineInfoActivity.this, title, type, minValue, maxValue, new MineDataDialog.MineDataDialogLisenter() {
            @Override
            public void onShowValue(int p, int p2, String value, String value2) {
                if (type == 0) {//身高
                    mPresenter.updateBaseInfo(3, value, "");
                } else if (type == 1) {//婚恋状态
                    mPresenter.updateBaseInfo(4, String.valueOf(p), "");
                }else if (type == 2) {//月收入
                    mPresenter.updateBaseInfo(5, String.valueOf(p), "");
                }else if(type == 9){//住房情况
                    mPresenter.updateBaseInfo(7, String.valueOf(p), "");
                }else if(type == 10){//婚前同居
                    mPresenter.updateBaseInfo(8, String.valueOf(p), "");
                }else if (type == 7) {//红娘修改
                    mPresenter.updateBaseInfo(9, String.valueOf(p), "");
                }
            }

            @Override
            public void onShowProfessionValue(String p1, String p2) {

            }
        });
    }

    //修改昵称
    private void showNickNameDialog() {
        // The input is prefilled with the nickname held in UserStorage.
        AppCommon.showNickNameDialog(MineInfoActivity.this, "修改昵称", "", "请输入昵称", UserStorage.getInstance().getNickName(), new NikeNameDialog.NikeNameDialogLisenter() {
            @Override
            public void onNickNameClick(String nickName) {
                // Rejects the literal text "null" before and after trimming, and rejects blank
                // names. Example: "  null " trims to "null" and is refused. The untrimmed text is
                // what goes to field 1.
                if(nickName.equals("null")){
                    ToastUtil.showToast("昵称不能为null");
                    return;
                }

                String name = nickName.trim();
                if(name.equals("null")){
                    ToastUtil.showToast("昵称不能为null");
                    return;
                }

                if(TextUtils.isEmpty(name)){
                    ToastUtil.showToast("昵称不能为空");
                    return;
                }

                mPresenter.updateBaseInfo(1, nickName, "");

            }
        });
    }

    //选择年龄
    private void showAgeDialog() {
        //避免双击
        if (!AppCommon.isFastDoubleDialogClick(AgeDialog.class.getName(), 800L)){
            // The 800 ms guard, keyed on AgeDialog's class name, stops a quick double tap from
            // opening two dialogs.
            AgeDialog ageDialog = new AgeDialog.Builder(this).setmAgeDialogLisenter(this).create();
            ageDialog.show();
        }

    }

    @Override
    public void onAgeValue(int value) {//年龄
        // The age is saved as field 2, sent as a string.
        mPresenter.updateBaseInfo(2, String.valueOf(value), "");
    }


    //展示修改地区
    private void showProvinceDialog(){
        // With an empty list, a toast shows, provinces are refetched with no callback, and the
        // method returns, so the user has to tap again after the data arrives.
        if(province_list.size() == 0){
            ToastUtil.showToast("获取地区数据失败");
            //重新获取地区数据
            mPresenter.getProvince(null);
            return;
        }

        // Starts from the region row's current value, falling back to curret_city when that is
        // empty.
        String value =  mPresenter.getMineConditionBeanList().get(1).getValue();
        if(TextUtils.isEmpty(value))
            value = curret_city;

        if(province_list.size() >0){
            AppCommon.showCityChoiceDialog(MineInfoActivity.this,province_list,value,new CityChoiceDialog.CityChoiceDialogListener(){

                @Override
                public void onCityClick(String city) {
                    // The chosen city goes to the presenter's setProvice.
                    mPresenter.setProvice(city);
                }

            });
        }else{
            showDialogLoading("加载中...");
            mPresenter.getProvince(new MineInfoPresenter.onProvinceResponseCallBack() {
                @Override
                public void onRefreshProvince() {
                    showProvinceDialog();
                }
            });
        }
    }

    //展示条件修改
    private void showConditionDataDialog(String title, int type, int minValue, final int maxValue) {
        // The dialog type maps to a condition id: 8→10, 6→11 (age), 4→12 (height), 5→13, 2→14,
        // 7→15. Single-choice types send p as the first number, with zeros for the bounds.
        AppCommon.showMineDataDialog(MineInfoActivity.this, title, type, minValue, maxValue, new MineDataDialog.MineDataDialogLisenter() {
            @Override
            public void onShowValue(int p, int p2, String value, String value2) {
                if (type == 8) {//是否接受异地
                    mPresenter.updateCondionData(10,p,0,0,"");
                }else if(type == 6){//修改年龄
                    // Range types parse both strings and send (id, value, min, max), with min and
                    // max in ascending order. Example: value "30" and value2 "25" fail 30<25, so
                    // the call is (11, 30, 25, 30). Equal values take the else branch and send the
                    // same number three times.
                    if(Integer.parseInt(value) < Integer.parseInt(value2))//确保最小年龄不大于最大年龄
                        mPresenter.updateCondionData(11,Integer.parseInt(value),Integer.parseInt(value),Integer.parseInt(value2),"");
                    else
                        mPresenter.updateCondionData(11,Integer.parseInt(value),Integer.parseInt(value2),Integer.parseInt(value),"");
                }else if(type == 4){//修改身高
                    if(Integer.parseInt(value) < Integer.parseInt(value2))//确保最低身高不大于最高身高
                        mPresenter.updateCondionData(12,Integer.parseInt(value),Integer.parseInt(value),Integer.parseInt(value2),"");
                    else
                        mPresenter.updateCondionData(12,Integer.parseInt(value),Integer.parseInt(value2),Integer.parseInt(value),"");
                }else if(type == 5){//修改最低学历
                    mPresenter.updateCondionData(13,p,0,0,"");
                }else if(type == 2){
                    mPresenter.updateCondionData(14,p,0,0,"");
                }else if(type == 7){
                    mPresenter.updateCondionData(15,p,0,0,"");
                }
            }

            @Override
            public void onShowProfessionValue(String p1, String p2) {

            }
        });
    }


    @Override
    public void refreshAudistList(DiaryBean diaryBean, List<DiaryBean.DataList> list) {
        // A head image with a non-null URL in the audit data means an avatar is pending. The flag
        // is set, the camera icon gives way to the under-review text, and the pending image is
        // shown, or the local placeholder if the URL is empty.
        if ((diaryBean.getData().getHead_img() != null) && (diaryBean.getData().getHead_img().getImg_url() != null)) {//有审核中的头像
            isAudist = true;
            headCameraImageView.setVisibility(View.GONE);
            headCameraTextView.setVisibility(View.VISIBLE);
            String url = diaryBean.getData().getHead_img().getImg_url();
            if (StringUtils.isEmpty(url)) {//加载本地头像信息
                headImageView.setImageResource(R.mipmap.touxiang);
            } else
                GlideUtils.getInstance().LoadContextBitmap(this, url, headImageView, R.mipmap.touxiang, R.mipmap.touxiang);
        } else {//没有审核中的头像
            // No pending avatar: taps are allowed again, and the stored avatar from UserStorage is
            // shown with the same placeholder.
            isAudist = false;
            headCameraImageView.setVisibility(View.VISIBLE);
            headCameraTextView.setVisibility(View.GONE);
            String headImage = UserStorage.getInstance().getHeaderImg();
            GlideUtils.getInstance().LoadContextBitmap(this, headImage, headImageView, R.mipmap.touxiang, R.mipmap.touxiang);
        }
    }


    @Override
    public void callBackToMine(MineBean bean) {
        // A null or empty info string leaves the label blank. positonText still takes the raw
        // value, which may be null; the signature click handler replaces null with "".
        if (bean.getData().getInfo() == null) {
            signTextView.setText("");
        } else if (bean.getData().getInfo().length() == 0) {
            signTextView.setText("");
        } else
            signTextView.setText(bean.getData().getInfo());
        positonText = bean.getData().getInfo();
    }


    @Override
    public void refreshHeadImage(String url) {//设置头像
        // A newly uploaded avatar counts as under review, so further avatar taps are blocked until
        // refreshAudistList reports otherwise.
        isAudist = true;
        headCameraImageView.setVisibility(View.GONE);
        headCameraTextView.setVisibility(View.VISIBLE);
        GlideUtils.getInstance().LoadContextBitmap(this, url, headImageView, R.mipmap.touxiang2, R.mipmap.touxiang2);
        // changeRongyunUserInfo reads the avatar from UserStorage, not from this url argument. A
        // HeadViewEvent is then posted for other subscribers.
        changeRongyunUserInfo();
        EventBusUtil.postEventByEventBus(new HeadViewEvent(), "HeadViewEvent");
    }

    private void changeRongyunUserInfo() {//修改融云用户信息
        // Runs only when a RongIM user id is stored. Both the user-info cache and the current user
        // are set from the UserStorage id, nickname and avatar.
        if (UserStorage.getInstance().getRongYunUserId() != null) {
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(UserStorage.getInstance().getRongYunUserId(), UserStorage.getInstance().getNickName(), Uri.parse(UserStorage.getInstance().getHeaderImg())));
            RongIM.getInstance().setCurrentUserInfo(new UserInfo(UserStorage.getInstance().getRongYunUserId(), UserStorage.getInstance().getNickName(), Uri.parse(UserStorage.getInstance().getHeaderImg())));
        }
    }


    /**
     * 启动相机:
     */
    public void gotoCamera() {//头像相关

        try {
            // The temp file path is inserted into MediaStore as DATA. The returned content Uri
            // becomes EXTRA_OUTPUT, so the camera writes the photo there, and the result comes
            // back as request 100.
            tempFile = mPresenter.createCameraTempFile(); //临时文件
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
            startActivityForResult(intent, 100);
        } catch (SecurityException e) {
            e.printStackTrace();
            ToastUtil.showToast("请打开相机权限");
        }

    }

    /**
     * 选择图片
     */
    public void gotoSelectImgActivity() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The chooser result comes back as request 101.
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100://拍照
                // A cancelled capture returns early. The photo is read back through
                // Uri.fromFile(tempFile), not through the returned intent.
                if (resultCode != RESULT_OK)
                    return;
                if (isSendPhoto) {
                    gotoClipActivity(Uri.fromFile(tempFile));
                }
                break;
            case 101://相册
                if (resultCode != RESULT_OK)
                    return;
                // The file path is resolved only to reject .heic images. When the path is empty
                // the check is skipped, and the Uri is still sent to cropping.
                Uri uri = data.getData();
                if (isSendPhoto) {
                    String filePath = AppCommon.getRealFilePathFromUri(getApplicationContext(), uri);
                    if (!TextUtils.isEmpty(filePath) &&filePath.endsWith(".heic")){
                        ToastUtil.showToast("暂不支持heic格式图片");
                        return;
                    }

                    gotoClipActivity(uri);
                }
                break;
            case 102://裁剪
                // The crop result is handled whatever resultCode is, and the temp file is deleted
                // either way. On a gallery run, tempFile is null or left from an earlier camera
                // attempt.
                handleCrop(resultCode, data);
                if (tempFile != null)
                    tempFile.delete();//删除临时文件
                break;
            default:
                break;
        }
    }

    /**
     * 去剪辑图片
     *
     * @param uri
     */
    public void gotoClipActivity(Uri uri) {
        // A null Uri means there is nothing to crop, so no crop screen opens.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, 102);
    }

    /**
     * 处理剪切成功的返回值
     *
     * @param result
     * @param data
     */
    private void handleCrop(int result, Intent data) {
        // On success, the cropped Uri is turned into a file path and uploaded: MARK_USER users go
        // through saveGirlAvatar, all others through saveAvatar.
        if (result == RESULT_OK) {
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            String filePath = AppCommon.getRealFilePathFromUri(getApplicationContext(), uri);

            if (UserStorage.getInstance().getUserType() == UserType.MARK_USER)
                mPresenter.saveGirlAvatar(filePath);
            else
                mPresenter.saveAvatar(filePath);

        } else if (result == 404) {//裁剪出错
            // A result of 404 is treated as a crop error, and its message is taken from
            // Crop.getError(data). Other non-OK codes are ignored.
            ToastUtil.showToast(Crop.getError(data).getMessage());
        }
    }


    /**
     * The tag must match the one the SignEvent is posted with. Updating positonText here means the
     * next visit to SignInfoActivity starts from the new text.
     */
    @Subscriber(tag = "SignEvent")
    void refreshSignInfo(SignEvent signEvent){
        signTextView.setText(signEvent.getSignInfo());
        positonText = signEvent.getSignInfo();
    }

}
