/*
 * Contract for objects that bind a CallAdapterContext and return themselves as T.
 */
package com.melrivel.calllib.adapter.context;

public interface ICallBindAdapterContext<T> {
    //绑定CallAdapterContext
    T bindWorkContext(CallAdapterContext context);
}
