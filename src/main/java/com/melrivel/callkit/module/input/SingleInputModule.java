/*
 * Adds a hidden chat input bar to the call screen and sends the typed text to an
 * ISingleInputModule listener as a CallMsgCmdBean carrying the current user's id, nickname and
 * avatar. openKeyboard focuses the edit field and shows the soft keyboard. A global layout
 * listener on the window decor view, registered by setListenerToRootView, then detects the
 * keyboard, shows or hides the bar, moves it above the keyboard and reports each keyboard state
 * change. The isOpenKeyBoard flag is shared between that listener and closeKeyboard so that each
 * open or close is reported once. unLisenter or onRecycle remove the listener, and setFullScreen
 * and setSingleModule take effect on the listener's next pass because it reads them every time.
 */
package com.melrivel.callkit.module.input;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.logger.AsyncBaseLogs;
import com.android.baselibrary.util.DeviceUtils;
import com.android.baselibrary.util.KeyboradUtil;
import com.android.baselibrary.util.NavigationBarUtil;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.callkit.R;
import com.melrivel.callkit.module.base.SingleBaseModule;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.calllib.bussiness.cmd.CallBaseMessageCmd;
import com.melrivel.common.AppCommon;

import java.lang.ref.WeakReference;

public class SingleInputModule extends SingleBaseModule implements View.OnClickListener {

    private RelativeLayout mInputView;    //输入弹幕框
    private RelativeLayout bottomView;
    private EditText bottomEidtView;      //输入框
    private TextView singleSendBtn;    //发送
    private View cancelView;          //取消
    private ISingleInputModule iSingleInputModule;
    /**
     * True from the first layout pass that detects the keyboard until a hidden pass or
     * closeKeyboard clears it; it keeps the listener from being told the same state twice.
     */
    private boolean isOpenKeyBoard = false;
    private View mDecorView;
    /**
     * When false, the status bar height is subtracted from the measured keyboard height; it
     * defaults to full screen.
     */
    private boolean isFullScreen = true;
    private boolean isSinglePro = false;  //视频或者语音

    public SingleInputModule(Context context, ViewGroup rootView, CallEnums.CallMediaType mediaType) {
        super(context, rootView, mediaType);
        initInputUI();
    }

    public void setISingleInputModule(ISingleInputModule iSingleInputModule){
        this.iSingleInputModule = iSingleInputModule;
    }

    public void setFullScreen(boolean isFullScreen){
        this.isFullScreen = isFullScreen;
    }

