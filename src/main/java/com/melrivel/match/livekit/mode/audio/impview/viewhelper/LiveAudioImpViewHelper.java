/*
 * Builds and lays out the ten UI components of the audio live room for a LiveAudioContext.
 * createComponents constructs each one under one of two parent layouts, sharing the context, the
 * LiveAudioComponentImp callback and the call mode. renderPartOfComponents then renders them with
 * parameters taken from the data context and from views of components already rendered. The
 * accessors expose the same instances to the rest of the room, so createComponents has to run
 * before renderPartOfComponents or any accessor use, otherwise the component fields are still
 * null.
 */
package com.melrivel.match.livekit.mode.audio.impview.viewhelper;

import android.content.Context;
import android.widget.RelativeLayout;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.ScreenUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.match.livekit.common.component.LiveBaseParam;
import com.melrivel.match.livekit.common.component.audios.LiveAudioComponent;
import com.melrivel.match.livekit.common.component.audios.LiveAudioParam;
import com.melrivel.match.livekit.common.component.banner.LiveBannerComponent;
import com.melrivel.match.livekit.common.component.banner.LiveBannerParam;
import com.melrivel.match.livekit.common.component.chat.LiveChatComponent;
import com.melrivel.match.livekit.common.component.chat.LiveChatParam;
import com.melrivel.match.livekit.common.component.empty.LiveEmptyComponent;
import com.melrivel.match.livekit.common.component.gift.LiveGiftComponent;
import com.melrivel.match.livekit.common.component.gift.LiveGiftParam;
import com.melrivel.match.livekit.common.component.input.LiveInputComponent;
import com.melrivel.match.livekit.common.component.input.LiveInputParam;
import com.melrivel.match.livekit.common.component.nabar.LiveNavBarComponent;
import com.melrivel.match.livekit.common.component.nabar.LiveNavBarParam;
import com.melrivel.match.livekit.common.component.reconnect.LiveReconnectComponent;
import com.melrivel.match.livekit.common.component.screen.LiveScreenComponent;
import com.melrivel.match.livekit.common.component.screen.LiveScreenParam;
import com.melrivel.match.livekit.common.component.skin.LiveSkinComponent;
import com.melrivel.match.livekit.mode.audio.context.LiveAudioContext;
import com.melrivel.match.livekit.mode.audio.impview.componentimp.LiveAudioComponentImp;
import com.melrivel.match.livekit.mvp.impview.LiveBaseImpViewHelper;

public class LiveAudioImpViewHelper extends LiveBaseImpViewHelper<LiveAudioContext> {

    /*********************************************************************************************************************************/
    // Ui 子组件
    /*********************************************************************************************************************************/
    public LiveNavBarComponent navBarComponent(){return navBarComponent;}
    public LiveSkinComponent skinComponent(){return skinComponent;}
    public LiveAudioComponent audioComponent(){return audioComponent;}
    public LiveScreenComponent screenComponent(){return screenComponent;}
    public LiveInputComponent inputComponent(){return inputComponent;}
    public LiveBannerComponent bannerComponent(){return bannerComponent;}
    public LiveGiftComponent giftComponent(){return giftComponent;}
    public LiveEmptyComponent emptyComponent(){return emptyComponent;}
    public LiveChatComponent chatComponent(){return chatComponent;}
    public LiveReconnectComponent reconnectComponent(){return reconnectComponent;}

    /**
     * The first six components go under relativeLayout and the last four (gift, empty, chat,
     * reconnect) under otherRootToRelativeLayout. Calling this again replaces every instance, so
     * references already handed out by the accessors keep pointing at the old ones.
     */
    public void createComponents(Context context, RelativeLayout relativeLayout, RelativeLayout otherRootToRelativeLayout, LiveAudioComponentImp componentImp, CallEnums.CallModeType callModeType) {
        navBarComponent = new LiveNavBarComponent(relativeLayout, context,componentImp,callModeType);
        skinComponent = new LiveSkinComponent(relativeLayout, context,componentImp,callModeType);
        audioComponent = new LiveAudioComponent(relativeLayout, context,componentImp,callModeType);
        screenComponent = new LiveScreenComponent(relativeLayout, context,componentImp,callModeType);
        inputComponent = new LiveInputComponent(relativeLayout, context,componentImp,callModeType);
        bannerComponent = new LiveBannerComponent(relativeLayout, context,componentImp,callModeType);
        giftComponent = new LiveGiftComponent(otherRootToRelativeLayout, context,componentImp,callModeType);
        emptyComponent = new LiveEmptyComponent(otherRootToRelativeLayout, context,componentImp,callModeType);
        chatComponent = new LiveChatComponent(otherRootToRelativeLayout, context,componentImp,callModeType);
        reconnectComponent = new LiveReconnectComponent(otherRootToRelativeLayout, context,componentImp,callModeType);
    }

    /**
     * Order matters here. The nav bar is rendered first because the audio and banner components
     * position themselves from its view id, and audio goes before screen for the same reason.
     * Input goes before chat because the chat parameter receives the input component. Moving a
     * component ahead of the one it refers to means reading componentView() before that component
     * was rendered.
     */
    public void renderPartOfComponents() {
        navBarComponent.renderComponent(false, new LiveNavBarParam(dataContext.roomName));
        skinComponent.renderComponent(false,new LiveBaseParam());
        audioComponent.renderComponent(false,new LiveAudioParam(navBarComponent.componentView().getId()));
        // The room id is pushed right after the audio component renders, from the same data
        // context that supplied the room name to the nav bar.
        audioComponent.setRoomId(dataContext.roomId);
        // The screen component is anchored on the audio view id. It gets a 25 dp size converted to
        // pixels through ScreenUtils.dip2px with the application instance, plus the isMaster flag
        // from the data context.
        screenComponent.renderComponent(false,new LiveScreenParam(audioComponent.componentView().getId(),ScreenUtils.dip2px(BaseApplication.getInstance(),25),dataContext.isMaster));
        inputComponent.renderComponent(false,new LiveInputParam(dataContext.isMaster));
        bannerComponent.renderComponent(false,new LiveBannerParam(navBarComponent.componentView().getId()));
        giftComponent.renderComponent(false,new LiveGiftParam());
        emptyComponent.renderComponent(false,new LiveBaseParam());
        // Chat gets the input component instance itself rather than a view id, so both refer to
        // one object.
        chatComponent.renderComponent(false,new LiveChatParam(dataContext.isMaster,inputComponent));
        reconnectComponent.renderComponent(false,new LiveBaseParam());
    }
}
