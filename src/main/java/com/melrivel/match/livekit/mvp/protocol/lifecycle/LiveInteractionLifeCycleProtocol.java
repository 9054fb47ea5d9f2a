/*
 * Lifecycle hooks for the interaction layer: creating it and dismissing every pop view.
 */
package com.melrivel.match.livekit.mvp.protocol.lifecycle;

/**
 * 交互层生命周期
 */
public interface LiveInteractionLifeCycleProtocol {

    void onCreateInteraction();

    void onDestroyAllPopView();
}