    private void initInputUI() {
        // Inflated without attaching, then only the single_input_root_view child is added to
        // rootView and kept GONE until the layout listener sees the keyboard.
        View bottomInputView = LayoutInflater.from(context()).inflate(R.layout.single_bottom_input_layout,rootView(),false);
        mInputView = bottomInputView.findViewById(R.id.single_input_root_view);
        rootView().addView(mInputView);
        mInputView.setVisibility(View.GONE);
        cancelView = bottomInputView.findViewById(R.id.single_input_cancel_view);
        singleSendBtn = bottomInputView.findViewById(R.id.single_send_btn);
        bottomView = bottomInputView.findViewById(R.id.single_bottom_view);
        bottomEidtView = bottomInputView.findViewById(R.id.single_edit_view);
        bottomEidtView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Enter is consumed on ACTION_DOWN even when nothing is sent, so the field never
                // gets a newline; the matching ACTION_UP returns false.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (iSingleInputModule != null) {
                        // Blank or whitespace-only text only shows a toast; text longer than 200
                        // characters shows a limit toast and stays in the field, so 200 characters
                        // are sent and 201 are not.
                        if (StringUtils.isSpaceOrEmpty(bottomEidtView.getText().toString())){
                            ToastUtil.showToast("请输入内容");
                        } else {
                            if (bottomEidtView.getText().toString().length() > 200) {
                                ToastUtil.showToast("您输入的内容长度超出限制");
                                return true;
                            }
                            CallMsgCmdBean bean = new CallMsgCmdBean();
                            bean.setUserId(UserStorage.getInstance().getRongYunUserId());
                            bean.setType(CallBaseMessageCmd.CALL_MSG_SEND_CMD);
                            bean.setUserName(UserStorage.getInstance().getNickName());
                            bean.setUserHead(UserStorage.getInstance().getHeaderImg());
                            bean.setMessage(bottomEidtView.getText().toString());
                            iSingleInputModule.onInputModuleSendChannelChatMsg(bean);
                            // Unlike the send button, Enter clears the text but leaves the
                            // keyboard open for the next message.
                            bottomEidtView.setText("");
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        singleSendBtn.setOnClickListener(this);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard();
            }
        });
    }

    /**
     * The flag also selects the light background that the layout listener and hiddenInputView
     * apply; the text colours are set only when isPro is true, so passing false later does not
     * change them back.
     */
    public void setSingleModule(boolean isPro) { //是单人视频语音模式
        isSinglePro = isPro;
        if (isPro && bottomEidtView != null) {
            bottomEidtView.setTextColor(0xFF1F1F1F);
            bottomEidtView.setHintTextColor(0x99000000);
        }
    }

    @Override
    public void onClick(View view) {
        // The send button applies the same blank and 200-character checks as the Enter key, but
        // after sending it clears the field and closes the keyboard through clearKeyboard.
        switch (view.getId()) {
            case R.id.single_send_btn:
                if (iSingleInputModule != null) {
                    if (StringUtils.isSpaceOrEmpty(bottomEidtView.getText().toString())) {
                        ToastUtil.showToast("请输入内容");
                    } else {
                        if (bottomEidtView.getText().toString().length() > 200) {
                            ToastUtil.showToast("您输入的内容长度超出限制");
                            return;
                        }
                        CallMsgCmdBean bean = new CallMsgCmdBean();
                        bean.setUserId(UserStorage.getInstance().getRongYunUserId());
                        bean.setType(CallBaseMessageCmd.CALL_MSG_SEND_CMD);
                        bean.setUserName(UserStorage.getInstance().getNickName());
                        bean.setUserHead(UserStorage.getInstance().getHeaderImg());
                        bean.setMessage(bottomEidtView.getText().toString());
                        iSingleInputModule.onInputModuleSendChannelChatMsg(bean);
                        clearKeyboard();
                    }
                }
                break;
        }
    }

    //开启键盘
    public void openKeyboard() {
        // A call that AppCommon.isFastDoubleClick(300) reports as a repeat returns without doing
        // anything.
        if (AppCommon.isFastDoubleClick(300)){
            return;
        }
        // The bar is added again only if it has been detached, then brought to the front so it
        // draws above its siblings; its visibility is left to the layout listener.
        if (mInputView != null && mInputView.getParent() == null && rootView() != null) {
            rootView().addView(mInputView);
        }
        if (mInputView != null) {
            mInputView.bringToFront();
        }
        bottomEidtView.requestFocus();
        // Nothing here makes the bar visible; that happens only when the registered layout
        // listener measures the keyboard, so setListenerToRootView must have been called first.
        KeyboradUtil.openKeybord(bottomEidtView);
    }

    private void clearKeyboard() {
        bottomEidtView.setText("");
        closeKeyboard();
    }

    public void closeKeyboard() {
        KeyboradUtil.closeKeybord(bottomEidtView);
        // Clearing the flag here means the next hidden layout pass sends no
        // onInputModuleObserveKeyBoard(false), so it is sent here instead.
        if (isOpenKeyBoard && iSingleInputModule != null) {
            iSingleInputModule.onInputModuleObserveKeyBoard(false, 0);
        }
        isOpenKeyBoard = false;
    }


    private int keyboardHeight = 0;
    private RootViewLisenter onGlobalLayoutListener = null;
    //设置监听
    public void setListenerToRootView() {
        AsyncBaseLogs.makeELog(getClass(),"设置键盘监听");
        // Once a listener pass has recorded a positive height, no further listener is registered.
        // unLisenter resets keyboardHeight.
        if (keyboardHeight > 0){
            return;
        }
        // The context must be an Activity or the cast throws. The listener holds the decor view
        // and this module only through weak references.
        mDecorView = ((Activity) context()).getWindow().getDecorView();
        onGlobalLayoutListener = new RootViewLisenter(mDecorView,this);
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * The keyboard is closed while the listener is still set, so a pending close is reported.
     * Resetting keyboardHeight lets setListenerToRootView register again; the input listener is
     * kept.
     */
    public void unLisenter(){
        closeKeyboard();
        if (mDecorView != null && mDecorView.getViewTreeObserver() != null){
            mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        KeyboradUtil.fixFocusedViewLeak(BaseApplication.getInstance());
        onGlobalLayoutListener = null;
        keyboardHeight = 0;
    }


    /**
     * Registered on the decor view's tree observer; being static with weak references, it does not
     * hold the module strongly.
     */
    private static class RootViewLisenter implements ViewTreeObserver.OnGlobalLayoutListener {

        private WeakReference<View> mDecorView;
        private WeakReference<SingleInputModule> mView;

        public RootViewLisenter(View view,SingleInputModule singleInputModule){
            mView = new WeakReference<>(singleInputModule);
            mDecorView = new WeakReference<>(view);
        }

        @Override
        public void onGlobalLayout() {
            SingleInputModule singleInputModule = mView.get();
            Context context = singleInputModule.context();
            int height1 = DeviceUtils.getStatusBarHeight(context);

            Rect r = new Rect();
            //获取当前界面可视部分
            final SingleInputModule baseActivityModule = mView.get();
            mDecorView.get().getWindowVisibleDisplayFrame(r);
            DisplayMetrics dm = mDecorView.get().getResources().getDisplayMetrics();
            int heightDiff = mDecorView.get().getBottom() - r.bottom;
            int kbShow = (heightDiff) > 100 * dm.density ? 1 : 0;

            // keyboardHeight is the decor height minus the visible frame height, minus the status
            // bar when not full screen: 2400 − 1500 = 900, or 820 with an 80 px status bar. It is
            // set on every pass, including hidden ones.
            int popupHeight = r.bottom - r.top;
            int popupMaxHeight = mDecorView.get().getHeight();
            if (!baseActivityModule.isFullScreen){
                baseActivityModule.keyboardHeight = popupMaxHeight - popupHeight - height1;
            } else {
                baseActivityModule.keyboardHeight = popupMaxHeight - popupHeight;
            }


            if (kbShow == 0) { //键盘隐藏
                // Only the open-to-hidden change clears the flag and reports false, so repeated
                // hidden passes stay silent.
                if (baseActivityModule.iSingleInputModule != null && baseActivityModule.isOpenKeyBoard){
                    baseActivityModule.isOpenKeyBoard = false;
                    baseActivityModule.iSingleInputModule.onInputModuleObserveKeyBoard(false,0);
                }
                RelativeLayout.LayoutParams lt = (RelativeLayout.LayoutParams) baseActivityModule.bottomView.getLayoutParams();
                // Only a change is applied: setLayoutParams requests another layout, which would
                // call this listener again on every frame.
                if (lt.bottomMargin != ScreenUtils.dip2px(context, 8) || lt.rightMargin != ScreenUtils.dip2px(context, 64)) {
                lt.bottomMargin = ScreenUtils.dip2px(context, 8);
                lt.rightMargin = ScreenUtils.dip2px(context, 64);
                baseActivityModule.bottomView.setLayoutParams(lt);
                }
                // The collapsed state hides the send button and the whole input root;
                // hiddenInputView applies the same layout.
                baseActivityModule.singleSendBtn.setVisibility(View.GONE);
                if (baseActivityModule.isSinglePro){
                    baseActivityModule.bottomView.setBackgroundResource(R.drawable.white_20_corners_20);
                } else {
                    baseActivityModule.bottomView.setBackgroundResource(R.drawable.black_25_corners_20);
                }
                baseActivityModule.mInputView.setVisibility(View.GONE);
            } else {//键盘显示
                // Only the hidden-to-shown change reports true with the measured height; later
                // passes with a different height move the bar but are not reported.
                if (baseActivityModule.iSingleInputModule != null && !baseActivityModule.isOpenKeyBoard) {
                    baseActivityModule.isOpenKeyBoard = true;
                    baseActivityModule.iSingleInputModule.onInputModuleObserveKeyBoard(true, baseActivityModule.keyboardHeight);
                }
                RelativeLayout.LayoutParams lt = (RelativeLayout.LayoutParams) baseActivityModule.bottomView.getLayoutParams();
                int height = NavigationBarUtil.getNavigationBarHeightIfRoom(context);
                AsyncBaseLogs.makeELog(getClass(),"键盘高度：" + baseActivityModule.keyboardHeight + "====" + height);
                // The bottom margin keeps the bar above the keyboard: keyboardHeight + 1 dp − the
                // navigation bar height. With a 900 px keyboard, 1 dp = 3 px and a 120 px bar, it
                // is 783 px.
                if (lt.bottomMargin != baseActivityModule.keyboardHeight + ScreenUtils.dip2px(context, 1) - height || lt.rightMargin != ScreenUtils.dip2px(context, 12)) {
                lt.bottomMargin = baseActivityModule.keyboardHeight + ScreenUtils.dip2px(context, 1) - height;
                lt.rightMargin = ScreenUtils.dip2px(context, 12);
                baseActivityModule.bottomView.setLayoutParams(lt);
                }
                baseActivityModule.bottomView.requestFocus();
                if (baseActivityModule.isSinglePro) {
                    baseActivityModule.bottomView.setBackgroundResource(R.drawable.white_20_corners_20);
                } else {
                    baseActivityModule.bottomView.setBackgroundResource(R.drawable.black_80_corners_20);
                }
                baseActivityModule.singleSendBtn.setVisibility(View.VISIBLE);
                baseActivityModule.mInputView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Applies the collapsed layout at once without a layout pass; it does not close the keyboard,
     * change isOpenKeyBoard or notify the listener.
     */
    public void hiddenInputView(){
        RelativeLayout.LayoutParams lt = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
        lt.bottomMargin = ScreenUtils.dip2px(context(), 8);
        lt.rightMargin = ScreenUtils.dip2px(context(), 64);
        bottomView.setLayoutParams(lt);
        singleSendBtn.setVisibility(View.GONE);
        if (isSinglePro){
            bottomView.setBackgroundResource(R.drawable.white_20_corners_20);
        } else {
            bottomView.setBackgroundResource(R.drawable.black_25_corners_20);
        }
        mInputView.setVisibility(View.GONE);
    }

    @Override
    public void onRecycle() {
        closeKeyboard();
        if (mDecorView != null && mDecorView.getViewTreeObserver() != null){
            mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        KeyboradUtil.fixFocusedViewLeak(BaseApplication.getInstance());
        onGlobalLayoutListener = null;
        iSingleInputModule = null;
        super.onRecycle();
    }
}
