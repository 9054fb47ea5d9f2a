package com.app.dynamic.event;

/**
 * A dynamic was published or removed; listeners on the tag "DynamicEvent" reload their list, from
 * page 1 when isRefreshTop is set.
 */
public class DynamicEvent {

    private boolean isRefreshTop;

    public boolean getIsRefreshTop() {
        return isRefreshTop;
    }

    public void setIsRefreshTop(boolean isRefreshTop) {
        this.isRefreshTop = isRefreshTop;
    }
}
