/*
 * Builds the audio-mode room screen by inflating its layout into itself, keeping two stacked
 * containers and a background image, and handing nearly all real work to the base class's view
 * helper and its components. bindDataContext must run before onCreateComponent, because it creates
 * the component implementation that createComponents receives. Lifecycle calls (resume, pause,
 * destroy, remove) go to the helper only when it exists. The impView* protocol methods send room
 * events to the audio, nav-bar, chat and skin components without null checks, so they need the
 * components to be created first. Fire values are written to the shared MatchAudiosFireData
 * singleton before the views are redrawn.
 */
package com.melrivel.match.livekit.mode.audio.impview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garsatix.manager.base.activity.BaseActivity;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.match.MatchRoomInfoBean;
import com.melrivel.common.entity.match.info.MatchSortBean;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.audios.MatchAudiosFireData;
import com.melrivel.match.livekit.common.component.skin.uitl.AngleUitls;
import com.melrivel.match.livekit.common.component.skin.uitl.SkinManager;
import com.melrivel.match.livekit.common.manager.LivePopViewManager;
import com.melrivel.match.livekit.mode.audio.context.LiveAudioContext;
import com.melrivel.match.livekit.mode.audio.impview.componentimp.LiveAudioComponentImp;
import com.melrivel.match.livekit.mode.audio.impview.protocol.LiveAudioImpViewProtocol;
import com.melrivel.match.livekit.mode.audio.impview.viewhelper.LiveAudioImpViewHelper;
import com.melrivel.match.livekit.mvp.impview.LiveBaseImpView;

import java.util.List;

public class LiveAudioMatchImpView extends LiveBaseImpView<LiveAudioMatchImpView ,LiveAudioContext,LiveAudioImpViewHelper> implements LiveAudioImpViewProtocol {
    //视图相关
    private ImageView skinRootView ;
    /**
     * The first and second level containers are both passed to createComponents, which places
     * component views in them, and the getters expose them to callers.
     */
    private RelativeLayout rootFirstView ;
    private  RelativeLayout rootSecondView ;

    /**
     * Stays null until bindDataContext runs; onCreateComponent passes it to the helper.
     */
    private LiveAudioComponentImp mComponentImp ;

