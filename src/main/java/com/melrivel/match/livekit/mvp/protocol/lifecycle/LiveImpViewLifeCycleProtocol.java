/*
 * Hooks a live-room view component exposes: create and destroy, activity results, pause and
 * resume, two root layouts and a loading overlay.
 */
package com.melrivel.match.livekit.mvp.protocol.lifecycle;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;

public interface LiveImpViewLifeCycleProtocol {

    void onCreateComponent();

    void onDestroyComponent();

    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    void onRemoveComponentView();

    void onRenderPartOfComponent();

    RelativeLayout getRootFirstView();

    RelativeLayout getRootSecondView();

    void onAPause();

    void onAResume();

    void showHudLoading(String message);

    void hiddenHudLoading();

}
