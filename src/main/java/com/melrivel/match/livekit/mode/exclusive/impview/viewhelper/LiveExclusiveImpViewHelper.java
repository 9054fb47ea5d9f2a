/*
 * Creates the exclusive-mode room's ten UI components, seven in the top layout and three in the
 * bottom, and returns each through its own getter. createComponents must run before
 * renderPartOfComponents or any getter, because only createComponents assigns the component
 * fields. Rendering then reads the room name and the isMaster flag from the base helper's
 * dataContext. It chains components by view id, so later components are built from the views of
 * earlier ones.
 */
package com.melrivel.match.livekit.mode.exclusive.impview.viewhelper;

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
import com.melrivel.match.livekit.common.component.screen.LiveScreenComponent;
import com.melrivel.match.livekit.common.component.screen.LiveScreenParam;
import com.melrivel.match.livekit.common.component.skin.LiveSkinComponent;
import com.melrivel.match.livekit.common.component.video.LiveVideoComponent;
import com.melrivel.match.livekit.common.component.video.LiveVideoParam;
import com.melrivel.match.livekit.mode.exclusive.context.LiveExclusiveContext;
import com.melrivel.match.livekit.mode.exclusive.impview.componentimp.LiveExclusiveComponentImp;
import com.melrivel.match.livekit.mvp.impview.LiveBaseImpViewHelper;

public class LiveExclusiveImpViewHelper extends LiveBaseImpViewHelper<LiveExclusiveContext> {
   /**
    * TOP - Layout 的 Component
    */
   public LiveNavBarComponent navBarComponent() {
      // Returns null until createComponents has assigned the field, and the same holds for every
      // getter below.
      return navBarComponent;
   }

   public LiveSkinComponent skinComponent() {
      return skinComponent;
   }

   public LiveVideoComponent videoComponent() {
      return videoComponent;
   }

   public LiveScreenComponent screenComponent() {
      return screenComponent;
   }

   public LiveInputComponent inputComponent() {
      return inputComponent;
   }

   public LiveBannerComponent bannerComponent() {
      return bannerComponent;
   }

   public LiveNoticeComponent noticeComponent() {
      return noticeComponent;
   }

   /**
    * BOTTOM - Layout 的 Component
    */
   public LiveGiftComponent giftComponent() {
      return giftComponent;
   }

   public LiveEmptyComponent emptyComponent() {
      return emptyComponent;
   }

   public LiveChatComponent chatComponent() {
      return chatComponent;
   }

   /**
    * Every component gets the same Context, componentImp callback and callModeType. Only the
    * parent layout differs, and that decides whether the component goes in the top or the bottom
    * area. Calling this again replaces all ten instances with new ones.
    */
   public void createComponents(Context mContext,RelativeLayout topLayout,RelativeLayout bottomLayout,LiveExclusiveComponentImp componentImp, CallEnums.CallModeType callModeType) {
      navBarComponent = new LiveNavBarComponent(topLayout,mContext,componentImp,callModeType);
      skinComponent = new LiveSkinComponent(topLayout,mContext,componentImp,callModeType);
      videoComponent = new LiveVideoComponent(topLayout,mContext,componentImp,callModeType);
      screenComponent = new LiveScreenComponent(topLayout,mContext,componentImp,callModeType);
      inputComponent = new LiveInputComponent(topLayout,mContext,componentImp,callModeType);
      bannerComponent = new LiveBannerComponent(topLayout,mContext,componentImp,callModeType);
      noticeComponent = new LiveNoticeComponent(topLayout,mContext,componentImp,callModeType);
      giftComponent = new LiveGiftComponent(bottomLayout,mContext,componentImp,callModeType);
      emptyComponent = new LiveEmptyComponent(bottomLayout,mContext,componentImp,callModeType);
      chatComponent = new LiveChatComponent(bottomLayout,mContext,componentImp,callModeType);
   }

   public void renderPartOfComponents() {
      // navBar renders first because the video and banner params below are built from its
      // componentView id.
      navBarComponent.renderComponent(false,new LiveNavBarParam(dataContext.roomName));
      skinComponent.renderComponent(false,new LiveBaseParam());
      videoComponent.renderComponent(false,new LiveVideoParam(navBarComponent.componentView().getId()));
      // showExclusive and initRefreshUserState run right after the video render. The same
      // dataContext.isMaster value is also passed to screen, input and chat, so all four get the
      // same role.
      videoComponent.showExclusive();
      videoComponent.initRefreshUserState(dataContext.isMaster);
      // Screen is built from the video component's view id, so video has to be rendered before it.
      screenComponent.renderComponent(false,new LiveScreenParam(videoComponent.componentView().getId(),0,dataContext.isMaster));
      inputComponent.renderComponent(false,new LiveInputParam(dataContext.isMaster));
      bannerComponent.renderComponent(false,new LiveBannerParam(navBarComponent.componentView().getId()));
      noticeComponent.renderComponent(false,new LiveBaseParam());

      // The bottom-layout components follow. Chat comes last because its param takes the
      // inputComponent instance set up above.
      giftComponent.renderComponent(false,new LiveGiftParam());
      emptyComponent.renderComponent(false,new LiveBaseParam());
      chatComponent.renderComponent(false,new LiveChatParam(dataContext.isMaster,inputComponent));
   }
}
