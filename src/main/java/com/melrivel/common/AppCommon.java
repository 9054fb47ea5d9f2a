/*
 * Static helpers on top of BaseCommon, built mostly around the app's dialogs. Each show method
 * configures a dialog builder, shows the dialog at once, and often returns it so the caller can
 * dismiss it later. Several are throttled through isFastDoubleDialogClick, keyed by the dialog
 * class name. Two weak static slots, currentDialog and chatTipDialog, let a new
 * background-permission or chat-tip dialog close the one shown before it. The rest are standalone
 * utilities: the IMEI and foreground-process queries, trimming trailing zeros from number strings,
 * down-sampled bitmap decoding, circular cropping, resolving a Uri to a file path, and estimating
 * RecyclerView scroll.
 */
package com.melrivel.common;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.home.HomeCityBean;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.BaseCommon;
import com.android.baselibrary.widget.test.SdkTestDialog;
import com.melrivel.common.dialog.AlertWindowDialog;
import com.melrivel.common.dialog.AuditAlertDialog;
import com.melrivel.common.dialog.ChatAdDialog;
import com.melrivel.common.dialog.CityChoiceDialog;
import com.melrivel.common.dialog.CoverDialog;
import com.melrivel.common.dialog.CustomMainDialog;
import com.melrivel.common.dialog.CustomMakerDialog;
import com.melrivel.common.dialog.ExclusiveJoinDialog;
import com.melrivel.common.dialog.HomeGirlDialog;
import com.melrivel.common.dialog.HomeLeftMatchRecommendDialog;
import com.melrivel.common.dialog.HomeLeftMatchRecommendListDialog;
import com.melrivel.common.dialog.HomeLeftMessageDialog;
import com.melrivel.common.dialog.HomeMatchRecommendDialog;
import com.melrivel.common.dialog.HomeSingleRecommendDialog;
import com.melrivel.common.dialog.LoginWxDialog;
import com.melrivel.common.dialog.MainFirstMakeMoneyDialog;
import com.melrivel.common.dialog.MatchCreatTipDialog;
import com.melrivel.common.dialog.MineDataDialog;
import com.melrivel.common.dialog.NikeNameDialog;
import com.melrivel.common.dialog.PriceDialog;
import com.melrivel.common.dialog.RemarkNameDialog;
import com.melrivel.common.dialog.SexDialog;
import com.melrivel.common.dialog.SexSelDialog;
import com.melrivel.common.dialog.UpdateDialog;
import com.melrivel.common.dialog.VideoChatGreenTipDialog;
import com.melrivel.common.dialog.VideoChatTipDialog;
import com.melrivel.common.dialog.VideoExitDialog;
import com.melrivel.common.entity.home.ChatAdBean;
import com.melrivel.common.entity.home.HomeRecommendBean;
import com.melrivel.common.entity.person.JobBean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Holds only static members; the throttle check used by several show methods comes from
 * BaseCommon.
 */
public class AppCommon extends BaseCommon {
    /**
     * Held weakly so the dialog, and the Activity context it holds, can still be garbage
     * collected. Only showBackGroundPermissonDialog sets it, and dismissOldDialog clears it.
     */
    private static WeakReference<Dialog> currentDialog;
    /**
     * One slot shared by the plain and green video chat tips, so at most one of the two is tracked
     * at a time.
     */
    private static WeakReference<Dialog> chatTipDialog;

