package com.garsatix.manager.net.http;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Subscriber handed to Flowable.subscribeWith. The bodies are empty: requesters subclass it (or
 * wrap their callbacks in it) and keep it to dispose the request later.
 */
public class Subscription extends DisposableSubscriber<Object> {

    @Override
    public void onNext(Object o) {
    }

    @Override
    public void onError(Throwable t) {
    }

    @Override
    public void onComplete() {
    }
}
