/*
 * Backs the Mine tab. It builds the list of row types, loads the user's data, ad, banners, audit
 * and certification state, and sends setting changes such as call mode, video switches, prices and
 * avatars. Most requests choose the NOMAL_USER or girl endpoint by UserType at call time, and
 * results reach the view through its mineTo… methods. Two results are kept. certificationBean
 * holds the last certification card. The audit state lives in UserStorage: requestFetchAuditState
 * and fetchCertificationView write it, and getAuditState reads it back. Both avatar uploads report
 * through the shared avatarListener.
 */
package com.lanvelor.module.mine.Presenter;

import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.lanvelor.module.mine.bean.MineTypeBean;
import com.lanvelor.module.mine.view.IMineView;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.net.upload.UploadImageListener;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.config.Constants;
import com.melrivel.common.entity.match.list.MatchBannerListBean;
import com.melrivel.common.entity.person.AdBean;
import com.melrivel.common.entity.person.AuditBean;
import com.melrivel.common.entity.person.CertificationBean;
import com.melrivel.common.entity.person.MineBean;
import com.melrivel.common.entity.person.UpdateCallBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;

/**
 * Presenter of the Mine tab. It owns the row list of MineTypeAdapter (types as in the adapter's
 * layout maps) and the last certification card, and sends the tab's requests to the user or girl
 * endpoint by UserType.
 */
public class MinePresenter extends BasePresenter<IMineView> {

    private static final String ROBOT_URL = "https://api.app.example/operating/robot/index";

    /**
     * The list is created once and afterwards only cleared and refilled, so a reference from
     * getMineTypeBeanList stays valid after resetData.
     */
    private List<MineTypeBean> mineTypeBeanList = new ArrayList<>();

    /**
     * Null until the first successful certification request; afterwards it holds the last card
     * received.
     */
    private CertificationBean certificationBean;

