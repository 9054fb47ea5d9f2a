/*
 * Base helper that holds sixteen UI component fields for a live room screen and drives the
 * components through the screen's lifecycle as a group. bindDataContext stores the shared data
 * context and Context. The component fields are never assigned in this class, so each stays null
 * unless set elsewhere, and LiveBaseImpView reads them directly to forward its view calls.
 * onAResume, onAPause, onDestroyAllComponent and onRemoveComponentView each visit all sixteen
 * fields in the same fixed order and skip any that are null.
 */
package com.melrivel.match.livekit.mvp.impview;

import android.content.Context;

import com.melrivel.match.livekit.common.component.audios.LiveAudioComponent;
import com.melrivel.match.livekit.common.component.banner.LiveBannerComponent;
import com.melrivel.match.livekit.common.component.chat.LiveChatComponent;
import com.melrivel.match.livekit.common.component.empty.LiveEmptyComponent;
import com.melrivel.match.livekit.common.component.gift.LiveGiftComponent;
import com.melrivel.match.livekit.common.component.input.LiveInputComponent;
import com.melrivel.match.livekit.common.component.nabar.LiveNavBarComponent;
import com.melrivel.match.livekit.common.component.notice.LiveNoticeComponent;
import com.melrivel.match.livekit.common.component.pager.LivePagerComponent;
import com.melrivel.match.livekit.common.component.party.LivePartyComponent;
import com.melrivel.match.livekit.common.component.recommend.LiveRecommendComponent;
import com.melrivel.match.livekit.common.component.reconnect.LiveReconnectComponent;
import com.melrivel.match.livekit.common.component.screen.LiveScreenComponent;
import com.melrivel.match.livekit.common.component.skin.LiveSkinComponent;
import com.melrivel.match.livekit.common.component.transform.LiveTransformComponent;
import com.melrivel.match.livekit.common.component.video.LiveVideoComponent;
import com.melrivel.match.livekit.mvp.context.LiveBaseDataContext;

/**
 * 基类helper
 *
 */

public class LiveBaseImpViewHelper<T extends LiveBaseDataContext> {

    /**
     * Set by bindDataContext and null until then; it is the same instance the owning
     * LiveBaseImpView holds.
     */
    protected T dataContext;
    /**
     * Android Context given at binding and kept afterwards; it matches the one inside
     * LiveBaseDataContext only if the caller passes the same object.
     */
    protected Context context;

    /**
     * Being protected, these fields are reachable from LiveBaseImpView in the same package, which
     * calls into them directly; every method here treats a null field as an absent component.
     */
    protected LiveVideoComponent videoComponent;
    protected LivePagerComponent pagerComponent;
    protected LiveScreenComponent screenComponent;
    protected LiveChatComponent chatComponent;
    protected LiveNavBarComponent navBarComponent;
    protected LiveBannerComponent bannerComponent;
    protected LiveGiftComponent giftComponent;
    protected LiveInputComponent inputComponent;
    protected LiveEmptyComponent emptyComponent;
    protected LiveSkinComponent skinComponent;
    protected LiveRecommendComponent recommendComponent;
    protected LiveReconnectComponent reconnectComponent;
    protected LiveNoticeComponent noticeComponent;
    protected LivePartyComponent partyComponent;
    protected LiveTransformComponent transformComponent;
    protected LiveAudioComponent audioComponent;

    /**
     * Called from LiveBaseImpView.bindDataContext with the same arguments; it only stores them and
     * does not create or touch any component.
     */
    public void bindDataContext(T MDataContext,Context context){
        this.dataContext = MDataContext;
        this.context = context;
    }

    /**
     * Resume runs in the order nav bar, skin, video, party, pager, audio, screen, input, banner,
     * recommend, notice, gift, empty, chat, reconnect, transform. Pause, destroy and view removal
     * use this same order rather than a reversed one, which matters to any component that depends
     * on another being stopped first.
     */
    public void onAResume(){
        if (navBarComponent != null){
            navBarComponent.onResume();
        }
        if (skinComponent != null){
            skinComponent.onResume();
        }
        if (videoComponent != null){
            videoComponent.onResume();
        }
        if (partyComponent != null){
            partyComponent.onResume();
        }
        if (pagerComponent != null){
            pagerComponent.onResume();
        }
        if (audioComponent != null){
            audioComponent.onResume();
        }
        if (screenComponent != null){
            screenComponent.onResume();
        }
        if (inputComponent != null){
            inputComponent.onResume();
        }
        if (bannerComponent != null){
            bannerComponent.onResume();
        }
        if (recommendComponent != null){
            recommendComponent.onResume();
        }
        if (noticeComponent != null){
            noticeComponent.onResume();
        }
        if (giftComponent != null){
            giftComponent.onResume();
        }
        if (emptyComponent != null){
            emptyComponent.onResume();
        }
        if (chatComponent != null){
            chatComponent.onResume();
        }
        if (reconnectComponent != null){
            reconnectComponent.onResume();
        }
        // Transform comes last in every pass, after reconnect.
        if (transformComponent != null){
            transformComponent.onResume();
        }
    }

