/*
 * Replaces the chat panel's image button with its own icon and its own picker. After a storage
 * permission check, a tap opens a multi-select image grid in place of ImagePlugin's default
 * picker. Results come back through the hosting activity with request code 2, and this class's
 * onActivityResult only passes on to ImagePlugin.
 */
package com.melrivel.conversation.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.android.baselibrary.permisson.PermissionManager;
import com.android.baselibrary.permisson.PermissonCallBack;
import com.garsatix.manager.imagepicker.AndroidImagePicker;
import com.garsatix.manager.imagepicker.activity.ImagesGridActivity;
import com.melrivel.common.AppCommon;
import com.melrivel.conversation.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.ImagePlugin;

public class MyImagePlugin extends ImagePlugin {

    public MyImagePlugin() {
        super();
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_ext_plugin_myimage_selector);
    }

    @Override
    public void onClick(final Fragment currentFragment, RongExtension extension) {
        // A repeat tap inside the 800 ms window returns early, so the grid is not opened twice.
        if (AppCommon.isFastDoubleClick(800))
            return;
        // The grid is started only from hasPermisson.
        PermissionManager.checkStorage(currentFragment.getActivity(), new PermissonCallBack() {
            @Override
            public void hasPermisson() {
                // The picker is a shared instance, so multi-select mode has to be set on it before
                // the grid activity starts.
                AndroidImagePicker.getInstance().setSelectMode(AndroidImagePicker.Select_Mode.MODE_MULTI);
                Intent mImages = new Intent();
                mImages.putExtra("gif_size_limit", 2);
                mImages.putExtra("default_show_camera", false);
                mImages.setClass(currentFragment.getActivity(), ImagesGridActivity.class);
                // The grid is started from the activity, not the fragment, so its result reaches
                // the activity's onActivityResult with request code 2.
                currentFragment.getActivity().startActivityForResult(mImages, 2);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
