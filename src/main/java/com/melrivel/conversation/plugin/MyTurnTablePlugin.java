/*
 * Adds a button titled 幸运转盘 to the chat extension panel. A tap hands control to the conversation
 * fragment's clickTurnBanner, and because no activity is started, onActivityResult does nothing.
 */
package com.melrivel.conversation.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.melrivel.common.AppCommon;
import com.melrivel.conversation.R;
import com.melrivel.conversation.fragment.ConversationFragmentEx;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class MyTurnTablePlugin implements IPluginModule {

    public MyTurnTablePlugin() {
        super();
    }


    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_ext_plugin_turn_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "幸运转盘";
    }

    @Override
    public void onClick(final Fragment currentFragment, RongExtension extension) {
        // Taps within the 800 ms window are dropped.
        if (AppCommon.isFastDoubleClick( 800))return;

        // The cast requires the plugin to sit on a ConversationFragmentEx; on any other fragment
        // it throws ClassCastException.
        ConversationFragmentEx etc = (ConversationFragmentEx) currentFragment;
        etc.clickTurnBanner();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
