/*
 * Loads, edits and saves the "mine" profile screen's base-info rows and match-condition rows, and
 * uploads avatars, on behalf of an IMineInfoView. initBaseData and initCondition first fill two
 * row lists; the fetch methods then copy server values into those rows by id and tell the view to
 * redraw. Edits go the other way: one field is sent to the server, and only on success is the
 * matching row updated by a fixed list index. Most requests pick a user or girl endpoint from
 * UserStorage's user type, and failed requests leave rows and view unchanged.
 */
package com.lanvelor.module.mine.Presenter;

import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.bean.home.HomeCityBean;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.event.NickNameEvent;
import com.lanvelor.module.mine.bean.MineDataOrConditionBean;
import com.lanvelor.module.mine.view.IMineInfoView;
import com.orhanobut.logger.Logger;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.net.upload.UploadImageListener;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.config.Constants;
import com.melrivel.common.entity.person.DiaryBean;
import com.melrivel.common.entity.person.JobBean;
import com.melrivel.common.entity.person.MatchConidtionBean;
import com.melrivel.common.entity.person.MineBean;
import com.melrivel.common.entity.user.BaseInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * iView comes from BasePresenter<IMineInfoView>; some callbacks check it for null before use,
 * others call it directly.
 */
public class MineInfoPresenter extends BasePresenter<IMineInfoView> {


    /**
     * Base-info rows in the order initBaseData adds them, ids 1 to 8 at indexes 0 to 7.
     * updataRequestFinishData depends on index being id minus 1.
     */
    private List<MineDataOrConditionBean> mineDataOrConditionBeanList = new ArrayList<>();
    /**
     * Condition rows in initCondition's order, which gives ids 10, 16, 11, 12, 13, 14 at indexes 0
     * to 5. updataRequestData reads indexes 0, 2, 3, 4 and 5 directly, so reordering initCondition
     * breaks those writes.
     */
    private List<MineDataOrConditionBean> mineConditionBeanList = new ArrayList<>();

    /**
     * Appends without clearing, so a second call leaves 16 rows and the index-based updates touch
     * only the first set. It must run before an updateBaseInfo success arrives, or
     * updataRequestFinishData's get(index) throws IndexOutOfBoundsException.
     */
    public void initBaseData() {
        mineDataOrConditionBeanList.add(initNickName());
        mineDataOrConditionBeanList.add(initAge());
        mineDataOrConditionBeanList.add(initHeight());
        mineDataOrConditionBeanList.add(initMarry());
        mineDataOrConditionBeanList.add(initInCome());
        mineDataOrConditionBeanList.add(initPersonal());
        mineDataOrConditionBeanList.add(initHouse());
        mineDataOrConditionBeanList.add(initCohabit());
    }


    /**
     * Must run before updateCondionData succeeds, because updataRequestData reads rows by fixed
     * index. It also appends without clearing.
     */
    public void initCondition() {
        mineConditionBeanList.add(initAcceptArea());
        mineConditionBeanList.add(initProvince());
        mineConditionBeanList.add(initConditionAge());
        mineConditionBeanList.add(initConditionHeight());
        mineConditionBeanList.add(initEucation());
        mineConditionBeanList.add(initConditionInCome());
    }

