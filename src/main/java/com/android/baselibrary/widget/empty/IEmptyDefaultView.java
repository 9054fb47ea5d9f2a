package com.android.baselibrary.widget.empty;

/**
 * Told when the user taps an EmptyDefaultView that shows an error.
 */
public interface IEmptyDefaultView {
    void onErrorClickRefresh();
}
