/*
 * Declares callbacks that report a focus id being added or removed.
 */
package com.melrivel.callkit.module.video;

public interface ISingleVideoSubToProModule {
    void onAddFocusSuccess(String focusId);
    void onRemoveFocusSuccess(String focusId);
}
