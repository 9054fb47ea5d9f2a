/*
 * Callbacks a host implements to show or hide a loading dialog while sharing, and to react once a
 * share reward succeeds.
 */
package com.melrivel.match.livekit.common.popview.share;

public interface IMatchSharePopView {

    void onUserShareSuccess();

    void hideDialogLoading();

    void showDialogLoading(String message);
}
