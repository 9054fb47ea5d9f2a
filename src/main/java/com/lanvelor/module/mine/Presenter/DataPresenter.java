/*
 * Loads and changes the current user's moments, like state, cover flag, audit list, avatar and
 * profile data, handing each successful result to the DataView held in iView. Each network method
 * picks an endpoint from the stored UserType, sends it through the inherited requestDateNew or
 * uploadSingleImage, and forwards the success result to the view. Like, unlike and delete
 * successes first rewrite the liked flag and like count kept in UserStorage, then tell the view.
 * Like and unlike share one pending subscription. The avatar uploads and the profile load are
 * queued on the calling thread's Handler instead of running inline.
 */
package com.lanvelor.module.mine.Presenter;

import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.module.mine.view.DataView;
import com.orhanobut.logger.Logger;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.http.Subscription;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.net.upload.UploadImageListener;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.config.Constants;
import com.melrivel.common.entity.dynamic.DynamicBean;
import com.melrivel.common.entity.person.DiaryBean;
import com.melrivel.common.entity.person.MineBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every network method has the same shape: branch on UserType, issue one request, and act on
 * success. No method makes a view call on a server failure. Network errors reach the view only
 * from the like and unlike calls.
 */
public class DataPresenter extends BasePresenter<DataView> {
    /**
     * Holds the pending like or unlike request. Each new like or unlike disposes it first,
     * whatever moment it was for, so only one of these requests is tracked at a time.
     */
    private Subscription zanSubscription;

    public DataPresenter() {
    }