    /**
     * 获取IMEI
     *
     * @param context
     * @return
     */
    public static String getIMEI(Context context) {
        // Any exception leads to the final return of "". That includes a null TelephonyManager,
        // which fails with a NullPointerException on getDeviceId inside this try.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE, getDeviceId would throw a SecurityException, so it returns
            // "" early. Callers get "" for a denied permission, a null id or any error, and never
            // null.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            String imei = tm.getDeviceId();
            if (null == imei) {
                return "";
            }
            return imei;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 显示更新提示
     */
    public static void showUpdateDialog(Context context, String title, String message, Boolean cancelFlag, String canceltext, String commitText, UpdateDialog.UpdateDialogDialogButtonClickLisener lisener) {
        UpdateDialog.Builder builder = new UpdateDialog.Builder(context);
        // The dialog object is created before the buttons are configured on the same builder
        // through creatButton, and it is shown only at the end.
        UpdateDialog dialog = builder.setTitle(title).setMessage(message).createTwoButtonDialog();
        // cancelFlag is an unboxed Boolean, so a null argument throws a NullPointerException here.
        if (cancelFlag) builder.hiddenCancel();

        // When cancelFlag is false, both 跳过 (positive) and 更新 (negative) are added with the same
        // listener. When it is true, the cancel is hidden and only 更新 is offered.
        if (!cancelFlag) {
            builder.setPositiveButton("跳过", lisener).setNegativeButton("更新", lisener).creatButton();
        } else {
            builder.setNegativeButton("更新", lisener).creatButton();
        }

        dialog.show();
    }


    /**
     * 判断应用在不在前台
     *
     * @param context
     * @return
     */
    public static boolean isBackground(Context context) {

        // Returns true only when this app's process is found and its importance is not
        // IMPORTANCE_FOREGROUND. A null or empty process list, or no matching entry, gives false.
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
        if (null == appProcesses || appProcesses.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The match is on a process name equal to the package name, so only the main process
            // counts; a process named with a ":suffix" is skipped.
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台" + appProcess.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(), "处于前台" + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 余额不足 提示
     */
    public static void showNotEnoughDialog(Context context, String title, String message, CustomMainDialog.CustomMainDialogButtonClickLisener lisener) {
        // Uses the same 马上充值/放弃她 layout as showNewRechargeDialog and showLackBalanceDialog, but
        // returns nothing, so the caller cannot dismiss it later.
        CustomMainDialog.Builder builder = new CustomMainDialog.Builder(context);
        CustomMainDialog dialog = builder.setTitle(title).setMessage(message).createTwoButtonDialog();
        builder.setPositiveButton("马上充值").setNegativeButton("放弃她").setCustomMainDialogButtonClickLisener(lisener).creatButton();
        dialog.show();
    }

    /**
     * 未购买礼物 提示
     */
    public static CustomMainDialog showNotBuyGiftDialog(Context context, String title, String message, CustomMainDialog.CustomMainDialogButtonClickLisener lisener) {
        // Returns the shown dialog so the caller can dismiss it. It differs from the recharge
        // prompts only in the negative label 舍不得.
        CustomMainDialog.Builder builder = new CustomMainDialog.Builder(context);
        CustomMainDialog dialog = builder.setTitle(title).setMessage(message).createTwoButtonDialog();
        builder.setPositiveButton("马上充值").setNegativeButton("舍不得").setCustomMainDialogButtonClickLisener(lisener).creatButton();
        dialog.show();
        return dialog;
    }

    /**
     * 未充值专属价格 提示
     */
    public static CustomMainDialog showNotPayExclusiveDialog(Context context, String title, String message, CustomMainDialog.CustomMainDialogButtonClickLisener lisener) {
        CustomMainDialog.Builder builder = new CustomMainDialog.Builder(context);
        // Same two-button layout with 取消 as the negative label. The one listener receives both
        // button callbacks.
        CustomMainDialog dialog = builder.setTitle(title).setMessage(message).createTwoButtonDialog();
        builder.setPositiveButton("马上充值").setNegativeButton("取消").setCustomMainDialogButtonClickLisener(lisener).creatButton();
        dialog.show();
        return dialog;
    }

    /**
     * 充值提醒
     */
    public static CustomMainDialog showNewRechargeDialog(Context context, String title, String message, CustomMainDialog.CustomMainDialogButtonClickLisener lisener) {
        CustomMainDialog.Builder builder = new CustomMainDialog.Builder(context);
        CustomMainDialog dialog = builder.setTitle(title).setMessage(message).createTwoButtonDialog();
        builder.setPositiveButton("马上充值").setNegativeButton("放弃她").setCustomMainDialogButtonClickLisener(lisener).creatButton();
        dialog.show();
        return dialog;
    }

    /**
     * 余额不足 提示
     */
    public static void showLackBalanceDialog(Context context, String title, String message, CustomMainDialog.CustomMainDialogButtonClickLisener lisener) {
        // Has the same configuration as showNotEnoughDialog and is also not returned to the
        // caller.
        CustomMainDialog.Builder builder = new CustomMainDialog.Builder(context);
        CustomMainDialog dialog = builder.setTitle(title).setMessage(message).createTwoButtonDialog();
        builder.setPositiveButton("马上充值").setNegativeButton("放弃她").setCustomMainDialogButtonClickLisener(lisener).creatButton();
        dialog.show();
    }

    /**
     * 显示权限Dialog
     *
     * @param context
     * @param lisener
     */
    public static AlertWindowDialog showAlertPermissonDialog(Context context, AlertWindowDialog.PermissonDialogButtonClickLisener lisener) {
        // No title is set, so whatever title the builder falls back to is shown. Both buttons
        // share the listener.
        AlertWindowDialog dialog = new AlertWindowDialog.Builder(context).setPositiveButton("立即开启", lisener).setNegativeButton("取消", lisener).create();
        dialog.show();
        return dialog;
    }

    public static AlertWindowDialog showBackGroundPermissonDialog(Context context, AlertWindowDialog.PermissonDialogButtonClickLisener lisener) {
        // Closes the previous tracked dialog first, so repeated calls replace it instead of
        // stacking. Dialogs from showAlertPermissonDialog are never tracked and are not closed
        // here.
        dismissOldDialog();
        AlertWindowDialog dialog = new AlertWindowDialog.Builder(context).setTitle("开启后台弹出界面权限").setPositiveButton("立即开启", lisener).setNegativeButton("取消", lisener).create();
        dialog.show();
        currentDialog = new WeakReference<>(dialog);
        return dialog;
    }

    /**
     * 显示封面dialog
     *
     * @param context
     * @param title
     */
    public static void showCoverDialog(Context context, String title, CoverDialog.CoverDialogLisenter lisenter) {
        // Fire-and-forget: nothing is kept, so only user action or the dialog itself closes it.
        new CoverDialog.Builder(context).setTitle(title).setmCoverDialogLisenter(lisenter).create().show();
    }

    /****
     * 显示 个人资料修改Dialog
     * @param context
     * @param title
     * @param sex
     * @param height
     * @param weight
     */
    public static void showMineDataDialog(Context context, String title, int sex, int height, int weight, MineDataDialog.MineDataDialogLisenter lisenter) {
        // Skipped when isFastDoubleDialogClick returns true for the MineDataDialog class name and
        // a 500 ms window. showPerfationDataDialog checks the same key with 800 ms.
        if (!isFastDoubleDialogClick(MineDataDialog.class.getName(), 500L)) {
            new MineDataDialog.Builder(context).setTitle(title).setStyle(sex).setPikerLeftId(height).setPikerRightId(weight).setmMineDataDialogLisenter(lisenter).create().show();
        }
    }

    /****
     * 显示自定义价格Dialog
     */
    public static void showPriceAlert(Context context, PriceDialog.PriceDialogLisenter lisenter) {
        new PriceDialog.Builder(context).setPriceDialogLisenter(lisenter).create().show();
    }

    /****
     * 显示 修改职业Dialog
     * @param context
     */
    public static void showPerfationDataDialog(Context context, JobBean bean, int height, int weight, MineDataDialog.MineDataDialogLisenter lisenter) {
        if (!isFastDoubleDialogClick(MineDataDialog.class.getName(), 800L)) {
            // Style 3 and the fixed title select the job-editing mode. height and weight are
            // passed through as the left and right picker ids.
            new MineDataDialog.Builder(context).setJobBean(bean).setTitle("修改职业").setStyle(3).setPikerLeftId(height).setPikerRightId(weight).setmMineDataDialogLisenter(lisenter).create().show();
        }
    }

    /****
     * 显示 选择性别Dialog
     * @param context
     */
    public static void showSexDialog(Context context) {
        // Skipped when the throttle check reports a repeat within 800 ms for this class.
        if (!isFastDoubleDialogClick(SexDialog.class.getName(), 800L)) {
            new SexDialog.Builder(context).create().show();
        }
    }

    /****
     * 显示 选择性别Dialog带回调
     * @param context
     */
    public static void showSelSexDialog(Context context, SexSelDialog.SexSelDialogListener listener) {
        if (!isFastDoubleDialogClick(SexSelDialog.class.getName(), 800L)) {
            new SexSelDialog.Builder(context).setSexSelDialogListener(listener).create().show();
        }
    }

    /****
     * 显示 首页赚钱提示
     * @param context
     */
    public static MainFirstMakeMoneyDialog showMainFirstMoneyDialog(Context context) {
        // Returns null when throttled, so callers must check the result before using it.
        if (!isFastDoubleDialogClick(MainFirstMakeMoneyDialog.class.getName(), 800L)) {
            MainFirstMakeMoneyDialog dialog = new MainFirstMakeMoneyDialog.Builder(context).create();
            dialog.show();
            return dialog;
        } else {
            return null;
        }

    }

    /****
     * 显示 视频聊天提示
     * @param context
     */
    public static void showVideoChatTipDialog(Context context) {
        // Closes whatever chat tip is showing, plain or green, before showing this one and storing
        // it in the shared slot.
        dismissChatDialog();
        VideoChatTipDialog dialog = new VideoChatTipDialog.Builder(context).create();
        dialog.show();
        chatTipDialog = new WeakReference<>(dialog);
    }

    /****
     * 显示 视频聊天提示（绿色）
     * @param context
     */
    public static void showVideoChatTipGreenDialog(Context context, DialogInterface.OnDismissListener onDismissListener) {
        dismissChatDialog();
        VideoChatGreenTipDialog dialog = new VideoChatGreenTipDialog.Builder(context).create();
        // The listener is attached before show, so it also fires when this dialog is closed by a
        // later dismissChatDialog.
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
        chatTipDialog = new WeakReference<>(dialog);
    }


    public static VideoExitDialog showExitVideoDialog(Context context, String title, String client, VideoExitDialog.CustomDialogButtonClickLisener lisener) {
        // Returned so the caller can dismiss it. The client text becomes the commit button label.
        VideoExitDialog dialog = new VideoExitDialog.Builder(context).setTitle(title).setCommitText(client).setCustomDialogButtonClickLisener(lisener).create(true);
        dialog.show();
        return dialog;
    }

    public static HomeLeftMatchRecommendDialog showHomeLeftMatchDialog(Context context, HomeRecommendBean.RecommendInfo recommendInfo, HomeLeftMatchRecommendDialog.CustomDialogButtonClickLisener lisener) {
        HomeLeftMatchRecommendDialog dialog = new HomeLeftMatchRecommendDialog.Builder(context).setRecommendInfo(recommendInfo).setCustomDialogButtonClickLisener(lisener).create();
        dialog.show();
        return dialog;
    }

    public static HomeLeftMessageDialog showHomeLeftMessageDialog(Context context, HomeRecommendBean.RecommendUser userInfo, HomeLeftMessageDialog.CustomDialogButtonClickLisener lisener) {
        HomeLeftMessageDialog dialog = new HomeLeftMessageDialog.Builder(context).setUserInfo(userInfo).setCustomDialogButtonClickLisener(lisener).create();
        dialog.show();
        return dialog;
    }

    public static HomeLeftMatchRecommendListDialog showHomeLeftMatchListDialog(Context context, List<HomeRecommendBean.RecommendInfo> recommendList, HomeLeftMatchRecommendListDialog.CustomDialogButtonClickLisener lisener) {
        // The whole recommendation list is handed to the builder. The caller keeps the returned
        // dialog to close it.
        HomeLeftMatchRecommendListDialog dialog = new HomeLeftMatchRecommendListDialog.Builder(context).setRecommendInfo(recommendList).setCustomDialogButtonClickLisener(lisener).create();
        dialog.show();
        return dialog;
    }

    /**
     * 微信登录dialog
     *
     * @param context
     * @param lisener
     * @return
     */
    public static LoginWxDialog showLoginWxDialog(Context context, LoginWxDialog.CustomDialogButtonClickLisener lisener) {
        LoginWxDialog dialog = new LoginWxDialog.Builder(context).setCustomDialogButtonClickLisener(lisener).create();
        dialog.show();
        return dialog;
    }

    /**
     * 审核提示dialog
     *
     * @param context
     * @return
     */
    public static AuditAlertDialog showAuditDialog(Context context) {
        // Has no listener, so any response is handled inside AuditAlertDialog.
        AuditAlertDialog dialog = new AuditAlertDialog.Builder(context).create();
        dialog.show();
        return dialog;
    }


    public static HomeMatchRecommendDialog showHomeMatchDialog(Context context, HomeRecommendBean.RecommendInfo recommendInfo, HomeMatchRecommendDialog.CustomDialogButtonClickLisener lisener) {
        HomeMatchRecommendDialog dialog = new HomeMatchRecommendDialog.Builder(context).setRecommendInfo(recommendInfo).setCustomDialogButtonClickLisener(lisener).create();
        dialog.show();
        return dialog;
    }

    public static HomeGirlDialog showHomeGirlDialog(Context context, HomeRecommendBean.RecommendInfo recommendInfo, HomeGirlDialog.CustomDialogButtonClickLisener lisener) {
        HomeGirlDialog dialog = new HomeGirlDialog.Builder(context).setRecommendInfo(recommendInfo).setCustomDialogButtonClickLisener(lisener).create();
        dialog.show();
        return dialog;
    }

    public static HomeSingleRecommendDialog showHomeSingleDialog(Context context, HomeRecommendBean.RecommendInfo recommendInfo, HomeSingleRecommendDialog.CustomDialogButtonClickLisener lisener) {
        HomeSingleRecommendDialog dialog = new HomeSingleRecommendDialog.Builder(context).setRecommendInfo(recommendInfo).setCustomDialogButtonClickLisener(lisener).create();
        dialog.show();
        return dialog;
    }

    /****
     * 设置昵称
     * @param context
     * @param title
     * @param name
     * @param hiht
     * @param lisenter
     */
    public static void showNickNameDialog(Context context, String title, String name, String hiht, String client, NikeNameDialog.NikeNameDialogLisenter lisenter) {
        // client is passed to create, and the title, default name and hint are set on the builder
        // first.
        if (!isFastDoubleDialogClick(NikeNameDialog.class.getName(), 800L)) {
            new NikeNameDialog.Builder(context).setTitle(title).setDefaultName(name).setDefaultHint(hiht).setmNikeNameDialogLisenter(lisenter).create(client).show();
        }
    }

    /****
     * 修改备注名
     * @param context
     * @param title
     * @param name
     * @param lisenter
     */
    public static void showRemarkNameDialog(Context context, String title, String name, RemarkNameDialog.NikeNameDialogLisenter lisenter) {
        if (!isFastDoubleDialogClick(RemarkNameDialog.class.getName(), 800L)) {
            new RemarkNameDialog.Builder(context).setNickName(title).setRemarkName(name).setmNikeNameDialogLisenter(lisenter).create(title).show();
        }
    }

    /****
     * 选择城市
     * @param context
     * @param citylist
     */
    public static void showCityChoiceDialog(Context context, List<HomeCityBean.Province> citylist, String title, CityChoiceDialog.CityChoiceDialogListener listener) {
        if (!isFastDoubleDialogClick(CityChoiceDialog.class.getName(), 800L)) {
            // The province list goes straight to the builder. The title is applied at create time.
            new CityChoiceDialog.Builder(context).setProvinceList(citylist).setmCityChoiceDialogListener(listener).create(title).show();
        }
    }

    /**
     * 显示专属特权
     * @param context
     * @param lisener
     * @return
     */
    public static ExclusiveJoinDialog showExclusiveDialog(Context context, ExclusiveJoinDialog.CustomDialogButtonClickLisener lisener) {
        ExclusiveJoinDialog dialog = new ExclusiveJoinDialog.Builder(context).setCustomDialogButtonClickLisener(lisener).create(true);
        dialog.show();
        return dialog;
    }

    /**
     * 创建房间提示dialog
     * @param context
     * @param lisener
     * @return
     */
    public static MatchCreatTipDialog showCreateRoomTipDialog(Context context, MatchCreatTipDialog.CustomDialogButtonClickLisener lisener) {
        MatchCreatTipDialog dialog = new MatchCreatTipDialog.Builder(context).setCustomDialogButtonClickLisener(lisener).create();
        dialog.show();
        return dialog;
    }


    /**
     * 聊天广告dialog
     * @param context
     * @return
     */
    public static ChatAdDialog showChatAdDialog(Context context, ChatAdBean.AdInfoBean adBean, ChatAdDialog.CustomDialogButtonClickLisener lisener) {
        ChatAdDialog dialog = new ChatAdDialog.Builder(context).setAdBean(adBean).setCustomDialogButtonClickLisener(lisener).create();
        dialog.show();
        return dialog;
    }

    /**
     * 红娘提示dialog
     * @param context
     * @return
     */
    public static CustomMakerDialog showMakerTipDialog(Context context, String message,String positiveButton,String negativeButton,boolean isButton, CustomMakerDialog.CustomMainDialogButtonClickLisener lisener) {
        // isButton is passed to createButtonDialog after the message, both labels and the listener
        // have been set.
        CustomMakerDialog dialog = new CustomMakerDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveButton)
                .setNegativeButton(negativeButton)
                .setCustomMainDialogButtonClickLisener(lisener).createButtonDialog(isButton);
        dialog.show();
        return dialog;
    }

    /**
     * SDK测试dialog
     * @param context
     * @return
     */
    public static SdkTestDialog showTestSdkDialog(Context context, int type, SdkTestDialog.SdkTestDialogListener lisener) {
        // type is forwarded to SdkTestDialog to pick its mode.
        SdkTestDialog dialog = new SdkTestDialog.Builder(context).setType(type).setSdkTestDialogListener(lisener).create();
        dialog.show();
        return dialog;
    }



    /**
     * 获取最后一个点之后的0删除
     *
     * @param str
     * @return
     */
    public static String subZeroAndDot(String str) {
        // Only strings whose first dot is past index 0 are trimmed, so integers like "100" keep
        // their zeros. For example, "12.500" becomes "12.5", and "12.00" becomes "12." and then
        // "12". A null str throws a NullPointerException.
        if (str.indexOf(".") > 0) {
            str = str.replaceAll("0+?$", "");//去掉多余的0
            str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return str;
    }

    /**
     * 把byte转换成Bitmap字节数据
     *
     * @param mBack
     * @param options
     * @return
     */
    public static Bitmap byteToBitmap(byte[] mBack, BitmapFactory.Options options) {
        // 这个isJustDecodeBounds很重要
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight without
        // allocating pixels. It also mutates the caller's options.
        BitmapFactory.decodeByteArray(mBack, 0, mBack.length, options);
        // 获取屏的宽度和高度
        int screenWidth = ScreenUtils.getScreenWidth(BaseApplication.getInstance()) / 2;
        int screenHeight = ScreenUtils.getScreenHeight(BaseApplication.getInstance().getApplicationContext()) / 2;
        // isSampleSize是表示对图片的缩放程度，比如值为2图片的宽度和高度都变为以前的1/2
        // 根据屏的大小和图片大小计算出缩放比例
        options.inSampleSize = calculateInSampleSize(options, (int) (screenWidth / 1.5), (int) (screenHeight / 1.5));

        options.inPurgeable = true; // 同时设置才会有效
        options.inInputShareable = true;
        // 这里一定要将其设置回false，因为之前我们将其设置成了true
        options.inJustDecodeBounds = false;
        // The real decode uses the computed inSampleSize. It may return null if the bytes are not
        // a decodable image.
        return BitmapFactory.decodeByteArray(mBack, 0, mBack.length, options);
    }

    /**
     * 圆形图片
     *
     * @param bitmap
     * @return
     */
    public static Bitmap getCircleBitmap2(Bitmap bitmap) {
        // The output is a square whose side is the shorter edge of the source, so a 300x200 image
        // gives a 200x200 result.
        int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        // The shader is anchored at the origin, so the circle shows the top-left min x min area of
        // the source. Because the circle stays inside that area, the REPEAT tiling is never
        // visible.
        final BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT);
        final Paint paint = new Paint();
        paint.setShader(bitmapShader);
        // Integer division centres the circle. For an odd side such as 201, the centre and radius
        // are 100, which leaves the last pixel row and column empty.
        canvas.drawCircle(min / 2, min / 2, min / 2, paint);
        return output;
    }

    /**
     * Only used by byteToBitmap, after the bounds-only decode has filled outWidth and outHeight.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Images within the target in both dimensions keep a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round(((float) height)
                    / ((float) reqHeight));
            // Each ratio is rounded, not floored. For example, a 3000x2000 image against 360x640
            // gives a width ratio of 8.33, rounded to 8, and a height ratio of 3.125, rounded to
            // 3. If only one side is oversized, the other ratio can round to 0, and BitmapFactory
            // treats any value of 1 or less as 1.
            final int widthRatio = Math.round(((float) width / (float) reqWidth));
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            // Because inSampleSize is an int, 3 through 6 become 4 and 7 becomes 8, while 1, 2 and
            // values above 8 stay as they are. In the example above, the minimum of 3 becomes 4.
            if (inSampleSize >= 3 && inSampleSize < 6.5)
                inSampleSize = 4;

            else if (inSampleSize >= 6.5 && inSampleSize < 8)
                inSampleSize = 8;
        }

        return inSampleSize;
    }


    /**
     *  通过Uri获取图片的路径
     *
     * @param context
     * @param uri
     * @return
     */
    public static String getRealFilePathFromUri(final Context context, final Uri uri) {

        // A null Uri returns null. A scheme other than none, file or content also leaves data
        // null.
        if (null == uri)
            return null;
        final String scheme = uri.getScheme();
        String data = null;
        // A Uri without a scheme is treated as a plain path.
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Queries only the MediaStore DATA column. A null cursor, no rows or a missing column
            // each leave the result null.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed on every path once it is non-null. An exception thrown
                // between query and close would skip the close.
                cursor.close();
            }
        }
        return data;
    }

    public static int getScrollYDistance(RecyclerView recyclerView) {
        // The layout manager must be a LinearLayoutManager or a subclass, otherwise the cast
        // throws a ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // With no items this is NO_POSITION, findViewByPosition returns null, and the method
        // returns 0.
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        // Assumes every item above has the same height as the first visible one. For example,
        // position 3 with a height of 200 and a top of -50 gives 3*200+50 = 650.
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    public static void dismissOldDialog() {
        // Dismisses and clears the reference only while the dialog is still showing. A dialog that
        // is already closed or garbage collected leaves the stale reference in place, which is
        // harmless on the next call.
        if (currentDialog != null && currentDialog.get() != null && currentDialog.get().isShowing()) {
            currentDialog.get().dismiss();
            currentDialog = null;
        }
    }

    public static void dismissChatDialog() {
        // Same pattern as dismissOldDialog, applied to the chat tip slot; it is called before each
        // chat tip is shown.
        if (chatTipDialog != null && chatTipDialog.get() != null && chatTipDialog.get().isShowing()) {
            chatTipDialog.get().dismiss();
            chatTipDialog = null;
        }
    }
}
