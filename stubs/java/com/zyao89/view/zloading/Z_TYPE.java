// Stand-in for ZLoading (com.zyao89:zloading, not served by any registry): the kinds of loading
// animation; only the single circle is used.
package com.zyao89.view.zloading;

public enum Z_TYPE {
    SINGLE_CIRCLE
}
