/*
 * Empty base type for render parameters, used as the bound of the component's P.
 */
package com.melrivel.match.livekit.common.component;

/**
 * 组件渲染参数基类
 */
public class LiveBaseParam {

    public LiveBaseParam() {
    }
}
