/*
 * Shared presenter base that runs network calls for a bound IBaseView and turns results into
 * callbacks. Retrofit upload calls are enqueued and their body is parsed with Gson into a bean.
 * Code 200 becomes success, other codes and failures become numeric error codes (-1002, -1003,
 * -1004). Rx Flowable requests are observed on the main thread through a Subscription that sorts
 * results by the BaseBean code. The latest such subscription is kept in mSubscription so
 * cancelRequest can dispose it. iView may be null and every use of it is null-checked.
 */
package com.garsatix.manager.base;

import android.util.Log;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.BaseBean;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.EventBusUtil;
import com.android.baselibrary.util.NetWorkUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garsatix.manager.net.http.Subscription;
import com.garsatix.manager.net.upload.UploadCheckImageBean;
import com.garsatix.manager.net.upload.UploadImageBean;
import com.garsatix.manager.net.upload.UploadImageListener;
import com.melrivel.common.event.LoginOutBySexEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BasePresenter<T extends IBaseView> {
    /**
     * Set by setIView, typically from BaseFragment.onCreateView, before any request is made.
     */
    protected T iView;

    public void setIView(T v) {
        iView = v;
    }

    public abstract void onDestroy();

    /**
     * Holds only the most recent subscription from requestDateNew or requestDateNoLog; each new
     * request overwrites it, so cancelRequest can no longer reach earlier ones.
     */
    protected Subscription mSubscription;


    /**
     * Shows a loading dialog, then reports the UploadImageBean data on code 200 or the server code
     * otherwise.
     */
    protected void uploadSingleImage(Call call, final UploadImageListener uploadImageListener) {
        if (iView != null) {
            iView.showDialogLoading("");
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (iView != null) {
                        iView.hideDialogLoading();
                    }
                    String json = "";
                    // A missing response or body leaves json empty; Gson returns null for empty
                    // input, so that case ends in uploadImageFailed(-1004).
                    if (response != null && response.body() != null) {
                        byte[] bytes = response.body().bytes();
                        // Bytes are decoded with the platform default charset.
                        json = new String(bytes);
                    }
                    Gson gson = new Gson();
                    UploadImageBean uploadImageBean = gson.fromJson(json, UploadImageBean.class);
                    if (uploadImageBean != null) {
                        if (uploadImageBean.getCode() == 200) {
                            uploadImageListener.uploadImageSuccess(uploadImageBean.getData());
                        } else {
                            uploadImageListener.uploadImageFailed(uploadImageBean.getCode());
                        }
                    } else {
                        uploadImageListener.uploadImageFailed(-1004);
                    }
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    uploadImageListener.uploadImageFailed(-1004);
                }
            }

            // Transport failures also hide the dialog and report -1004.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (iView != null) {
                    iView.hideDialogLoading();
                }
                uploadImageListener.uploadImageFailed(-1004);
            }
        });
    }

    /**
     * 上传多张图片或者视频
     *
     * @param call
     * @param uploadImageListener
     */
    protected void uploadMoreFiles(Call call, final UploadImageListener uploadImageListener) {
        // Unlike uploadSingleImage this never shows a loading dialog but still hides one, so the
        // caller is expected to show it. Success passes the bean's msg rather than its data.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (iView != null) {
                        iView.hideDialogLoading();
                    }

                    String json = "";
                    if (response != null && response.body() != null) {
                        byte[] bytes = response.body().bytes();
                        json = new String(bytes);
                    }
                    Gson gson = new Gson();
                    BaseBean uploadImageBean = gson.fromJson(json, UploadImageBean.class);

                    if (uploadImageBean != null) {
                        if (uploadImageBean.getCode() == 200) {
                            uploadImageListener.uploadImageSuccess(uploadImageBean.getMsg());
                        } else {
                            // A failure with a null msg is reported with a generic message.
                            if (uploadImageBean.getMsg() != null) {
                                uploadImageListener.uploadImageFailed(uploadImageBean.getCode(), uploadImageBean.getMsg());
                            } else {
                                uploadImageListener.uploadImageFailed(uploadImageBean.getCode(), "上传失败");
                            }
                        }
                    } else {
                        // -1002 marks a body that parsed to nothing, e.g. an empty body; -1004
                        // below marks read or parse errors and transport failures.
                        uploadImageListener.uploadImageFailed(-1002, "上传失败");
                    }
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    uploadImageListener.uploadImageFailed(-1004, "上传文件失败,请检查您的网络");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (iView != null) {
                    iView.hideDialogLoading();
                }
                if (t != null && t.getMessage() != null) {
                    // The failure text is logged only when the throwable carries a message.
                    AsyncBaseLogs.makeLog(getClass(), "上传文件失败：" + t.getMessage());
                }

                uploadImageListener.uploadImageFailed(-1004, "上传文件失败,请检查您的网络");
            }
        });
    }


    /**
     * 上传文件
     *
     * @param call
     * @param uploadImageListener
     */

    protected void uploadFilesNoLoding(Call call, final UploadImageListener uploadImageListener) {
        // Same parsing as uploadMoreFiles but into a plain BaseBean and with no loading dialog
        // touched at all.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    String json = "";
                    if (response != null && response.body() != null) {
                        byte[] bytes = response.body().bytes();
                        json = new String(bytes);
                    }
                    Gson gson = new Gson();
                    BaseBean uploadImageBean = gson.fromJson(json, BaseBean.class);

                    if (uploadImageBean != null) {
                        if (uploadImageBean.getCode() == 200) {
                            uploadImageListener.uploadImageSuccess(uploadImageBean.getMsg());
                        } else {
                            if (uploadImageBean.getMsg() != null) {
                                uploadImageListener.uploadImageFailed(uploadImageBean.getCode(), uploadImageBean.getMsg());
                            } else {
                                uploadImageListener.uploadImageFailed(uploadImageBean.getCode(), "上传失败");
                            }
                        }
                    } else {
                        uploadImageListener.uploadImageFailed(-1002, "上传失败");
                    }
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    uploadImageListener.uploadImageFailed(-1004, "上传文件失败,请检查您的网络");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                if (t != null && t.getMessage() != null) {
                    AsyncBaseLogs.makeLog(getClass(), "上传文件失败：" + t.getMessage());
                }

                // A failure whose message is exactly "Canceled" is reported as -1003 so callers
                // can tell a cancelled call from a network error (-1004).
                if (t.getMessage() != null && t.getMessage().equals("Canceled")) {//getMessage()="Canceled"
                    uploadImageListener.uploadImageFailed(-1003, "取消上传");
                } else {
                    uploadImageListener.uploadImageFailed(-1004, "上传文件失败,请检查您的网络");
                }

            }
        });
    }


    /**
     * 上传文件
     *
     * @param call
     * @param uploadImageListener
     */

    protected void uploadCheckImage(Call call, final UploadImageListener uploadImageListener) {
        // Shows loading and parses an UploadCheckImageBean; only failure codes are reported as
        // numbers.
        if (iView != null) {
            iView.showDialogLoading("");
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (iView != null) {
                        iView.hideDialogLoading();
                    }

                    String json = "";
                    if (response != null && response.body() != null) {
                        byte[] bytes = response.body().bytes();
                        json = new String(bytes);
                    }
                    Gson gson = new Gson();
                    UploadCheckImageBean uploadImageBean = gson.fromJson(json, UploadCheckImageBean.class);

                    if (uploadImageBean != null) {
                        if (uploadImageBean.getCode() == 200) {

                            Gson gson2 = new Gson();
                            // On success the bean's data is serialized back to a JSON string,
                            // since the listener receives text.
                            String strJson = gson2.toJson(uploadImageBean.getData());
                            uploadImageListener.uploadImageSuccess(strJson);
                        } else {
                            uploadImageListener.uploadImageFailed(uploadImageBean.getCode());
                        }
                    } else {
                        uploadImageListener.uploadImageFailed(-1004);
                    }
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    uploadImageListener.uploadImageFailed(-1004);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (iView != null) {
                    iView.hideDialogLoading();
                }

                uploadImageListener.uploadImageFailed(-1004);
            }
        });
    }


    /**
     * Passes the whole response body as text to the listener without parsing or checking a code;
     * no loading dialog is used.
     */
    protected void getAlipayForm(Call call, final AlipayFormListener alipayFormListener) {

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    // A null response or body, a read error and a transport failure all end in
                    // failed().
                    if (response != null && response.body() != null) {
                        String json = "";
                        byte[] bytes = response.body().bytes();
                        json = new String(bytes);
                        alipayFormListener.calback(json);
                    } else {
                        alipayFormListener.failed();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    alipayFormListener.failed();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                alipayFormListener.failed();
            }
        });
    }


    /**
     * Runs a Flowable request and routes its result to callBack on the main thread. isDialog
     * controls the UI: "DIALOG_LOADING" shows a loading dialog, and any non-null value, even "",
     * enables error toasts. Returns null when offline, otherwise the new subscription, which also
     * replaces mSubscription.
     */
    public synchronized Subscription requestDateNew(Flowable flowable, final String isDialog, final BaseCallBack callBack) {

        if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())) {
            // Offline with a non-null tag, any dialog is hidden and a toast shown; the callback
            // always gets onNetWorkError with an empty message.
            if (isDialog != null && iView != null) {
                iView.hideDialogLoading();
                ToastUtil.showToast("网络连接失败");
            }
            callBack.onNetWorkError("");
            return null;
        }

        // Example: a tag of "" shows no dialog here, but server errors are still toasted below
        // because "" is non-null.
        if (isDialog != null && isDialog.length() > 0 && iView != null) {
            if (isDialog.equals("DIALOG_LOADING")) {
                iView.showDialogLoading("");
            }
        }
        mSubscription = new Subscription() {
            @Override
            public void onNext(Object o) {

                // Any dialog is hidden before the result is sorted, whatever the outcome.
                if (iView != null) {
                    iView.hideDialogLoading();
                }
                if (o != null && o instanceof BaseBean) {
                    BaseBean entity = (BaseBean) o;
                    if (entity == null) {
                        callBack.onFaild(o);
                    } else {
                        // Code 200 calls onSuccess. Code 1800 posts LoginOutBySexEvent on the
                        // event bus and calls neither onSuccess nor onFaild, so the caller is
                        // never told.
                        if (entity.getCode() == 200) {
                            callBack.onSuccess(o);
                        } else if (entity.getCode() == 1800) {
                            EventBusUtil.postEventByEventBus(new LoginOutBySexEvent(), "LoginOutBySexEvent");
                        } else {
                            // Other codes toast the server msg through showMsgFailed, or a generic
                            // text when msg is empty, and then call onFaild.
                            if (isDialog != null) {
                                if (StringUtils.isNotEmpty(entity.getMsg())) {
                                    showMsgFailed(entity);
                                } else {
                                    ToastUtil.showToast("服务器出错了~");
                                }
                            }
                            callBack.onFaild(o);
                        }
                    }
                } else {
                    // A non-BaseBean result counts as success with no code check; only a null
                    // result fails.
                    if (o == null) {
                        callBack.onFaild(o);
                    } else {
                        callBack.onSuccess(o);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {//Error
                t.printStackTrace();
                if (iView != null) {
                    iView.hideDialogLoading();
                }

                // The throwable's message, which may be null, is passed as the network-error text.
                callBack.onNetWorkError(t.getMessage());

            }

            @Override
            public void onComplete() {//Complete
                Log.e("12", "12");
            }
        };
        // Observing on the main thread lets callbacks touch views directly; the thread the
        // Flowable subscribes on is left to the caller.
        flowable.observeOn(AndroidSchedulers.mainThread()).subscribeWith(mSubscription);
        return mSubscription;
    }


    /**
     * Same result sorting as requestDateNew but with no dialog and no toasts; offline it reports
     * "无网络" and returns null.
     */
    public synchronized Subscription requestDateNoLog(Flowable flowable, final BaseCallBack callBack) {

        if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())) {
            callBack.onNetWorkError("无网络");
            return null;
        }
        // Also replaces mSubscription, so cancelRequest disposes this request instead of any
        // earlier one.
        mSubscription = new Subscription() {
            @Override
            public void onNext(Object o) {

                if (o != null && o instanceof BaseBean) {
                    BaseBean entity = (BaseBean) o;
                    if (entity == null) {
                        callBack.onFaild(o);
                    } else {
                        if (entity.getCode() == 200) {
                            callBack.onSuccess(o);
                        } else if (entity.getCode() == 1800) {
                            EventBusUtil.postEventByEventBus(new LoginOutBySexEvent(), "LoginOutBySexEvent");
                        } else {

                            callBack.onFaild(o);
                        }
                    }
                } else {
                    if (o == null) {
                        callBack.onFaild(o);
                    } else {
                        callBack.onSuccess(o);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {//Error
                t.printStackTrace();
                callBack.onNetWorkError(t.getMessage());
            }

            @Override
            public void onComplete() {//Complete

            }
        };
        flowable.observeOn(AndroidSchedulers.mainThread()).subscribeWith(mSubscription);
        return mSubscription;
    }

    /**
     * The subscription is kept only in a local, so cancelRequest cannot dispose it and its
     * callbacks may still run after onDestroy.
     */
    protected synchronized void requestDateNoCancel(Flowable flowable, final BaseCallBack callBack) {

        if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance())) {
            callBack.onNetWorkError("无网络");
            return;
        }
        Subscription subscription = new Subscription() {
            @Override
            public void onNext(Object o) {
                if (o != null && o instanceof BaseBean) {
                    BaseBean entity = (BaseBean) o;
                    if (entity == null) {
                        callBack.onFaild(o);
                    } else {
                        if (entity.getCode() == 200) {
                            callBack.onSuccess(o);
                        } else if (entity.getCode() == 1800) {
                            EventBusUtil.postEventByEventBus(new LoginOutBySexEvent(), "LoginOutBySexEvent");
                        } else {
                            callBack.onFaild(o);
                        }
                    }
                } else {
                    if (o == null) {
                        callBack.onFaild(o);
                    } else {
                        callBack.onSuccess(o);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {//Error
                t.printStackTrace();
                callBack.onNetWorkError(t.getMessage());
            }

            @Override
            public void onComplete() {//Complete

            }
        };
        flowable.observeOn(AndroidSchedulers.mainThread()).subscribeWith(subscription);
    }


    /**
     * 取消请求
     */
    protected void cancelRequest() {
        // Skips the call if nothing was stored or it is already disposed.
        if (mSubscription != null && !mSubscription.isDisposed()) {
            mSubscription.dispose();
        }
    }


    /**
     * Called by requestDateNew for non-200, non-1800 codes with a non-empty msg; subclasses can
     * override it to show failures differently.
     */
    protected void showMsgFailed(BaseBean baseBean) {
        ToastUtil.showToast(baseBean.getMsg());
    }
}
