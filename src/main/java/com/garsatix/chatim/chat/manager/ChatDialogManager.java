/*
 * Lazily created singleton that shows chat permission dialogs one at a time. Each show method
 * first dismisses the dialog it showed last, then builds and shows a new one. It keeps that dialog
 * only through a weak reference, so a dialog whose context is gone can still be collected.
 */
package com.garsatix.chatim.chat.manager;

import android.app.Dialog;
import android.content.Context;

import com.garsatix.chatim.chat.dialog.ChatReadDialog;
import com.garsatix.chatim.chat.dialog.OpenNotificationDialog;
import com.melrivel.common.AppCommon;

import java.lang.ref.WeakReference;

public class ChatDialogManager {

    private static ChatDialogManager mInstance;

    /**
     * Synchronized so concurrent first calls cannot create two instances; later calls return the
     * stored one.
     */
    public synchronized static ChatDialogManager getInstance() {
        if (mInstance == null) {
            return mInstance = new ChatDialogManager();
        }else{
            return mInstance;
        }
    }

    // 当前最后一次显示的弹窗
    private WeakReference<Dialog> currentDialog;

    /**
     * 回收旧的弹窗
     */
    public void dismissOldDialog() {
        // Does nothing when no dialog was shown yet, the dialog was collected, or it is already
        // closed.
        if (currentDialog != null && currentDialog.get() != null && currentDialog.get().isShowing()) {
            currentDialog.get().dismiss();
        }
    }

    /**
     * 显示聊天读取权限弹窗
     */
    public void showChatReadDialog(Context context, String strMsg, ChatReadDialog.ChatNomalButtonClickLisener chatReadClickLisener) {
        // Repeat calls for this dialog class within 800 ms are ignored, so a double tap does not
        // stack two dialogs.
        if (!AppCommon.isFastDoubleDialogClick(ChatReadDialog.class.getName(), 800)) {
            dismissOldDialog();
            ChatReadDialog.Builder builder = new ChatReadDialog.Builder(context);
            ChatReadDialog dialog = builder.setTitle(strMsg).create();
            builder.setMatchNamalCommitClickLisener(chatReadClickLisener);
            dialog.show();
            currentDialog = new WeakReference<Dialog>(dialog);
        }
    }

    /**
     * 显示聊天通知权限弹窗
     */
    public void showNocificationDialog(Context context,OpenNotificationDialog.NomalButtonClickLisener chatNotificationClickLisener) {
        // Unlike the read dialog, this one has no repeat-click guard and replaces the old dialog
        // on every call.
        dismissOldDialog();
        OpenNotificationDialog.Builder builder = new OpenNotificationDialog.Builder(context);
        OpenNotificationDialog dialog = builder.create();
        builder.setCommitClickLisener(chatNotificationClickLisener);
        dialog.show();
        currentDialog = new WeakReference<Dialog>(dialog);
    }
}