    public LiveAudioMatchImpView(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById calls in initRootView can find them; inflation must come before
        // initRootView.
        LayoutInflater.from(context).inflate(R.layout.layout_audio_imp,this);
        initRootView();
    }
    public LiveAudioMatchImpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_audio_imp,this);
        initRootView();
    }

    private void initRootView(){
        this.rootFirstView = findViewById(R.id.imp_audio_level1_view);
        this.rootSecondView = findViewById(R.id.imp_audio_level2_view);
        this.skinRootView = findViewById(R.id.iv_skin_root);
    }

    @Override
    public LiveAudioMatchImpView bindDataContext(LiveAudioContext dataContext, Context context) {
        // The component implementation is built from the same data context and Context before the
        // base class binds them.
        mComponentImp = new LiveAudioComponentImp().bindDataContext(dataContext,context);
        return super.bindDataContext(dataContext, context);
    }

    @Override
    public void onCreateComponent() {
        // mComponentImp comes from bindDataContext; if that has not run yet, null is passed here.
        mViewHelper.createComponents(getContext(),rootFirstView,rootSecondView,mComponentImp, CallEnums.CallModeType.AUDIO_MODE);
    }

    @Override
    public void onRenderPartOfComponent() {
           mViewHelper.renderPartOfComponents();
    }

    @Override
    public RelativeLayout getRootFirstView() {
        return rootFirstView;
    }

    @Override
    public RelativeLayout getRootSecondView() {
        return rootSecondView;
    }


    @Override
    public void onAResume() {
        if(mViewHelper != null){
            mViewHelper.onAResume();
            // Whether the conversation is showing decides which component gets the root-view
            // keyboard listener and closes the keyboard: the chat component if it is, otherwise
            // the input component.
            if(mViewHelper.chatComponent().isShowConversation()){
                mViewHelper.chatComponent().setListenerToRootView();
                mViewHelper.chatComponent().closeKeyboard();
            }else{
                mViewHelper.inputComponent().setListenerToRootView();
                mViewHelper.inputComponent().closeKeyboard();
            }
        }
    }

    @Override
    public void onAPause() {
        if(mViewHelper != null){
            mViewHelper.onAPause();
            // Uses the same isShowConversation check as onAResume to choose whose keyboard
            // listener to remove.
            if(mViewHelper.chatComponent().isShowConversation()){
                mViewHelper.chatComponent().removeKeyBoardLisenter();
            }else{
                mViewHelper.inputComponent().removeKeyBoardLisenter();
            }
        }
    }

    @Override
    public void showHudLoading(String str) {
        // The loading dialog appears only when the hosting context is a BaseActivity; with any
        // other context this does nothing.
        if(getContext() != null && getContext() instanceof BaseActivity) {
            ((BaseActivity)getContext()).showDialogLoading(str);
        }
    }

    @Override
    public void hiddenHudLoading() {
        if(getContext() != null && getContext() instanceof BaseActivity) {
            ((BaseActivity)getContext()).hideDialogLoading();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK results are handled, and request code 2 is the only one forwarded, to the
        // chat component when the helper and the component both exist.
        if (resultCode==Activity.RESULT_OK){
            switch (requestCode){
                case 2:
                    if(mViewHelper != null) {
                        if (mViewHelper.chatComponent() != null) {
                            mViewHelper.chatComponent().onActivityResult(requestCode, resultCode, data);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroyComponent() {
        if(mViewHelper != null) {
            mViewHelper.onDestroyAllComponent();
        }
    }

    @Override
    public void onRemoveComponentView() {
        if(mViewHelper != null) {
            mViewHelper.onRemoveComponentView();
        }
    }

    //组件通讯相关
    @Override
    public void impViewAudioComponentSetRoomId(String roomId) {
        // This and the following protocol methods dereference mViewHelper and its components
        // directly, so they may only be called after onCreateComponent.
        mViewHelper.audioComponent().setRoomId(roomId);
    }

    @Override
    public void impViewRefreshNormalListView() {
        mViewHelper.audioComponent().refreshNomalListView();
    }

    @Override
    public void impViewRefreshVoiceListView() {
        mViewHelper.audioComponent().refreshVoiceListView();
    }

    @Override
    public void impViewRefreshAnimationListView() {
        mViewHelper.audioComponent().refreshAnimationListView();
    }

    @Override
    public void impViewRefreshMuteListView() {
        mViewHelper.audioComponent().refreshMuteListView();
    }

    @Override
    public void impViewRefreshMasterData(String avatar, String nickName, String userId) {
        mViewHelper.audioComponent().refreshMasterData(avatar,nickName,userId);
    }

    @Override
    public void impViewShowMasterDefault() {
        mViewHelper.audioComponent().showMasterDefault();
    }

    @Override
    public void impViewRefreshMasterFire(String userId) {
        mViewHelper.audioComponent().refreshMasterFire(userId);
    }

    @Override
    public void impViewStartMasterAnimation(String gong) {
        mViewHelper.audioComponent().startMasterAnimation(gong);
    }

    @Override
    public void impViewRefreshMasterMoueState(boolean state) {
        mViewHelper.audioComponent().refreshMasterMoueState(state);
    }

    /**
     * Synchronized so concurrent fire updates save and refresh one at a time. The fire is saved
     * before any refresh, so the refreshed view reads the new value from the singleton. userId
     * must be non-null because equals is called on it. For example, when userId matches the
     * master, only the master fire area is refreshed. An on-wheat user refreshes the voice list,
     * and anyone else refreshes the normal list.
     */
    @Override
    public synchronized void impViewRefreshFireAndRankData(int fire, String userId, boolean flag) {
        MatchAudiosFireData.getInstance().saveFire(userId,fire);
        if(userId.equals(getDataContext().getMasterUserId())){
            mViewHelper.audioComponent().refreshMasterFire(userId);
        }else if(getDataContext().getUserManager().isUserOnWheatByUserId(userId)){
            mViewHelper.audioComponent().refreshVoiceListView();
        }else {
            mViewHelper.audioComponent().refreshNomalListView();
        }
        // Every fire update ends with a pull of the guardian sort for the current room, in the
        // same way as impViewRefreshGudianSort with isPull true.
        mViewHelper.navBarComponent().fetchOrPushGudianSort(true,getDataContext().roomId);
    }


    @Override
    public void impViewRefreshGudianSort(boolean isPull, String roomId) {
        mViewHelper.navBarComponent().fetchOrPushGudianSort(isPull,roomId);
    }

    @Override
    public void impViewNavBarRefreshListData(List<MatchSortBean> list) {
        mViewHelper.navBarComponent().refreshListData(list);
    }

    @Override
    public void impViewShowReConnectView(String title, String content, int errorCode) {
        // The base class handles the reconnect view first. Then every dialog and short pop view
        // held by the LivePopViewManager singleton is dismissed, and the chat component is hidden
        // so nothing covers the reconnect view.
        super.impViewShowReConnectView(title, content, errorCode);
        LivePopViewManager.getInstance().dismissAllDialog();
       LivePopViewManager.getInstance().dismissAllShortPopView();
        impViewHiddenChatComponent();
    }


    //skin相关
    @Override
    public void impViewSkinVideo(MatchRoomInfoBean.RoomSkinBean bean) {

    }

    @Override
    public void impViewSkinBg(MatchRoomInfoBean.RoomSkinBean bean) {
        // With no skin bean, the skin component gets empty image paths and the default audio
        // background is shown.
        if(bean == null){
            mViewHelper.skinComponent().setSkinData("","");
            skinRootView.setImageResource(R.mipmap.icon_audio_bg);
            return;
        }
        //检查资源文件
        mViewHelper.skinComponent().setSkinData(SkinManager.checkSkinImage(bean.getId(),bean.getTop_left_img(),SkinManager.TOP_IMAGE)
                ,SkinManager.checkSkinImage(bean.getId(),bean.getBottom_img(),SkinManager.BOTTOM_IMAGE));//顶部背景图、、、底部左下角

        // 设置渐变色
        int[] colors = new int[2];
        // Color.parseColor throws if a color string cannot be parsed; the default audio
        // background is shown instead.
        try {
            colors[0] = Color.parseColor(bean.getStart_color());
            colors[1] = Color.parseColor(bean.getEnd_color());
        } catch (RuntimeException e) {
            // The top and bottom skin images set above are kept; only the background falls back to
            // the default.
            skinRootView.setImageResource(R.mipmap.icon_audio_bg);
            return;
        }
        // AngleUitls.getAngle turns the bean's angle into the gradient orientation, running from
        // the start color to the end color.
        GradientDrawable mGradientDrawable = new GradientDrawable(AngleUitls.getAngle(bean.getAngle()), colors);
        skinRootView.setImageDrawable(mGradientDrawable);
    }

    @Override
    public void impViewSkinDown(MatchRoomInfoBean.RoomSkinBean bean) {
        // Downloading the bean's skin files is left to the skin component; unlike impViewSkinBg,
        // this method has no branch of its own for a null bean.
        mViewHelper.skinComponent().downSkinFiles(bean);
    }
}
