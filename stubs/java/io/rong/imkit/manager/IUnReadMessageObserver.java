// Stand-in for the RongIM SDK (not served by any registry): hears the unread count change.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
