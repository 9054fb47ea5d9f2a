package com.melrivel.callkit.module.base;

import android.content.Context;
import android.view.ViewGroup;

import com.melrivel.calllib.config.CallEnums;

/**
 * What every single-call module holds: its context, the call screen's root view and the media
 * type of the call.
 */
public interface ISingleBaseModule {
    Context context();

    ViewGroup rootView();

    CallEnums.CallMediaType mediaType();
}
