/*
 * Shows a background image for the matchmaker seat when it has no picture. showView picks the
 * source: the bundled default when the path is empty, a local File when one exists at that path,
 * and otherwise the path string handed to GlideUtils as an address. The bundled default is passed
 * in both image-resource slots of each GlideUtils call.
 */
package com.melrivel.match.livekit.common.component.party.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.baselibrary.util.GlideUtils;
import com.melrivel.match.R;

import java.io.File;

/**
 * 红娘坑位没有画面时的默认背景（房间皮肤图，本地文件或网络地址）
 */
public class MatchPartyMasterDefaultView extends RelativeLayout {

    private ImageView bgView;

    public MatchPartyMasterDefaultView(Context context) {
        this(context, null);
    }

    public MatchPartyMasterDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.match_party_master_default_view, this);
        bgView = findViewById(R.id.match_default_bg_view);
    }

    public void showView(String bgPath) {
        if (TextUtils.isEmpty(bgPath)) {
            bgView.setImageResource(R.mipmap.icon_match_default_bg);
        } else if (new File(bgPath).exists()) {
            GlideUtils.getInstance().LoadContextBitmap(getContext(), new File(bgPath), bgView, R.mipmap.icon_match_default_bg, R.mipmap.icon_match_default_bg);
        } else {
            GlideUtils.getInstance().LoadContextBitmap(getContext(), bgPath, bgView, R.mipmap.icon_match_default_bg, R.mipmap.icon_match_default_bg);
        }
    }
}
