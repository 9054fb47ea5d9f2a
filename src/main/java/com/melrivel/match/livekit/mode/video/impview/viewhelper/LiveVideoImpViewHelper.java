/*
 * Builds, stores and first renders the UI components of the live video screen for a
 * LiveVideoComponentImp owner. createComponents builds ten of them under the main parent layout
 * and three under the child layout, and createChatComponents adds the chat component once.
 * renderPartOfComponents then renders them with values read from the shared LiveVideoContext. The
 * component fields and dataContext are inherited, and the getters expose them to other code. Calls
 * must run in that order: rendering dereferences every component, chat included, so skipping
 * either create step fails there with a NullPointerException.
 */
package com.melrivel.match.livekit.mode.video.impview.viewhelper;

import android.content.Context;
import android.widget.RelativeLayout;

import com.melrivel.calllib.config.CallEnums;
import com.melrivel.match.livekit.common.component.LiveBaseParam;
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
import com.melrivel.match.livekit.common.component.notice.LiveNoticeComponent;
import com.melrivel.match.livekit.common.component.pager.LivePagerComponent;
import com.melrivel.match.livekit.common.component.recommend.LiveRecommendComponent;
import com.melrivel.match.livekit.common.component.recommend.LiveRecommendParam;
import com.melrivel.match.livekit.common.component.reconnect.LiveReconnectComponent;
import com.melrivel.match.livekit.common.component.screen.LiveScreenComponent;
import com.melrivel.match.livekit.common.component.screen.LiveScreenParam;
import com.melrivel.match.livekit.common.component.skin.LiveSkinComponent;
import com.melrivel.match.livekit.common.component.transform.LiveTransformComponent;
import com.melrivel.match.livekit.common.component.video.LiveVideoComponent;
import com.melrivel.match.livekit.common.component.video.LiveVideoParam;
import com.melrivel.match.livekit.mode.video.context.LiveVideoContext;
import com.melrivel.match.livekit.mode.video.impview.componentimp.LiveVideoComponentImp;
import com.melrivel.match.livekit.mvp.impview.LiveBaseImpViewHelper;

public class LiveVideoImpViewHelper extends LiveBaseImpViewHelper<LiveVideoContext> {

    /**
     * Each getter returns the inherited field as currently assigned; chatComponent is set only by
     * createChatComponents, every other field by createComponents.
     */
    public LiveNavBarComponent navBarComponent(){
        return navBarComponent;
    }

    public LiveSkinComponent skinComponent(){
        return skinComponent;
    }

    public LiveVideoComponent videoComponent(){
        return videoComponent;
    }

    public LivePagerComponent pagerComponent(){
        return pagerComponent;
    }

    public LiveScreenComponent screenComponent(){
        return screenComponent;
    }

    public LiveInputComponent inputComponent(){
        return inputComponent;
    }

    public LiveBannerComponent bannerComponent(){
        return bannerComponent;
    }

    public LiveRecommendComponent recommendComponent(){
        return recommendComponent;
    }

    public LiveNoticeComponent noticeComponent(){
        return noticeComponent;
    }

    public LiveGiftComponent giftComponent(){
        return giftComponent;
    }

    public LiveEmptyComponent emptyComponent(){
        return emptyComponent;
    }

    public LiveChatComponent chatComponent(){
        return chatComponent;
    }

    public LiveReconnectComponent reconnectComponent(){
        return reconnectComponent;
    }

    public LiveTransformComponent transformComponent(){
        return transformComponent;
    }

    /**
     * Every call builds new instances and overwrites the fields, all sharing the same context,
     * owner and callModeType; gift, empty and reconnect go into childParent, the rest into parent.
     */
    public void createComponents(Context context, RelativeLayout parent, RelativeLayout childParent, LiveVideoComponentImp owner, CallEnums.CallModeType callModeType) {
        navBarComponent = new LiveNavBarComponent(parent,context,owner,callModeType);
        skinComponent = new LiveSkinComponent(parent,context,owner,callModeType);
        videoComponent = new LiveVideoComponent(parent,context,owner,callModeType);
        pagerComponent = new LivePagerComponent(parent,context,owner,callModeType);
        screenComponent = new LiveScreenComponent(parent,context,owner,callModeType);
        inputComponent = new LiveInputComponent(parent,context,owner,callModeType);
        bannerComponent = new LiveBannerComponent(parent,context,owner,callModeType);
        recommendComponent = new LiveRecommendComponent(parent,context,owner,callModeType);
        noticeComponent = new LiveNoticeComponent(parent,context,owner,callModeType);
        transformComponent = new LiveTransformComponent(parent,context,owner,callModeType);

        giftComponent = new LiveGiftComponent(childParent,context,owner,callModeType);
        emptyComponent = new LiveEmptyComponent(childParent,context,owner,callModeType);
        reconnectComponent = new LiveReconnectComponent(childParent,context,owner,callModeType);
    }

    /**
     * The null check makes repeat calls keep the first chat component, so it is not replaced when
     * createComponents runs again; it is placed in childParent like gift, empty and reconnect.
     */
    public void createChatComponents(Context context, RelativeLayout parent, RelativeLayout childParent, LiveVideoComponentImp owner, CallEnums.CallModeType callModeType) {
        if(chatComponent == null){
            chatComponent = new LiveChatComponent(childParent,context,owner,callModeType);
        }
    }

    /**
     * Renders every component built by createComponents except the pager, plus chat, each with
     * false as the first argument. The nav bar goes first because the video, banner and recommend
     * params read its view id, and video precedes screen, whose param reads the video view id.
     */
    public void renderPartOfComponents() {
        //下拉区域
        navBarComponent.renderComponent(false,new LiveNavBarParam(dataContext.roomName));
        //皮肤
        skinComponent.renderComponent(false,new LiveBaseParam());
        //视频
        videoComponent.renderComponent(false,new LiveVideoParam(navBarComponent.componentView().getId()));
        // Passes the context's isMaster flag straight on; the same flag also feeds the screen,
        // input, recommend and chat params.
        videoComponent.initRefreshUserState(dataContext.isMaster);
        //屏幕区域
        screenComponent.renderComponent(false,new LiveScreenParam(videoComponent.componentView().getId(),0,dataContext.isMaster));
        //上拉区域
        inputComponent.renderComponent(false,new LiveInputParam(dataContext.isMaster));
        bannerComponent.renderComponent(false,new LiveBannerParam(navBarComponent.componentView().getId()));
        recommendComponent.renderComponent(false,new LiveRecommendParam(navBarComponent.componentView().getId(),dataContext.isMaster));
        noticeComponent.renderComponent(false,new LiveBaseParam());
        //子区域
        giftComponent.renderComponent(false,new LiveGiftParam());
        emptyComponent.renderComponent(false,new LiveBaseParam());
        // Chat receives the input component instance itself, so inputComponent must already have
        // been assigned by createComponents.
        chatComponent.renderComponent(false,new LiveChatParam(dataContext.isMaster,inputComponent));
        reconnectComponent.renderComponent(false,new LiveBaseParam());
        // Transform was built under parent but is rendered last, after the child-layout
        // components.
        transformComponent.renderComponent(false,new LiveBaseParam());
    }
}
