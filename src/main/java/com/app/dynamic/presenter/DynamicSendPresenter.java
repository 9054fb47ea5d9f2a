/*
 * Collects the contents of a new post (text, selected image paths, a video path and a post type)
 * and submits them. Callers set the fields through the setters and then call sendSubmit.
 * sendSubmit checks that there is some content before addDynamic uploads everything in one request
 * chosen by user type. Upload results arrive on an UploadImageListener, and the topics offered for
 * the post are loaded separately.
 */
package com.app.dynamic.presenter;

import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.app.dynamic.iview.IDynamicSendView;
import com.orhanobut.logger.Logger;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.net.upload.UploadImageListener;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.dynamic.DynamicTopicBean;

import java.util.ArrayList;

public class DynamicSendPresenter extends BasePresenter<IDynamicSendView> {
    /**
     * Image paths sent with the post. The setter stores the caller's list itself, so later changes
     * to that list are seen at upload time.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    private ArrayList<String> mChangePath = new ArrayList<>();
    private String videoPath;
    /**
     * Only the value 1 is checked, in sendSubmit, where it changes which content counts as enough
     * to post.
     */
    private int type;
    private int videoWidth = 0;
    private int videoHeight = 0;

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setmSelectPath(ArrayList<String> mSelectPath) {
        this.mSelectPath = mSelectPath;
    }

    public ArrayList<String> getmSelectPath() {
        return mSelectPath;
    }

    public ArrayList<String> getmChangePath() {
        return mChangePath;
    }

    public void setmChangePath(ArrayList<String> mChangePath) {
        this.mChangePath = mChangePath;
    }

    /**
     * Sends only if there is content. With type 1 a non-empty title or at least one image path is
     * needed; with any other type a non-empty video path also counts. For example, type 2 with a
     * null title, no images and a video path reaches addDynamic. With no content it shows a toast
     * and hides the loading dialog instead.
     */
    public void sendSubmit(String title, String topic_id) {
        // type 1: photo post, no video allowed
        if (type == 1) {
            if (title != null && title.length() > 0) {
                addDynamic(title, topic_id);
            } else if (mSelectPath != null && mSelectPath.size() > 0) {
                addDynamic(title, topic_id);
            } else {
                ToastUtil.showToast("请写点什么");
                iView.hideDialogLoading();
            }
        } else {
            if (title != null && title.length() > 0) {
                addDynamic(title, topic_id);
            } else if (mSelectPath != null && mSelectPath.size() > 0) {
                addDynamic(title, topic_id);
            } else if (getVideoPath() != null && getVideoPath().length() > 0) {
                addDynamic(title, topic_id);
            } else {
                ToastUtil.showToast("请写点什么");
                iView.hideDialogLoading();
            }
        }
    }

    /**
     * Submits without checking content, so sendSubmit is the checked entry point. It shows the
     * loading dialog first. Success calls commitSuccess and leaves the dialog to the view, while
     * either failure overload shows a toast with the code or message and hides the dialog.
     */
    public void addDynamic(String title, String topic_id) {
        try {
            iView.showDialogLoading("提交中...");
            if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                // NOMAL_USER posts through userAdd and any other user type through girlAdd, with
                // the same arguments and listener behaviour.
                uploadMoreFiles(NetService.getInstance().userAdd(title, mSelectPath, getVideoPath(), topic_id), new UploadImageListener() {
                    @Override
                    public void uploadImageSuccess(String imgId) {
                        // imgId is logged at error level and is not passed on to the view.
                        Logger.e("*******upload image ID=" + imgId);
                        iView.commitSuccess();
                    }

                    @Override
                    public void uploadImageFailed(int errorCode) {
                        ToastUtil.showToast("发布失败：" + errorCode);
                        iView.hideDialogLoading();
                    }

                    @Override
                    public void uploadImageFailed(int errorCode, String msg) {
                        ToastUtil.showToast("发布失败：" + msg);
                        iView.hideDialogLoading();
                    }
                });
            } else {
                uploadMoreFiles(NetService.getInstance().girlAdd(title, mSelectPath, getVideoPath(), topic_id), new UploadImageListener() {
                    @Override
                    public void uploadImageSuccess(String imgId) {
                        Logger.e("*******upload image ID=" + imgId);
                        iView.commitSuccess();
                    }

                    @Override
                    public void uploadImageFailed(int errorCode) {
                        ToastUtil.showToast("发布失败：" + errorCode);
                        iView.hideDialogLoading();
                    }

                    @Override
                    public void uploadImageFailed(int errorCode, String msg) {
                        ToastUtil.showToast("发布失败：" + msg);
                        iView.hideDialogLoading();
                    }
                });
            }
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the topics offered when posting from addTopicList. A response without data leaves the
     * view as it is, and a server failure shows its msg.
     */
    public void fecthTopicList() {
        try {
            requestDateNew(NetService.getInstance().addTopicList(), "", new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    DynamicTopicBean bean = (DynamicTopicBean) object;
                    if (null != bean.getData()) {
                        iView.refreshTopic(bean.getData().getTopics());
                    }
                }

                @Override
                public void onFaild(Object object) {
                    BaseBean bean = (BaseBean) object;
                    iView.showNetError(bean.getMsg(), 0);
                }

                @Override
                public void onNetWorkError(String msg) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }
}