    /**
     * NOMAL_USER users get getBaseInfo; every other user type goes to girlGetBaseInfo. Both paths
     * hand the parsed bean to intUpdataData.
     */
    public void getBaseInfo() {
        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                requestDateNew(NetService.getInstance().getBaseInfo(), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object t) {
                        BaseInfoBean baseInfoBean = (BaseInfoBean) t;
                        intUpdataData(baseInfoBean);
                    }

                    // This and the other empty onFaild and onNetWorkError bodies in the class mean
                    // a server error or network error changes no row and sends the view nothing.
                    @Override
                    public void onFaild(Object t) {

                    }

                    @Override
                    public void onNetWorkError(String error) {

                    }

                });
            } else {
                requestDateNew(NetService.getInstance().girlGetBaseInfo(), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object t) {
                        BaseInfoBean baseInfoBean = (BaseInfoBean) t;
                        intUpdataData(baseInfoBean);
                    }

                    @Override
                    public void onFaild(Object t) {

                    }

                    @Override
                    public void onNetWorkError(String error) {

                    }

                });
            }
        } catch (OpensnsException e) {
            // If an OpensnsException escapes the request setup, its stack trace is printed and no
            // callback or view update follows.
            e.printStackTrace();
        }

    }

    /**
     * Fetches the audit image list. Here the split is on MARK_USER, which takes the girl endpoint,
     * and every other type takes the user endpoint. The opposite user-type test is used by
     * getBaseInfo.
     */
    public void fetchAuditPicDatas() {
        try {
            if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {
                requestDateNew(NetService.getInstance().girlAuditList(), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object t) {
                        DiaryBean diaryBean = (DiaryBean) t;
                        List<DiaryBean.DataList> newData = new ArrayList<>();
                        // A null diary list becomes an empty list, so the placeholder below is
                        // always added. For example, a null list reaches the view as one item and
                        // a list of 3 arrives as 4.
                        if (diaryBean.getData().getDiry_list() != null) {
                            newData = diaryBean.getData().getDiry_list();
                        }
                        // The placeholder has isAdd set and is inserted at index 0, so the view
                        // sees it before every server item. The insertion happens in the list
                        // object that getDiry_list returned.
                        DiaryBean.DataList data = new DiaryBean.DataList();
                        data.setIsAdd(true);
                        newData.add(0, data);

                        // Both the raw bean and the adjusted list go to the view.
                        iView.refreshAudistList(diaryBean, newData);
                    }

                    @Override
                    public void onFaild(Object t) {

                    }

                    @Override
                    public void onNetWorkError(String error) {

                    }

                });
            } else {
                requestDateNew(NetService.getInstance().userAuditList(), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object t) {
                        DiaryBean diaryBean = (DiaryBean) t;
                        List<DiaryBean.DataList> newData = new ArrayList<>();
                        if (diaryBean.getData().getDiry_list() != null) {
                            newData = diaryBean.getData().getDiry_list();
                        }

                        DiaryBean.DataList data = new DiaryBean.DataList();
                        data.setIsAdd(true);
                        newData.add(0, data);

                        iView.refreshAudistList(diaryBean, newData);

                    }

                    @Override
                    public void onFaild(Object t) {

                    }

                    @Override
                    public void onNetWorkError(String error) {

                    }

                });
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes an empty second argument to requestDateNew rather than DIALOG_LOADING. The MineBean
     * result goes to the view as it is.
     */
    public void fetchMyUserData() {
        try {
            requestDateNew(NetService.getInstance().getUserMydata(), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    MineBean mineBean = (MineBean) t;
                    iView.callBackToMine(mineBean);
                }

                @Override
                public void onFaild(Object t) {

                }

                @Override
                public void onNetWorkError(String error) {

                }

            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the avatar for audit through the user endpoint. On success the view's head image is
     * refreshed and UserStorage stores the returned string.
     */
    public void saveAvatar(final String imageString) {
        // new Handler() binds to the calling thread's Looper, so this method has to be called from
        // a thread that has one, such as the main thread.
        Handler handler = new Handler();
        // A 0 ms delay still queues the upload behind the messages already waiting on that Looper
        // instead of running it inline.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The second argument to userAddImgAudit is fixed at 0 for avatars.
                    uploadSingleImage(NetService.getInstance().userAddImgAudit(imageString, 0), new UploadImageListener() {
                        @Override
                        public void uploadImageSuccess(String string) {
                            iView.refreshHeadImage(string);
                            // The same string the view shows is also stored as the audit avatar.
                            UserStorage.getInstance().saveAuditAvatar(string);
                        }

                        @Override
                        public void uploadImageFailed(int errorCode) {
                            // Only the one-argument failure shows a toast, with the error code
                            // appended to the text.
                            ToastUtil.showToast("头像上传失败" + errorCode);
                        }

                        // The failure variant that carries a message does nothing, so the user
                        // gets no feedback from it.
                        @Override
                        public void uploadImageFailed(int errorCode, String message) {

                        }
                    });
                } catch (OpensnsException e) {
                    e.printStackTrace();
                }


            }
        }, 0);
    }

    /**
     * Same flow as saveAvatar but through girlAddImgAudit, and it also logs the returned image
     * string. The caller chooses between the two methods, because neither checks the user type.
     */
    public void saveGirlAvatar(final String imageString) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadSingleImage(NetService.getInstance().girlAddImgAudit(imageString, 0), new UploadImageListener() {
                        @Override
                        public void uploadImageSuccess(String string) {
                            iView.refreshHeadImage(string);
                            UserStorage.getInstance().saveAuditAvatar(string);
                            Logger.e("*******upload image ID=" + string);
                        }

                        @Override
                        public void uploadImageFailed(int errorCode) {
                            ToastUtil.showToast("头像上传失败" + errorCode);
                        }

                        @Override
                        public void uploadImageFailed(int errorCode, String message) {

                        }
                    });
                } catch (OpensnsException e) {
                    e.printStackTrace();
                }


            }
        }, 0);
    }


    /**
     * Warms the JobBean cache in UserStorage without telling the view. When a bean is already
     * cached, no request is made.
     */
    public void jobinfoFirstList() {

        if (UserStorage.getInstance().getJobBean() == null) {
            try {
                requestDateNew(NetService.getInstance().jobinfoList(), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object t) {

                        JobBean jobBean = (JobBean) t;
                        UserStorage.getInstance().setJobBean(jobBean);
                    }


                    @Override
                    public void onFaild(Object t) {

                    }

                    @Override
                    public void onNetWorkError(String error) {

                    }

                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Ensures a JobBean is cached before onRefreshJob runs. A cache hit calls the view at once and
     * a miss calls it from the success callback, so the view can read the job list from
     * UserStorage in either case.
     */
    public void jobinfoList() {

        if (UserStorage.getInstance().getJobBean() != null) {
            iView.onRefreshJob();
        } else {

            try {
                requestDateNew(NetService.getInstance().jobinfoList(), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object t) {

                        JobBean jobBean = (JobBean) t;
                        UserStorage.getInstance().setJobBean(jobBean);
                        iView.onRefreshJob();
                    }

                    @Override
                    public void onFaild(Object t) {

                    }

                    @Override
                    public void onNetWorkError(String error) {

                    }

                });
            } catch (OpensnsException e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Loads the match conditions from the endpoint chosen by user type, and updateData copies them
     * into the condition rows.
     */
    public void getMarriageCondition() {
        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                requestDateNew(NetService.getInstance().userGetMarriageCondition(), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object t) {

                        MatchConidtionBean bean = (MatchConidtionBean) t;
                        updateData(bean);
                    }

                    @Override
                    public void onFaild(Object t) {

                    }

                    @Override
                    public void onNetWorkError(String error) {

                    }

                });
            } else {
                requestDateNew(NetService.getInstance().girlGetMarriageCondition(), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object t) {

                        MatchConidtionBean bean = (MatchConidtionBean) t;
                        updateData(bean);
                    }

                    @Override
                    public void onFaild(Object t) {

                    }

                    @Override
                    public void onNetWorkError(String error) {

                    }

                });
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }

    }

    /**
     * Matches condition rows by id, not by index, so row order has no effect here. When
     * getCondition() is null, no row changes, but onRefreshInfo still runs if iView is set.
     */
    private void updateData(MatchConidtionBean bean) {
        for (MineDataOrConditionBean mineInCome : mineConditionBeanList) {

            switch (mineInCome.getId()) {

                //接受异地恋
                case 10:

                    // Values of 0 and above are copied. A value of -1 or lower leaves the row's
                    // previous value in place.
                    if (bean.getData().getCondition() != null && bean.getData().getCondition().getOffsite() > -1) {
                        mineInCome.setValue(String.valueOf(bean.getData().getCondition().getOffsite()));
                    }
                    break;
                //年龄
                case 11:

                    // The row's value mirrors the minimum age and max_age is copied without a
                    // check. For example, min 22 and max 30 give value "22", min "22" and max
                    // "30", while a min of 0 leaves all three unchanged.
                    if (bean.getData().getCondition() != null && bean.getData().getCondition().getMin_age() > 0) {
                        mineInCome.setValue(String.valueOf(bean.getData().getCondition().getMin_age()));
                        mineInCome.setMinValue(String.valueOf(bean.getData().getCondition().getMin_age()));
                        mineInCome.setMaxValue(String.valueOf(bean.getData().getCondition().getMax_age()));
                    }
                    break;
                //身高
                case 12:

                    // Same rule as age, but applied to heights.
                    if (bean.getData().getCondition() != null &&bean.getData().getCondition().getMin_height() > 0) {
                        mineInCome.setValue(String.valueOf(bean.getData().getCondition().getMin_height()));

                        mineInCome.setMinValue(String.valueOf(bean.getData().getCondition().getMin_height()));
                        mineInCome.setMaxValue(String.valueOf(bean.getData().getCondition().getMax_height()));
                    }
                    break;
                //最低学历
                case 13:

                    // Minimum education of 0 or higher is copied as its number string.
                    if (bean.getData().getCondition() != null && bean.getData().getCondition().getMin_edu() > -1) {
                        mineInCome.setValue(String.valueOf(bean.getData().getCondition().getMin_edu()));
                    }
                    break;
                //最低收入
                case 14:

                    if (bean.getData().getCondition() !=null && bean.getData().getCondition().getIncome() > -1) {
                        mineInCome.setValue(String.valueOf(bean.getData().getCondition().getIncome()));
                    }
                    break;
                //同意异地
                case 15:
                    // An m_change of -1 clears the value and any other value is stored as text.
                    // This branch only matches a row that has id 15.
                    if (bean.getData().getCondition() !=null &&bean.getData().getCondition().getM_change() == -1) {
                        mineInCome.setValue("");
                    } else if (bean.getData().getCondition()!=null){
                        mineInCome.setValue(String.valueOf(bean.getData().getCondition().getM_change()));
                    }
                    break;
                //所在地
                case 16:
                    // An empty or null from_province clears the row's value, and otherwise the
                    // province text is stored.
                    if (bean.getData().getCondition()!=null && TextUtils.isEmpty(bean.getData().getCondition().getFrom_province())) {
                        mineInCome.setValue("");
                    } else if (bean.getData().getCondition()!=null){
                        mineInCome.setValue(bean.getData().getCondition().getFrom_province());
                    }
                    break;
            }
        }

        // m_change also reaches the view through onRefreshChange, with -1 sent as "". That call is
        // skipped when the condition is null.
        if (iView != null) {
            if (bean.getData().getCondition() != null && bean.getData().getCondition().getM_change() == -1) {
                iView.onRefreshChange("");
            } else if (bean.getData().getCondition() != null) {
                iView.onRefreshChange(String.valueOf(bean.getData().getCondition().getM_change()));
            }
            iView.onRefreshInfo();
        }
    }

    /**
     * Saves one condition field chosen by id. value, minValue and maxValue are applied only as
     * that id needs them, and the local row is updated only after the server replies with success.
     */
    public void updateCondionData(final int id, final int value, final int minValue, final int maxValue, String from_province) {
        // formStr starts as from_province, so the province text goes out with every id, not only
        // with id 16.
        String formStr = from_province;
        // -10 is the placeholder for every field this id does not change. setProvice sends the
        // same value for all eight numeric fields.
        int offsit = -10;
        int ages = -10;
        int aged = -10;
        int heightS = -10;
        int heightD = -10;
        int educationS = -10;
        int incomeD = -10;
        int m_chang = -10;


        // For example, id 11 with minValue 20 and maxValue 35 sends ages 20 and aged 35, and the
        // other six numbers stay -10. An id not listed sends all eight as -10.
        switch (id) {
            //接受异地恋
            case 10:
                offsit = value;
                break;

            //最低年龄
            case 11:
                ages = minValue;
                aged = maxValue;
                break;

            //最低身高
            case 12:
                heightS = minValue;
                heightD = maxValue;
                break;

            //最低学历
            case 13:
                educationS = value;
                break;
            //最低收入
            case 14:
                incomeD = value;
                break;
            // 是否同意异地恋
            case 15:
                m_chang = value;
                break;
            //所在地
            case 16:
                formStr = from_province;
                break;
        }

        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                // NOMAL_USER goes to the user update endpoint and every other type goes to the
                // girl endpoint. The argument list is identical for both.
                requestDateNew(NetService.getInstance().userUpdateMarriageCondition(offsit, ages, aged, heightS, heightD, educationS, incomeD, m_chang, formStr), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object t) {

                        BaseBean baseBean = (BaseBean) t;
                        ToastUtil.showToast("修改成功");
                        // The cached rows change only after a successful response, so a failed
                        // save leaves the screen showing the old value.
                        updataRequestData(id, value, minValue, maxValue);
                    }

                    @Override
                    public void onFaild(Object t) {

                    }

                    @Override
                    public void onNetWorkError(String error) {

                    }

                });
            } else {
                requestDateNew(NetService.getInstance().girlUpdateMarriageCondition(offsit, ages, aged, heightS, heightD, educationS, incomeD, m_chang, formStr), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object t) {

                        BaseBean baseBean = (BaseBean) t;
                        ToastUtil.showToast("修改成功");
                        updataRequestData(id, value, minValue, maxValue);
                    }

                    @Override
                    public void onFaild(Object t) {

                    }

                    @Override
                    public void onNetWorkError(String error) {

                    }

                });
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }


    }

    /**
     * Writes a saved condition back into mineConditionBeanList using the fixed positions from
     * initCondition, then redraws the view.
     */
    private void updataRequestData(int id, final int value, final int minValue, final int maxValue) {
        switch (id) {
            //接受异地恋
            case 10:
                // Index 0 is the id 10 row added first by initAcceptArea.
                mineConditionBeanList.get(0).setValue(String.valueOf(value));
                break;

            //最低年龄
            case 11:
                // Index 2 is the id 11 age row, because the province row with id 16 sits at index
                // 1. value, min and max are all replaced.
                MineDataOrConditionBean ageBean = mineConditionBeanList.get(2);
                ageBean.setValue(String.valueOf(value));
                ageBean.setMinValue(String.valueOf(minValue));
                ageBean.setMaxValue(String.valueOf(maxValue));
                break;

            //最低身高
            case 12:
                // Index 3 is the id 12 height row.
                MineDataOrConditionBean heightBean = mineConditionBeanList.get(3);
                heightBean.setValue(String.valueOf(value));
                heightBean.setMinValue(String.valueOf(minValue));
                heightBean.setMaxValue(String.valueOf(maxValue));
                break;

            //最低学历
            case 13:
                mineConditionBeanList.get(4).setValue(String.valueOf(value));
                break;
            //最低收入
            case 14:
                mineConditionBeanList.get(5).setValue(String.valueOf(value));
                break;
            // 是否同意异地恋
            case 15:
                // Id 15 has no row, so the new value goes straight to the view.
                iView.onRefreshChange(String.valueOf(value));
                break;

        }

        // Runs for every id, including 16 and unknown ids, which change no row here.
        iView.onRefreshInfo();
    }

    /**
     * Fetches the province list for the view. callBack may be null, and when it is given it runs
     * only after a successful fetch.
     */
    public void getProvince(final onProvinceResponseCallBack callBack) {

        try {
            requestDateNew(NetService.getInstance().getProvinceList(), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {

                    HomeCityBean homeBean = (HomeCityBean) t;
                    // The view gets the HomeCityBean before the optional callback fires, so the
                    // callback can rely on the view already having the provinces.
                    iView.onRefreshProvince(homeBean);
                    if (callBack != null) {
                        callBack.onRefreshProvince();
                    }
                }

                @Override
                public void onFaild(Object t) {

                }

                @Override
                public void onNetWorkError(String error) {

                }

            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves only the province, sending -10 for all eight numeric condition fields. It does not
     * change mineConditionBeanList; the view gets the new text through onUpdateProvince.
     */
    public void setProvice(final String from_province) {
        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                requestDateNew(NetService.getInstance().userUpdateMarriageCondition(-10, -10, -10, -10, -10, -10, -10, -10, from_province), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object t) {

                        BaseBean baseBean = (BaseBean) t;
                        ToastUtil.showToast("修改成功");
                        // from_province is captured as final so the success callback reports
                        // exactly the value that was sent.
                        iView.onUpdateProvince(from_province);
                    }

                    @Override
                    public void onFaild(Object t) {

                    }

                    @Override
                    public void onNetWorkError(String error) {

                    }

                });
            } else {
                requestDateNew(NetService.getInstance().girlUpdateMarriageCondition(-10, -10, -10, -10, -10, -10, -10, -10, from_province), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object t) {

                        BaseBean baseBean = (BaseBean) t;
                        ToastUtil.showToast("修改成功");
                        iView.onUpdateProvince(from_province);
                    }

                    @Override
                    public void onFaild(Object t) {

                    }

                    @Override
                    public void onNetWorkError(String error) {

                    }

                });
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns a path for a camera image under external storage, in APP_NAME/image/, named by the
     * current millisecond time plus ".jpg", for example 1234567890123.jpg. Only the directory is
     * created here; the file itself is not.
     */
    public File createCameraTempFile() {
        return new File(checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/" + Constants.APP_NAME + "/image/"),
                System.currentTimeMillis() + ".jpg");
    }

    /**
     * Creates dirPath with all missing parents and returns it unchanged. Empty input returns ""
     * without touching the file system.
     */
    private static String checkDirPath(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return "";
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // The boolean from mkdirs is ignored, so the path is returned even if the directory
            // could not be created.
            dir.mkdirs();
        }
        return dirPath;
    }


    /**
     * Saves one base-info field chosen by id. Every field except the nickname arrives as text and
     * is parsed to int. jobName is used only to display id 6 after a successful save.
     */
    public void updateBaseInfo(final int id, final String value, final String jobName) {
        // name defaults to "" and the numeric fields to -10. For example, id 3 with value "170"
        // sends heightD 170, name "", and -10 for the rest.
        String name = "";
        int ages = -10;
        int agesD = -10;
        int mriaageS = -10;
        int heightD = -10;
        int incomeD = -10;
        int jobId = -10;
        int houseD = -10;
        int livedS = -10;
        switch (id) {
            //昵称
            case 1:
                name = value;
                break;

            //年龄
            case 2:
                // For ids 2 to 9, Integer.parseInt throws NumberFormatException on text that is
                // not an integer. The exception leaves this method before any request, because
                // only OpensnsException is caught.
                ages = Integer.parseInt(value);
                break;

            //身高
            case 3:
                heightD = Integer.parseInt(value);
                break;

            //婚姻状况
            case 4:
                mriaageS = Integer.parseInt(value);
                break;
            //月收入
            case 5:
                incomeD = Integer.parseInt(value);
                break;
            //职业
            case 6:
                jobId = Integer.parseInt(value);
                break;
            //住房情况
            case 7:
                houseD = Integer.parseInt(value);
                break;

            // 是否婚前同居
            case 8:
                livedS = Integer.parseInt(value);
                break;

            // 什么情况下会同意与我异地恋
            case 9:
                // Id 9 is parsed into agesD, which is passed as the seventh argument to
                // updateBaseInfo or girlUpdateBaseInfo.
                agesD = Integer.parseInt(value);
                break;
        }

        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                requestDateNew(NetService.getInstance().updateBaseInfo(name, ages, mriaageS, heightD, incomeD, jobId, agesD, houseD, livedS), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object t) {

                        BaseBean baseBean = (BaseBean) t;
                        ToastUtil.showToast("修改成功");
                        // value and jobName are forwarded unchanged, so the row shows the caller's
                        // text rather than anything parsed from the response.
                        updataRequestFinishData(id, value, jobName);
                    }

                    @Override
                    public void onFaild(Object t) {

                    }

                    @Override
                    public void onNetWorkError(String error) {

                    }

                });
            } else {
                requestDateNew(NetService.getInstance().girlUpdateBaseInfo(name, ages, mriaageS, heightD, incomeD, jobId, agesD, houseD, livedS), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object t) {

                        BaseBean baseBean = (BaseBean) t;
                        ToastUtil.showToast("修改成功");
                        updataRequestFinishData(id, value, jobName);
                    }

                    @Override
                    public void onFaild(Object t) {

                    }

                    @Override
                    public void onNetWorkError(String error) {

                    }

                });
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list rather than a copy, so later updates by this presenter show up in
     * whatever the caller holds, such as an adapter.
     */
    public List<MineDataOrConditionBean> getMineDataOrConditionBeanList() {
        return mineDataOrConditionBeanList;
    }

    public List<MineDataOrConditionBean> getMineConditionBeanList() {
        return mineConditionBeanList;
    }

    /**
     * Writes a saved base-info field into the row at index id minus 1, then redraws. Ids outside 1
     * to 8, including 9, change no row.
     */
    private void updataRequestFinishData(final int id, final String value, final String jobName) {
        switch (id) {
            //昵称
            case 1:
                // A nickname change also updates UserStorage and posts a NickNameEvent on the
                // default EventBus. Subscribers elsewhere therefore learn the new name only after
                // the server accepts it.
                mineDataOrConditionBeanList.get(0).setValue(value);
                UserStorage.getInstance().saveNickName(value);
                NickNameEvent nickNameEvent = new NickNameEvent();
                nickNameEvent.setUserName(value);
                // The event is posted with the tag "NickNameEvent", and only subscribers
                // registered under that tag receive it.
                EventBus.getDefault().post(nickNameEvent, "NickNameEvent");
                break;

            //年龄
            case 2:
                mineDataOrConditionBeanList.get(1).setValue(value);
                break;

            //身高
            case 3:
                mineDataOrConditionBeanList.get(2).setValue(value);
                break;

            //婚姻状况
            case 4:
                mineDataOrConditionBeanList.get(3).setValue(value);
                break;


            //月收入
            case 5:
                mineDataOrConditionBeanList.get(4).setValue(value);
                break;

            //职业
            case 6:
                // The job row shows jobName, not the numeric job id that was sent to the server.
                mineDataOrConditionBeanList.get(5).setValue(jobName);
                break;

            //住房情况
            case 7:
                mineDataOrConditionBeanList.get(6).setValue(value);
                break;

            // 是否婚前同居
            case 8:
                mineDataOrConditionBeanList.get(7).setValue(value);
                break;
        }


        // Runs for every id, including those that changed no row.
        iView.onRefreshInfo();
    }

    /**
     * Copies server base info into rows by id. A value that fails its check usually leaves the row
     * as it was, for example the nickname preloaded from UserStorage.
     */
    private void intUpdataData(BaseInfoBean baseInfoBean) {
        for (MineDataOrConditionBean mineInCome : mineDataOrConditionBeanList) {

            switch (mineInCome.getId()) {
                //昵称
                case 1:
                    // A null or empty server name keeps the existing nickname.
                    if (baseInfoBean.getData().getBaseInfo().getName() != null && baseInfoBean.getData().getBaseInfo().getName().length() > 0) {
                        mineInCome.setValue(baseInfoBean.getData().getBaseInfo().getName());
                    }
                    break;

                //年龄
                case 2:
                    // Age and height are copied only when positive, so 0 keeps the previous value.
                    if (baseInfoBean.getData().getBaseInfo().getAge() > 0) {
                        mineInCome.setValue(String.valueOf(baseInfoBean.getData().getBaseInfo().getAge()));
                    }
                    break;

                //身高
                case 3:
                    if (baseInfoBean.getData().getBaseInfo().getHeight() > 0) {
                        mineInCome.setValue(String.valueOf(baseInfoBean.getData().getBaseInfo().getHeight()));
                    }
                    break;

                //婚姻状况
                case 4:

                    // Only marital codes 0 to 3 are stored, each as its own digit. For example, 5
                    // leaves the row unchanged.
                    if (baseInfoBean.getData().getBaseInfo().getMarital() == 0) {
                        mineInCome.setValue("0");
                    } else if (baseInfoBean.getData().getBaseInfo().getMarital() == 1) {
                        mineInCome.setValue("1");
                    } else if (baseInfoBean.getData().getBaseInfo().getMarital() == 2) {
                        mineInCome.setValue("2");
                    } else if (baseInfoBean.getData().getBaseInfo().getMarital() == 3) {
                        mineInCome.setValue("3");
                    }
                    break;
                //月收入
                case 5:
                    // -1 clears the income value, and any other number, including 0, is shown as
                    // its digits. House, cohabit and mChange follow the same rule.
                    if (baseInfoBean.getData().getBaseInfo().getIncome() == -1) {
                        mineInCome.setValue("");
                    } else {
                        mineInCome.setValue(String.valueOf(baseInfoBean.getData().getBaseInfo().getIncome()));
                    }
                    break;
                //职业
                case 6:
                    // The job text is shown only when jobId is positive and jobStr is not null.
                    if (baseInfoBean.getData().getBaseInfo().getJobId() > 0 && baseInfoBean.getData().getBaseInfo().getJobStr() != null) {
                        mineInCome.setValue(String.valueOf(baseInfoBean.getData().getBaseInfo().getJobStr()));
                    }
                    break;
                //住房情况
                case 7:

                    if (baseInfoBean.getData().getBaseInfo().getHouse() == -1) {
                        mineInCome.setValue("");
                    } else {
                        mineInCome.setValue(String.valueOf(baseInfoBean.getData().getBaseInfo().getHouse()));
                    }
                    break;

                // 是否婚前同居
                case 8:
                    if (baseInfoBean.getData().getBaseInfo().getCohabit() == -1) {
                        mineInCome.setValue("");
                    } else {
                        mineInCome.setValue(String.valueOf(baseInfoBean.getData().getBaseInfo().getCohabit()));
                    }
                    break;

                // 什么情况下会同意与我异地恋
                case 9:
                    if (baseInfoBean.getData().getBaseInfo().getmChange() == -1) {
                        mineInCome.setValue("");
                    } else {
                        mineInCome.setValue(String.valueOf(baseInfoBean.getData().getBaseInfo().getmChange()));
                    }
                    break;
            }


            // This call sits inside the loop, so the view redraws once per row, eight times for
            // the rows initBaseData builds. An empty list triggers no redraw at all.
            if (iView != null) {
                iView.onRefreshInfo();
            }
        }
    }


    /**
     * The nickname row is the only base row that starts with a value, taken from UserStorage, so
     * it shows something before the server replies.
     */
    private MineDataOrConditionBean initNickName() {
        MineDataOrConditionBean bean = new MineDataOrConditionBean();
        bean.setId(1);
        bean.setTitle("昵称");
        bean.setValue(UserStorage.getInstance().getNickName());
        return bean;
    }

    /**
     * The base rows with ids 2 to 8 start with no value set and are filled by intUpdataData or
     * after a successful save.
     */
    private MineDataOrConditionBean initAge() {
        MineDataOrConditionBean bean = new MineDataOrConditionBean();
        bean.setId(2);
        bean.setTitle("年龄");
        return bean;
    }

    private MineDataOrConditionBean initHeight() {
        MineDataOrConditionBean bean = new MineDataOrConditionBean();
        bean.setId(3);
        bean.setTitle("身高");
        return bean;
    }

    private MineDataOrConditionBean initMarry() {
        MineDataOrConditionBean bean = new MineDataOrConditionBean();
        bean.setId(4);
        bean.setTitle("婚姻状况");
        return bean;
    }

    private MineDataOrConditionBean initInCome() {
        MineDataOrConditionBean bean = new MineDataOrConditionBean();
        bean.setId(5);
        bean.setTitle("月收入");
        return bean;
    }

    private MineDataOrConditionBean initPersonal() {
        MineDataOrConditionBean bean = new MineDataOrConditionBean();
        bean.setId(6);
        bean.setTitle("职业");
        return bean;
    }

    private MineDataOrConditionBean initHouse() {
        MineDataOrConditionBean bean = new MineDataOrConditionBean();
        bean.setId(7);
        bean.setTitle("住房情况");
        return bean;
    }

    private MineDataOrConditionBean initCohabit() {
        MineDataOrConditionBean bean = new MineDataOrConditionBean();
        bean.setId(8);
        bean.setTitle("婚前同居");
        return bean;
    }


    /**
     * Builds an id 9 row with an explicit empty value, unlike the other builders.
     */
    private MineDataOrConditionBean initAgree() {
        MineDataOrConditionBean bean = new MineDataOrConditionBean();
        bean.setId(9);
        bean.setTitle("允许红娘编辑");
        bean.setValue("");
        return bean;
    }

    /**
     * The condition rows use ids 10 and above, so the id switches in updateData and
     * updataRequestData never overlap with the base rows.
     */
    private MineDataOrConditionBean initAcceptArea() {
        MineDataOrConditionBean bean = new MineDataOrConditionBean();
        bean.setTitle("接受异地");
        bean.setId(10);
        return bean;
    }


    private MineDataOrConditionBean initConditionAge() {
        MineDataOrConditionBean bean = new MineDataOrConditionBean();
        bean.setTitle("年龄");
        bean.setId(11);
        return bean;
    }


    private MineDataOrConditionBean initConditionHeight() {
        MineDataOrConditionBean bean = new MineDataOrConditionBean();
        bean.setTitle("身高");
        bean.setId(12);
        return bean;
    }

    private MineDataOrConditionBean initEucation() {
        MineDataOrConditionBean bean = new MineDataOrConditionBean();
        bean.setTitle("最低学历");
        bean.setId(13);
        return bean;
    }

    private MineDataOrConditionBean initConditionInCome() {
        MineDataOrConditionBean bean = new MineDataOrConditionBean();
        bean.setTitle("最低收入");
        bean.setId(14);
        return bean;
    }


    /**
     * Id 16 is added second by initCondition, at index 1, which is why the age and height rows sit
     * at indexes 2 and 3.
     */
    private MineDataOrConditionBean initProvince() {
        MineDataOrConditionBean bean = new MineDataOrConditionBean();
        bean.setTitle("所在地");
        bean.setId(16);
        return bean;
    }


    /**
     * Empty override, so the row lists and cached state stay as they are.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * Lets a caller of getProvince act after the view has received the province list. It is
     * invoked only on a successful fetch.
     */
    public interface onProvinceResponseCallBack {
        void onRefreshProvince();
    }

}
