/*
 * Sends follow and unfollow requests for another user and reports each success back to the
 * attached ISingleVideoView. makeFocus is the single entry point: it checks connectivity and the
 * id, then routes to one of four private senders chosen by the current toggle state and by whether
 * the logged-in account is UserType.NOMAL_USER. Each sender strips a five-character prefix from
 * the id, issues the matching NetService request through requestDateNoLog, and on success passes
 * the unmodified id to the view. Failure and network-error callbacks are empty, so the view hears
 * only about successes.
 */
package com.melrivel.callkit.module.video.presenter;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.util.NetWorkUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.garsatix.manager.base.BaseCallBack;
import com.garsatix.manager.base.BasePresenter;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.sign.OpensnsException;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.callkit.module.video.iview.ISingleVideoView;

public class SingleVideoPresenter extends BasePresenter<ISingleVideoView>
{
    /**
     * isFocus is the current state, so true leads to a removal and false to an addition. Nothing
     * happens when userId is null or empty, and nothing is sent while offline.
     */
    public void makeFocus(boolean isFocus, final String userId)
    {
        // Offline calls end here after a toast, before any request is built.
        if (!NetWorkUtils.isNetworkConnected(BaseApplication.getInstance()))
        {
            ToastUtil.showToast("网络连接失败");
            return;
        }

        if (userId != null && userId.length() > 0)
        {
            if (isFocus)
            {
                // 取消关注
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER)
                {
                    userfocusDel(userId);
                }
                else
                {
                    girlfocusDel(userId);
                }
            }
            else
            {
                // 添加关注
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER)
                {
                    userfocusAdd(userId);
                }
                else
                {
                    girlfocusAdd(userId);
                }
            }
        }
    }

    /**
     * Holds no resources of its own, so there is nothing to release here.
     */
    @Override
    public void onDestroy()
    {
    }

    /**
     * Removes the "user_" marker before sending; for example "user_42" becomes "42". substring(5)
     * drops the first five characters wherever contains matched, so the marker is expected at the
     * start.
     */
    private void girlfocusAdd(final String userId)
    {
        String focusId = userId;
        if (focusId.contains("user_"))
        {
            focusId = focusId.substring(5);
        }
        try
        {
            // girlfocusAdd can throw OpensnsException while building the request, in which case
            // the stack trace is printed and nothing is sent.
            requestDateNoLog(NetService.getInstance().girlfocusAdd(focusId), new BaseCallBack()
            {
                @Override
                public void onSuccess(Object response)
                {
                    // The view can be null when the response arrives, so it is checked before use.
                    if (iView != null)
                    {
                        // The view gets the original id with its prefix, not the stripped focusId
                        // sent to the server.
                        iView.onAddFocusSuccess(userId);
                    }
                }

                @Override
                public void onFaild(Object errorEvent)
                {
                }

                @Override
                public void onNetWorkError(String errorMsg)
                {
                }
            });
        }
        catch (OpensnsException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as girlfocusAdd, but for removal, and it reports through onRemoveFocusSuccess.
     */
    private void girlfocusDel(final String userId)
    {
        String focusId = userId;
        if (focusId.contains("user_"))
        {
            focusId = focusId.substring(5);
        }
        try
        {
            requestDateNoLog(NetService.getInstance().girlfocusDel(focusId), new BaseCallBack()
            {
                @Override
                public void onSuccess(Object response)
                {
                    if (iView != null)
                    {
                        iView.onRemoveFocusSuccess(userId);
                    }
                }

                @Override
                public void onFaild(Object errorEvent)
                {
                }

                @Override
                public void onNetWorkError(String errorMsg)
                {
                }
            });
        }
        catch (OpensnsException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors girlfocusAdd for normal users, stripping "girl_" instead; "girl_7" is sent as "7".
     */
    private void userfocusAdd(final String girlId)
    {
        String focusId = girlId;
        if (focusId.contains("girl_"))
        {
            focusId = focusId.substring(5);
        }
        try
        {
            requestDateNoLog(NetService.getInstance().userfocusAdd(focusId), new BaseCallBack()
            {
                @Override
                public void onSuccess(Object response)
                {
                    if (iView != null)
                    {
                        iView.onAddFocusSuccess(girlId);
                    }
                }

                @Override
                public void onFaild(Object errorEvent)
                {
                }

                @Override
                public void onNetWorkError(String errorMsg)
                {
                }
            });
        }
        catch (OpensnsException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Removal counterpart of userfocusAdd, with the same "girl_" stripping and the same
     * original-id callback.
     */
    private void userfocusDel(final String girlId)
    {
        String focusId = girlId;
        if (focusId.contains("girl_"))
        {
            focusId = focusId.substring(5);
        }
        try
        {
            requestDateNoLog(NetService.getInstance().userfocusDel(focusId), new BaseCallBack()
            {
                @Override
                public void onSuccess(Object response)
                {
                    if (iView != null)
                    {
                        iView.onRemoveFocusSuccess(girlId);
                    }
                }

                @Override
                public void onFaild(Object errorEvent)
                {
                }

                @Override
                public void onNetWorkError(String errorMsg)
                {
                }
            });
        }
        catch (OpensnsException e)
        {
            e.printStackTrace();
        }
    }
}