    /**
     * Loads one page of the user's own moments and passes the page number through unchanged.
     * NOMAL_USER uses the user endpoint and every other type uses the girl endpoint. Only a
     * success reaches the view, cast to DynamicBean.
     */
    public void fetchListData(int page) {
        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {//普通用户
                requestDateNew(NetService.getInstance().userListMineMoments(page), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object bean) {
                        iView.resultCallBack((DynamicBean) bean);
                    }

                    @Override
                    public void onFaild(Object bean) {

                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {

                    }
                });
            } else {//标记用户
                requestDateNew(NetService.getInstance().girlListMineMoments(page), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object bean) {
                        iView.resultCallBack((DynamicBean) bean);
                    }

                    @Override
                    public void onFaild(Object bean) {

                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {

                    }
                });
            }
        } catch (OpensnsException e) {
            // If building or sending the request throws OpensnsException, it is only printed, so
            // the view gets no callback at all.
            e.printStackTrace();
        }

    }

    /**
     * Deletes moment id, sending the request with the DIALOG_LOADING tag. On success the stored
     * like entry for id is set to not liked and its count lowered by one before the view removes
     * the item: a stored count of "3" becomes 2.
     */
    public void deleteData(final int id) {
        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {//普通用户
                requestDateNew(NetService.getInstance().momentUserDel(String.valueOf(id)), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object bean) {
                        // zanCount returns the count as text, so it is parsed before the
                        // decrement. The same read, parse and write also runs in the like and
                        // unlike callbacks below.
                        String count = UserStorage.getInstance().zanCount(String.valueOf(id));
                        UserStorage.getInstance().updateZan("" + id, false, Integer.parseInt(count) - 1);
                        iView.deleteSuccess(id);
                    }

                    @Override
                    public void onFaild(Object bean) {

                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {

                    }
                });
            } else {//标记用户
                requestDateNew(NetService.getInstance().momentGirlDel(String.valueOf(id)), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object bean) {
                        String count = UserStorage.getInstance().zanCount(String.valueOf(id));
                        UserStorage.getInstance().updateZan("" + id, false, Integer.parseInt(count) - 1);
                        iView.deleteSuccess(id);
                    }

                    @Override
                    public void onFaild(Object bean) {

                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {

                    }
                });
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * A type of 1 calls setCover for image id, and any other value calls offCover. dynamicId is
     * not sent to the server; it is only echoed back to the view along with id and type. For
     * example, type 2 takes the offCover branch and the view still receives 2.
     */
    public void setCover(final int dynamicId, final int id, final int type) {
        try {
            if (type == 1) {
                requestDateNew(NetService.getInstance().setCover(String.valueOf(id)), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object bean) {
                        iView.coverSuccess(dynamicId, id, type);
                    }

                    @Override
                    public void onFaild(Object bean) {

                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {

                    }
                });
            } else {
                requestDateNew(NetService.getInstance().offCover(String.valueOf(id)), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object bean) {
                        iView.coverSuccess(dynamicId, id, type);
                    }

                    @Override
                    public void onFaild(Object bean) {

                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {

                    }
                });
            }

        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Likes moment id. Any pending like or unlike is disposed first, even one for another moment:
     * liking moment 7 and then moment 9 before 7 answers disposes 7's request and tracks only 9's.
     * On success the stored entry is marked liked and its count raised by one, so "5" becomes 6,
     * and the view is told which list position changed.
     */
    public void fetchZanData(final int id, final int position) {
        if (zanSubscription != null) {
            zanSubscription.dispose();
        }
        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                zanSubscription = requestDateNew(NetService.getInstance().likeUserAdd(String.valueOf(id)), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object bean) {
                        String count = UserStorage.getInstance().zanCount(String.valueOf(id));
                        UserStorage.getInstance().updateZan("" + id, true, Integer.parseInt(count) + 1);
                        iView.zanSuccess(position);
                    }

                    @Override
                    public void onFaild(Object bean) {
                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {
                        // Network errors are shown through the view with code 0, while the list,
                        // delete and cover calls make no view call for them.
                        iView.showNetError(errorMsg, 0);
                    }
                });
            } else {
                zanSubscription = requestDateNew(NetService.getInstance().likeGirlAdd(String.valueOf(id)), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object bean) {
                        String count = UserStorage.getInstance().zanCount(String.valueOf(id));
                        UserStorage.getInstance().updateZan("" + id, true, Integer.parseInt(count) + 1);
                        iView.zanSuccess(position);
                    }

                    @Override
                    public void onFaild(Object bean) {
                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {
                        iView.showNetError(errorMsg, 0);
                    }
                });
            }

        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors fetchZanData. It disposes any pending like or unlike. On success it clears the liked
     * flag and lowers the stored count by one, so "6" becomes 5, before reporting position to the
     * view.
     */
    public void fetchUnZanData(final int id, final int position) {
        if (zanSubscription != null) {
            zanSubscription.dispose();
        }
        try {
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {//普通用户
                zanSubscription = requestDateNew(NetService.getInstance().likeUserDel(String.valueOf(id)), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object bean) {
                        String count = UserStorage.getInstance().zanCount(String.valueOf(id));
                        UserStorage.getInstance().updateZan("" + id, false, Integer.parseInt(count) - 1);
                        iView.unZanSuccess(position);
                    }

                    @Override
                    public void onFaild(Object bean) {

                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {
                        iView.showNetError(errorMsg, 0);
                    }
                });
            } else {//标记用户
                zanSubscription = requestDateNew(NetService.getInstance().likeGirlDel(String.valueOf(id)), "", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object bean) {
                        String count = UserStorage.getInstance().zanCount(String.valueOf(id));
                        UserStorage.getInstance().updateZan("" + id, false, Integer.parseInt(count) - 1);
                        iView.unZanSuccess(position);
                    }

                    @Override
                    public void onFaild(Object bean) {
                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {
                        iView.showNetError(errorMsg, 0);
                    }
                });
            }

        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a JPEG File under <external storage>/<APP_NAME>/image/, named by the current time in
     * milliseconds. Only the directory is created here; the file itself is not written. Two calls
     * in the same millisecond return the same path.
     */
    public File createCameraTempFile() {
        String filePath = checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/" + Constants.APP_NAME + "/image/");
        return new File(filePath, System.currentTimeMillis() + ".jpg");
    }

    /**
     * Creates dirPath and any missing parent directories when it is absent, then returns the path
     * unchanged. A null or empty path returns "" without touching the disk. The path from
     * createCameraTempFile always ends in /image/, so that branch is not reached from there.
     */
    private static String checkDirPath(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return "";
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Loads the audit list. This test is on MARK_USER, so every other type falls back to the user
     * endpoint. That is the reverse of the other methods, which test NOMAL_USER and fall back to
     * the girl endpoint.
     */
    public void fetchAuditPicDatas() {
        try {
            if (UserStorage.getInstance().getUserType() == UserType.MARK_USER) {//标记用户
                requestDateNew(NetService.getInstance().girlAuditList(), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        DiaryBean bean = (DiaryBean) o;
                        List<DiaryBean.DataList> list = new ArrayList<>();
                        // A missing diary list is replaced by a new empty one, so the insert below
                        // always has a list to work on.
                        if (bean.getData().getDiry_list() != null)
                            list = bean.getData().getDiry_list();
                        // An item flagged isAdd is put at index 0, ahead of the server entries.
                        // Three returned items reach the view as four with this item first, and a
                        // missing list reaches it as this item alone.
                        DiaryBean.DataList addItem = new DiaryBean.DataList();
                        addItem.setIsAdd(true);
                        list.add(0, addItem);
                        iView.refreshAudistList(bean, list);
                    }

                    @Override
                    public void onFaild(Object bean) {

                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {

                    }
                });
            } else {//普通用户
                requestDateNew(NetService.getInstance().userAuditList(), "DIALOG_LOADING", new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        DiaryBean bean = (DiaryBean) o;
                        List<DiaryBean.DataList> list = new ArrayList<>();
                        if (bean.getData().getDiry_list() != null)
                            list = bean.getData().getDiry_list();
                        DiaryBean.DataList addItem = new DiaryBean.DataList();
                        addItem.setIsAdd(true);
                        list.add(0, addItem);
                        iView.refreshAudistList(bean, list);
                    }

                    @Override
                    public void onFaild(Object bean) {

                    }

                    @Override
                    public void onNetWorkError(String errorMsg) {

                    }
                });
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads imageString through userAddImgAudit. Posting with a delay of 0 queues the upload on
     * the calling thread's Looper, so it starts after the current message finishes rather than
     * inside this call. new Handler() needs that thread to have a Looper.
     */
    public void saveAvatar(final String imageString) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadSingleImage(NetService.getInstance().userAddImgAudit(imageString, 0), new UploadImageListener() {
                        @Override
                        public void uploadImageSuccess(String imageId) {
                            // The returned image id is shown by the view and saved in UserStorage
                            // as the audit avatar.
                            iView.refreshHeadImage(imageId);
                            UserStorage.getInstance().saveAuditAvatar(imageId);
                        }

                        @Override
                        public void uploadImageFailed(int code) {
                            // Only this code-only failure callback reports anything: a toast
                            // saying the avatar upload failed, followed by the code. The variant
                            // that also takes a message does nothing.
                            ToastUtil.showToast("头像上传失败" + code);
                        }

                        @Override
                        public void uploadImageFailed(int code, String errMsg) {

                        }
                    });
                } catch (OpensnsException e) {
                    e.printStackTrace();
                }
            }
        }, 0);
    }

    /**
     * Follows the same flow as saveAvatar but goes through girlAddImgAudit. It also logs the
     * returned image id at error level.
     */
    public void saveGirlAvatar(final String imageString) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadSingleImage(NetService.getInstance().girlAddImgAudit(imageString, 0), new UploadImageListener() {
                        @Override
                        public void uploadImageSuccess(String imageId) {
                            iView.refreshHeadImage(imageId);
                            UserStorage.getInstance().saveAuditAvatar(imageId);
                            Logger.e("*******upload image ID=" + imageId);
                        }

                        @Override
                        public void uploadImageFailed(int code) {
                            ToastUtil.showToast("头像上传失败" + code);
                        }

                        @Override
                        public void uploadImageFailed(int code, String errMsg) {

                        }
                    });
                } catch (OpensnsException e) {
                    e.printStackTrace();
                }
            }
        }, 0);


    }

    /**
     * Requests getUserMydata on the calling thread's Handler, as the avatar uploads do, and hands
     * the result to the view as a MineBean. Unlike the other requests, it does not branch on user
     * type.
     */
    public void fetchMyUserData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    requestDateNew(NetService.getInstance().getUserMydata(), "", new BaseCallBack() {
                        @Override
                        public void onSuccess(Object bean) {
                            iView.callBackToMine((MineBean) bean);
                        }

                        @Override
                        public void onFaild(Object bean) {

                        }

                        @Override
                        public void onNetWorkError(String errorMsg) {

                        }
                    });
                } catch (OpensnsException e) {
                    e.printStackTrace();
                }
            }
        }, 0);
    }
}
