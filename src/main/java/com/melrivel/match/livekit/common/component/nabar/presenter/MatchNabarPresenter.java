/*
 * Fetches the voice room gift sort for a room id through LiveService and hands the resulting
 * MatchSortListBean to the view given at construction. requestData from the base presenter runs
 * the request and calls back into the anonymous BaseCallBack. onSuccess casts the result and calls
 * refreshAudioGuardianData, then also pushAudioGuardianData when isSend is true.
 */
package com.melrivel.match.livekit.common.component.nabar.presenter;

import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.net.sign.OpensnsException;
import com.melrivel.common.entity.match.list.MatchSortListBean;
import com.melrivel.match.liveapi.LiveService;
import com.melrivel.match.livekit.common.component.LiveBaseComponentPresenter;
import com.melrivel.match.livekit.common.component.nabar.iview.IMatchNaberView;

public class MatchNabarPresenter extends LiveBaseComponentPresenter {

    private IMatchNaberView iMatchNaberView;

    public MatchNabarPresenter(IMatchNaberView iMatchNaberView){
        this.iMatchNaberView = iMatchNaberView;
    }

    /**
     * Failure and network-error callbacks are empty, so the view keeps its previous data. An
     * OpensnsException thrown by the request call is only printed.
     */
    public void voiceRoomGiftSort(final String rid, final boolean isSend){
        try {
            requestData(LiveService.getInstance().voiceRoomGiftSort(rid), new BaseCallBack() {
                @Override
                public void onSuccess(Object result) {
                    MatchSortListBean data = (MatchSortListBean) result;
                    if(iMatchNaberView != null){
                        iMatchNaberView.refreshAudioGuardianData(data);
                        // Refresh runs before push, so the view has the new data in place before
                        // it is pushed.
                        if(isSend){
                            iMatchNaberView.pushAudioGuardianData(data);
                        }
                    }
                }

                @Override
                public void onFaild(Object message) {

                }

                @Override
                public void onNetWorkError(String message) {

                }
            });
        } catch (OpensnsException e) {
            e.printStackTrace();
        }
    }
}