    /**
     * Mirrors onAResume component by component; both read the same fields, so a component skipped
     * here is also skipped on resume.
     */
    public void onAPause(){
        if (navBarComponent != null){
            navBarComponent.onPause();
        }
        if (skinComponent != null){
            skinComponent.onPause();
        }
        if (videoComponent != null){
            videoComponent.onPause();
        }
        if (partyComponent != null){
            partyComponent.onPause();
        }
        if (pagerComponent != null){
            pagerComponent.onPause();
        }
        if (audioComponent != null){
            audioComponent.onPause();
        }
        if (screenComponent != null){
            screenComponent.onPause();
        }
        if (inputComponent != null){
            inputComponent.onPause();
        }
        if (bannerComponent != null){
            bannerComponent.onPause();
        }
        if (recommendComponent != null){
            recommendComponent.onPause();
        }
        if (noticeComponent != null){
            noticeComponent.onPause();
        }
        if (giftComponent != null){
            giftComponent.onPause();
        }
        if (emptyComponent != null){
            emptyComponent.onPause();
        }
        if (chatComponent != null){
            chatComponent.onPause();
        }
        if (reconnectComponent != null){
            reconnectComponent.onPause();
        }
        if (transformComponent != null){
            transformComponent.onPause();
        }
    }

    /**
     * Calls onDestroyComponent on each present component but leaves the fields set, so the
     * components stay referenced and a later onAResume would still reach them.
     */
    public void onDestroyAllComponent(){
        if (navBarComponent != null){
            navBarComponent.onDestroyComponent();
        }
        if (skinComponent != null){
            skinComponent.onDestroyComponent();
        }
        if (videoComponent != null){
            videoComponent.onDestroyComponent();
        }
        if (partyComponent != null){
            partyComponent.onDestroyComponent();
        }
        if (pagerComponent != null){
            pagerComponent.onDestroyComponent();
        }
        if (audioComponent != null){
            audioComponent.onDestroyComponent();
        }
        if (screenComponent != null){
            screenComponent.onDestroyComponent();
        }
        if (inputComponent != null){
            inputComponent.onDestroyComponent();
        }
        if (bannerComponent != null){
            bannerComponent.onDestroyComponent();
        }
        if (recommendComponent != null){
            recommendComponent.onDestroyComponent();
        }
        if (noticeComponent != null){
            noticeComponent.onDestroyComponent();
        }
        if (giftComponent != null){
            giftComponent.onDestroyComponent();
        }
        if (emptyComponent != null){
            emptyComponent.onDestroyComponent();
        }
        if (chatComponent != null){
            chatComponent.onDestroyComponent();
        }
        if (reconnectComponent != null){
            reconnectComponent.onDestroyComponent();
        }
        if (transformComponent != null){
            transformComponent.onDestroyComponent();
        }
    }

    /**
     * Asks each present component to remove its view, separately from destroying it; none of the
     * other methods here calls it, so the owner decides whether and when to pair it with
     * onDestroyAllComponent.
     */
    public void onRemoveComponentView(){
        if (navBarComponent != null){
            navBarComponent.removeComponentView();
        }
        if (skinComponent != null){
            skinComponent.removeComponentView();
        }
        if (videoComponent != null){
            videoComponent.removeComponentView();
        }
        if (partyComponent != null){
            partyComponent.removeComponentView();
        }
        if (pagerComponent != null){
            pagerComponent.removeComponentView();
        }
        if (audioComponent != null){
            audioComponent.removeComponentView();
        }
        if (screenComponent != null){
            screenComponent.removeComponentView();
        }
        if (inputComponent != null){
            inputComponent.removeComponentView();
        }
        if (bannerComponent != null){
            bannerComponent.removeComponentView();
        }
        if (recommendComponent != null){
            recommendComponent.removeComponentView();
        }
        if (noticeComponent != null){
            noticeComponent.removeComponentView();
        }
        if (giftComponent != null){
            giftComponent.removeComponentView();
        }
        if (emptyComponent != null){
            emptyComponent.removeComponentView();
        }
        if (chatComponent != null){
            chatComponent.removeComponentView();
        }
        if (reconnectComponent != null){
            reconnectComponent.removeComponentView();
        }
        if (transformComponent != null){
            transformComponent.removeComponentView();
        }
    }

}
