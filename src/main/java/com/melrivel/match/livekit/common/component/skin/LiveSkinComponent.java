/*
 * Places the room skin decoration images, a top-left one and a bottom one, over the room view.
 * createComponent inflates the layout, adds it to the root and hides both images. setSkinData then
 * shows each image from a local file or a URL. downSkinFiles hands the URLs to SkinManager, which
 * caches them to disk for checkSkinImage to return on a later visit.
 */
package com.melrivel.match.livekit.common.component.skin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.baselibrary.util.GlideUtils;
import com.melrivel.calllib.config.CallEnums;
import com.melrivel.common.entity.match.MatchRoomInfoBean;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.LiveBaseComponent;
import com.melrivel.match.livekit.common.component.LiveBaseParam;
import com.melrivel.match.livekit.common.component.skin.uitl.SkinManager;

import java.io.File;

/**
 * 房间皮肤：左上角装饰图与底部装饰图
 */
public class LiveSkinComponent extends LiveBaseComponent<LiveBaseParam, LiveSkinComponentListener> {

    private RelativeLayout skinRootView;
    private ImageView topImageView;
    private ImageView bottomImageView;

    public LiveSkinComponent(ViewGroup rootView, Context context, LiveSkinComponentListener listener, CallEnums.CallModeType modeType) {
        super(rootView, context, listener, modeType);
    }

    @Override
    protected void createComponent(boolean isRecreate, LiveBaseParam params) {
        // Inflated without attaching, then the inner root is added by hand on the next lines, so
        // only that view joins rootView.
        View view = LayoutInflater.from(context).inflate(R.layout.match_skin_layout, rootView, false);
        skinRootView = view.findViewById(R.id.match_skin_root_view);
        topImageView = view.findViewById(R.id.match_skin_top_img);
        bottomImageView = view.findViewById(R.id.match_skin_bottom_img);
        rootView.addView(skinRootView);
        // Empty strings hide both images until real skin data arrives.
        setSkinData("", "");
    }

    @Override
    public View componentView() {
        return skinRootView;
    }

    /**
     * @param topImg    左上角图片（本地路径或网络地址），空则隐藏
     * @param bottomImg 底部图片，空则隐藏
     */
    public void setSkinData(String topImg, String bottomImg) {
        // A call before createComponent has run is ignored, because the image views do not exist
        // yet.
        if (skinRootView == null) return;
        loadImage(topImageView, topImg);
        loadImage(bottomImageView, bottomImg);
    }

    /**
     * An empty or null path hides the view. Any other string is first checked as a file path on
     * disk, so a path returned by SkinManager.checkSkinImage loads the cached file, and any other
     * string goes to Glide as a URL.
     */
    private void loadImage(ImageView imageView, String path) {
        if (TextUtils.isEmpty(path)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        File file = new File(path);
        if (file.exists()) {
            GlideUtils.getInstance().LoadContextBitmap(context, file, imageView, 0, 0);
        } else {
            GlideUtils.getInstance().LoadContextBitmap(context, path, imageView, 0, 0);
        }
    }

    /**
     * 下载皮肤图片，下次进入房间使用本地文件
     */
    public void downSkinFiles(MatchRoomInfoBean.RoomSkinBean bean) {
        // Both images are queued under the same skin id and differ only by type, so each one gets
        // its own cache file.
        if (bean == null) return;
        SkinManager.downSkinImage(bean.getId(), bean.getTop_left_img(), SkinManager.TOP_IMAGE);
        SkinManager.downSkinImage(bean.getId(), bean.getBottom_img(), SkinManager.BOTTOM_IMAGE);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroyComponent() {
        // Only the listener is released; the views stay in rootView.
        listener = null;
    }
}
