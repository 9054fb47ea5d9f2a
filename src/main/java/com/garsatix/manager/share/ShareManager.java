/*
 * Builds WeChat share messages and hands them to the app-wide IWXAPI. Links go to a chat or to
 * Moments through shareWebPage, and local files go only to a chat. All three paths meet in send,
 * which checks the client and reports the outcome through ISendWxCallBack on the calling thread.
 * getPic is a separate blocking helper that downloads an image into a Bitmap.
 */
package com.garsatix.manager.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.baselibrary.BaseApplication;
import com.melrivel.common.entity.person.ShareBean;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXFileObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信分享: 分享链接到好友或朋友圈, 分享文件到好友
 */
public class ShareManager {

    /**
     * 分享请求的发送结果
     */
    public interface ISendWxCallBack {
        void onSendSucess();

        void onError(String msg);
    }

    /**
     * 分享链接给微信好友
     */
    public static void shareWxToFriend(ShareBean.ShareInfo shareInfo, ISendWxCallBack callBack) {
        shareWebPage(shareInfo, SendMessageToWX.Req.WXSceneSession, callBack);
    }

    /**
     * 分享链接到朋友圈
     */
    public static void shareWxToCircle(ShareBean.ShareInfo shareInfo, ISendWxCallBack callBack) {
        shareWebPage(shareInfo, SendMessageToWX.Req.WXSceneTimeline, callBack);
    }

    /**
     * 分享本地文件给微信好友
     */
    public static void shareWxToFriendFile(ShareBean.ShareInfo shareInfo, String filePath, ISendWxCallBack callBack) {
        WXMediaMessage message = new WXMediaMessage(new WXFileObject(filePath));
        message.title = shareInfo.getTitle();
        message.description = shareInfo.getInfo();
        send(message, SendMessageToWX.Req.WXSceneSession, callBack);
    }

    private static void shareWebPage(ShareBean.ShareInfo shareInfo, int scene, ISendWxCallBack callBack) {
        // A missing shareInfo ends with onError before the WeChat API is touched.
        if (shareInfo == null) {
            callBack.onError("获取分享信息失败");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareInfo.getUrl();
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = shareInfo.getTitle();
        message.description = shareInfo.getInfo();
        send(message, scene, callBack);
    }

    private static void send(WXMediaMessage message, int scene, ISendWxCallBack callBack) {
        IWXAPI api = BaseApplication.getInstance().getWeChatApi();
        // A missing API instance and an uninstalled client both give the same not-installed
        // message.
        if (api == null || !api.isWXAppInstalled()) {
            callBack.onError("您还未安装微信客户端");
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        req.scene = scene;
        // sendReq's result only says whether the request was handed to WeChat; it does not say
        // whether the user finished sharing.
        if (api.sendReq(req)) {
            callBack.onSendSucess();
        } else {
            callBack.onError("分享失败");
        }
    }

    /**
     * 下载图片(在子线程调用), 失败时返回null
     */
    public static Bitmap getPic(String url) {
        HttpURLConnection connection = null;
        try {
            // Blocks the calling thread, with a 15-second limit for the connect and for each read,
            // so it must run off the main thread.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream inputStream = connection.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image, so a null result
            // can mean a network error or bad data.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Disconnect runs on both the success path and the failure path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
