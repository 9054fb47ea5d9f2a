/*
 * Routers asks for the callback again on every open, so each route can get a new one.
 */
package com.garsatix.manager.router.core;

/**
 * 由Application实现, 提供全局的路由回调
 */
public interface RouterCallbackProvider {
    RouterCallback provideRouterCallback();
}
