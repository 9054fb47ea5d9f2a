/*
 * Base class that stores the CallAdapterContext passed to bindWorkContext and hands it to
 * subclasses through getAdapterContext. It returns itself cast to T so that binding can be chained
 * with further calls.
 */
package com.melrivel.calllib.adapter.context;

//支持Context的基类，持有绑定的context, 方便调用context
public class CallBindAdapterContextImpl<T> implements ICallBindAdapterContext<T> {

    /////////////////////////////////////
    // Member Variables
    /////////////////////////////////////
    //绑定的上下文
    private CallAdapterContext mAdapterContext;

    /////////////////////////////////////
    // Private Methods
    /////////////////////////////////////
    private void setAdapterContext(CallAdapterContext context) {
        mAdapterContext = context;
    }


    /**
     * Returns null until bindWorkContext has been called.
     */
    protected CallAdapterContext getAdapterContext() {
        return mAdapterContext;
    }

    /////////////////////////////////////
    // ICallBindAdapterContext Methods
    /////////////////////////////////////

    @Override
    public T bindWorkContext(CallAdapterContext context) {
        this.setAdapterContext(context);
        // This is an unchecked cast and holds only when T is the implementing class itself;
        // otherwise the caller's assignment fails with ClassCastException.
        return (T) this;
    }
}