    /**
     * Rows for NOMAL_USER: header, user_1, banner, more, logout, footer. Rows for every other type:
     * header, girl_1, banner, girl_2, girl_3, more, logout, footer.
     */
    public void initMineTypeBeans() {
        // Clearing first keeps repeated calls from appending a second set of rows.
        mineTypeBeanList.clear();
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            // Six rows, types 1 to 6 in order.
            for (int type = 1; type <= 6; type++) {
                mineTypeBeanList.add(new MineTypeBean(type));
            }
        } else {
            // Eight rows. Type 8 comes right after 4, so the order is not numeric.
            mineTypeBeanList.add(new MineTypeBean(1));
            mineTypeBeanList.add(new MineTypeBean(2));
            mineTypeBeanList.add(new MineTypeBean(3));
            mineTypeBeanList.add(new MineTypeBean(4));
            mineTypeBeanList.add(new MineTypeBean(8));
            mineTypeBeanList.add(new MineTypeBean(5));
            mineTypeBeanList.add(new MineTypeBean(6));
            mineTypeBeanList.add(new MineTypeBean(7));
        }
    }

    /**
     * Rebuilds the rows in the same list object the adapter holds.
     */
    public void resetData() {
        initMineTypeBeans();
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter the rows here.
     */
    public List<MineTypeBean> getMineTypeBeanList() {
        return mineTypeBeanList;
    }

    public CertificationBean getCertificationBean() {
        return certificationBean;
    }

    /**
     * Read from UserStorage on every call, so it reflects the latest saveAuditState from any
     * request.
     */
    public String getAuditState() {
        return UserStorage.getInstance().getAuditState();
    }

    public String getRobotUrl() {
        return ROBOT_URL;
    }

    /**
     * Same naming rule as CertPresenter: a millisecond timestamp plus .jpg, in a folder that
     * checkDirPath creates if missing.
     */
    public File createCameraTempFile() {
        return new File(checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/" + Constants.APP_NAME + "/image/"),
                System.currentTimeMillis() + ".jpg");
    }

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

    /**
     * The stored balance follows the server before the view redraws it.
     */
    public void requestFetchMyUserData() {
        try {
            Flowable flowable;
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                flowable = NetService.getInstance().getUserMydata();
            } else {
                flowable = NetService.getInstance().getGirlMydata();
            }
            requestDateNew(flowable, "", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    MineBean mineBean = (MineBean) t;
                    if (mineBean.getData() != null) {
                        // The balance is saved before the view runs, so a view that reads
                        // UserStorage while redrawing sees the new value.
                        UserStorage.getInstance().saveBlance(mineBean.getData().getBalance());
                        iView.mineToCallBackToMine(mineBean);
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
     * The popup shows only for an ad that has an image.
     */
    public void requestToFetchAds() {
        try {
            requestDateNoLog(NetService.getInstance().myAd(), new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    AdBean adBean = (AdBean) t;
                    // An ad is dropped when it has no data or when its image url is empty.
                    if (adBean.getData() != null && StringUtils.isNotEmpty(adBean.getData().getImg_url())) {
                        iView.mineToRefreshAds(adBean);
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

    public void requestFetchMyBannerList() {
        try {
            requestDateNoLog(NetService.getInstance().bannerMineList(), new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    // The banner bean goes to the view without any check on its data.
                    iView.mineToRefreshBanner((MatchBannerListBean) t);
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
     * Stores the audit state of the certification and lets the view redraw its labels.
     */
    public void requestFetchAuditState() {
        try {
            Flowable flowable;
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                flowable = NetService.getInstance().getAuditstatus();
            } else {
                flowable = NetService.getInstance().getGirlAuditstatus();
            }
            requestDateNoLog(flowable, new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    AuditBean auditBean = (AuditBean) t;
                    if (auditBean.getData() != null) {
                        // The status is saved as a number and given to the view as text, so status
                        // 2 becomes "2".
                        UserStorage.getInstance().saveAuditState(auditBean.getData().getStatus());
                        iView.mineToRefreshState(String.valueOf(auditBean.getData().getStatus()));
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

    public void requestRefreshCertificationView() {
        // The quiet variant: it passes no dialog tag, and the result only redraws the state
        // labels.
        fetchCertificationView(false);
    }

    /**
     * Same request after a tap on the certification row; the result opens the next page.
     */
    public void requestRefreshCertificationViewByTouch() {
        fetchCertificationView(true);
    }

    /**
     * A real-name card with status "1" marks a NOMAL_USER as certified.
     */
    private void fetchCertificationView(final boolean byTouch) {
        try {
            Flowable flowable;
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                flowable = NetService.getInstance().userCertificationView();
            } else {
                flowable = NetService.getInstance().girlCertificationView();
            }
            // Only a tap passes DIALOG_LOADING; the quiet refresh passes null.
            requestDateNew(flowable, byTouch ? "DIALOG_LOADING" : null, new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    // Stored even when it has no data, replacing the card from any earlier
                    // request.
                    certificationBean = (CertificationBean) t;
                    // Only a NOMAL_USER whose card status is "1" gets audit state 1 saved. A
                    // status of "0", a missing card or a girl account leaves the stored state as
                    // it was.
                    if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER
                            && certificationBean.getData() != null && certificationBean.getData().getCard() != null
                            && "1".equals(certificationBean.getData().getCard().getStatus())) {
                        UserStorage.getInstance().saveAuditState(1);
                    }
                    if (byTouch) {
                        // getAuditState runs after the save above, so the view receives "1" when
                        // the card was just accepted.
                        iView.mineToJumpCertification(certificationBean, getAuditState());
                    } else {
                        iView.mineToRefreshState(getAuditState());
                    }
                }

                @Override
                public void onFaild(Object t) {
                    // After a tap, a failure still opens the next page, with a null bean; a quiet
                    // refresh ignores failures.
                    if (byTouch) {
                        iView.mineToJumpCertification(null, getAuditState());
                    }
                }

                @Override
                public void onNetWorkError(String error) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    public void requestChangeUpdateCall(int type) {
        try {
            requestDateNew(NetService.getInstance().postupdateCall(type), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    // The view gets the server's UpdateCallBean to redraw the call mode, not the
                    // type that was sent.
                    iView.mineToChangeOnlineState((UpdateCallBean) t);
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

    public void requestUpdateVideoStatus(int state) {
        try {
            requestDateNew(NetService.getInstance().updateVideoStatus(state), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    // Like the call mode, the view redraws from the returned UpdateCallBean rather
                    // than from state.
                    iView.mineToChangeVideoStatus((UpdateCallBean) t);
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
     * NOMAL_USER switches receiving video calls; other types switch AR video.
     */
    public void requestUpdateActiveVideo(final int state) {
        try {
            Flowable flowable;
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                flowable = NetService.getInstance().updateReceiveVideo(state);
            } else {
                flowable = NetService.getInstance().updateActiveVideo(state);
            }
            requestDateNew(flowable, "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    // The view gets the state that was sent; the response is not read.
                    iView.mineToRefreshActiveVideo(state);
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

    public void requestGirlUpdateVideoPrice(final String score) {
        try {
            requestDateNew(NetService.getInstance().girlUpdateVideoPrice(score), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    // score is final so the success callback can hand the sent text back to the
                    // view; the server reply is ignored.
                    iView.mineToRefreshVideoPrice(score);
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

    public void requestGirlUpdateVoicePrice(final String score) {
        try {
            requestDateNew(NetService.getInstance().girlUpdateVoicePrice(score), "DIALOG_LOADING", new BaseCallBack() {
                @Override
                public void onSuccess(Object t) {
                    // Same as the video price: on success the view gets the score that was sent.
                    iView.mineToRefreshVoicePrice(score);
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

    public void requestSaveAvatar(final String imageString) {
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one. The 0 delay runs the upload once the current message has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The user endpoint is called here whatever the UserType; the caller decides
                    // between this method and requestSaveGirlAvatar.
                    uploadSingleImage(NetService.getInstance().userAddImgAudit(imageString, 0), avatarListener);
                } catch (OpensnsException e) {
                    e.printStackTrace();
                }
            }
        }, 0);
    }

    public void requestSaveGirlAvatar(final String imageString) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same as requestSaveAvatar but on the girl endpoint, and it reports through
                    // the same avatarListener.
                    uploadSingleImage(NetService.getInstance().girlAddImgAudit(imageString, 0), avatarListener);
                } catch (OpensnsException e) {
                    e.printStackTrace();
                }
            }
        }, 0);
    }

    /**
     * The uploaded avatar waits for audit: the header shows it with the audit mark.
     */
    private UploadImageListener avatarListener = new UploadImageListener() {
        @Override
        public void uploadImageSuccess(String string) {
            if (iView != null) {
                // The upload's success string is handed to the header as is.
                iView.mineToRefreshHeadImage(string);
            }
        }

        @Override
        public void uploadImageFailed(int errorCode) {
            // The code is appended directly, so error 404 shows as 头像上传失败404.
            ToastUtil.showToast("头像上传失败" + errorCode);
        }

        @Override
        public void uploadImageFailed(int errorCode, String message) {
            // When a message is given, only the server's text is shown, without the code.
            ToastUtil.showToast(message);
        }
    };

    @Override
    public void onDestroy() {

    }
}
