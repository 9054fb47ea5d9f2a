package com.melrivel.callkit.page.random.ui.iview;

/**
 * The user cancelled random matching on the waiting view.
 */
public interface SingleRandomListener {
    void singleRandomCancel();
}
