// Stand-in for the RongIM SDK (not served by any registry): what the input bar reports to its
// conversation screen.
package io.rong.imkit;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public interface IExtensionClickListener {
    void onSendToggleClick(View v, String text);

    void onSwitchToggleClick(View v, ViewGroup container);

    void onVoiceInputToggleTouch(View v, MotionEvent event);

    void onEmoticonToggleClick(View v, ViewGroup container);

    void onPluginToggleClick(View v, ViewGroup container);

    void onExtensionExpanded(int height);

    void onExtensionCollapsed();
}
