/*
 * Creates and first draws the party room's screen components. createComponents builds every
 * component onto one of two parent layouts, all sharing one callback object and call mode.
 * renderPartOfComponents then renders them with values read from the room data context. The
 * accessors hand out those same instances. createComponents must run before
 * renderPartOfComponents, because rendering calls a method on every component and would throw on
 * any that is still null.
 */
package com.melrivel.match.livekit.mode.party.impview.viewhelper;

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
import com.melrivel.match.livekit.common.component.party.LivePartyComponent;
import com.melrivel.match.livekit.common.component.party.LivePartyParam;
import com.melrivel.match.livekit.common.component.recommend.LiveRecommendComponent;
import com.melrivel.match.livekit.common.component.recommend.LiveRecommendParam;
import com.melrivel.match.livekit.common.component.reconnect.LiveReconnectComponent;
import com.melrivel.match.livekit.common.component.screen.LiveScreenComponent;
import com.melrivel.match.livekit.common.component.screen.LiveScreenParam;
import com.melrivel.match.livekit.common.component.skin.LiveSkinComponent;
import com.melrivel.match.livekit.common.component.video.LiveVideoComponent;
import com.melrivel.match.livekit.mode.party.context.LivePartyContext;
import com.melrivel.match.livekit.mode.party.impview.componentimp.LivePartyComponentImp;
import com.melrivel.match.livekit.mvp.impview.LiveBaseImpViewHelper;

/**
 * 聚会派对Imp ViewHelper类
 */
public class LivePartyImpViewHelper extends LiveBaseImpViewHelper<LivePartyContext> {


    /**
     * Each accessor returns the inherited field of the same name as it stands. Each is null until
     * createComponents has run, and a later call to createComponents replaces what it returns.
     */
    public LiveNavBarComponent navBarComponent(){return navBarComponent;}
    public LiveSkinComponent skinComponent(){return skinComponent;}
    public LiveVideoComponent videoComponent(){return videoComponent;}
    public LivePartyComponent partyComponent(){return partyComponent;}
    public LiveScreenComponent screenComponent(){return screenComponent;}
    public LiveInputComponent inputComponent(){return inputComponent;}
    public LiveBannerComponent bannerComponent(){return bannerComponent;}
    public LiveRecommendComponent recommendComponent(){return recommendComponent;}
    public LiveNoticeComponent noticeComponent(){return noticeComponent;}
    public LiveGiftComponent giftComponent(){return giftComponent;}
    public LiveEmptyComponent emptyComponent(){return emptyComponent;}
    public LiveChatComponent chatComponent(){return chatComponent;}
    public LiveReconnectComponent reconnectComponent(){return reconnectComponent;}

    public LivePartyImpViewHelper() {
        super();
    }

    /**
     * Every call assigns fresh instances to all twelve inherited component fields, so calling it
     * again drops the earlier components instead of reusing them. The first eight attach to
     * layoutAll; gift, empty, chat and reconnect attach to layoutLive. All of them share
     * componentImp and callMode, so events from any component reach the same componentImp.
     */
    public void createComponents(Context context, RelativeLayout layoutAll, RelativeLayout layoutLive, LivePartyComponentImp componentImp, CallEnums.CallModeType callMode){
        //初始化这些组件
        navBarComponent = new LiveNavBarComponent(layoutAll,context,componentImp,callMode);
        skinComponent = new LiveSkinComponent(layoutAll,context,componentImp,callMode);
        partyComponent = new LivePartyComponent(layoutAll,context,componentImp,callMode);
        screenComponent = new LiveScreenComponent(layoutAll,context,componentImp,callMode);
        bannerComponent = new LiveBannerComponent(layoutAll,context,componentImp,callMode);
        inputComponent = new LiveInputComponent(layoutAll,context,componentImp,callMode);
        recommendComponent = new LiveRecommendComponent(layoutAll,context,componentImp,callMode);
        noticeComponent = new LiveNoticeComponent(layoutAll,context,componentImp,callMode);
        giftComponent = new LiveGiftComponent(layoutLive,context,componentImp,callMode);
        emptyComponent = new LiveEmptyComponent(layoutLive,context,componentImp,callMode);
        chatComponent = new LiveChatComponent(layoutLive,context,componentImp,callMode);
        reconnectComponent = new LiveReconnectComponent(layoutLive,context,componentImp,callMode);
    }

    /**
     * 直播间一开始要显示的view都叫这里初始化,其他的需要时再动态初始化
     */
    public void renderPartOfComponents() {
        // dataContext has to be set before this runs, because roomName here and isMaster below are
        // read from it.
        navBarComponent.renderComponent(false,new LiveNavBarParam(dataContext.roomName));
        skinComponent.renderComponent(false,new LiveBaseParam());
        // The party component is rendered early on purpose. The screen and banner params below
        // take its view id, and initRefreshUserState runs on it right after rendering, passing
        // whether the current user is the master.
        partyComponent.renderComponent(false,new LivePartyParam(0));
        partyComponent.initRefreshUserState(dataContext.isMaster);
        screenComponent.renderComponent(false,new LiveScreenParam(partyComponent.componentView().getId(), 0,dataContext.isMaster));
        bannerComponent.renderComponent(false,new LiveBannerParam(partyComponent.componentView().getId()));
        inputComponent.renderComponent(false,new LiveInputParam(dataContext.isMaster));
        // The recommend component is given the nav bar's view id, which is why the nav bar is
        // rendered first, at the top of this method.
        recommendComponent.renderComponent(false,new LiveRecommendParam(navBarComponent.componentView().getId(),dataContext.isMaster));
        noticeComponent.renderComponent(false,new LiveBaseParam());
        giftComponent.renderComponent(false,new LiveGiftParam());
        emptyComponent.renderComponent(false,new LiveBaseParam());
        // The chat component receives the input component instance itself rather than an id, so
        // input is rendered before chat.
        chatComponent.renderComponent(false,new LiveChatParam(dataContext.isMaster,inputComponent));
        reconnectComponent.renderComponent(false,new LiveBaseParam());
    }


}
