package com.android.baselibrary.reporter;

/**
 * Watches a list and reports rows as they are seen.
 */
public interface ItemViewReporterApi {

    void setOnExposeCallback(OnExposeCallback callback);

    /**
     * Forgets what was reported and reports the rows visible now (after new data or when the page
     * shows again).
     */
    void onResume();
}
