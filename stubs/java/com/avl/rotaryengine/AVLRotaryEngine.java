// Stand-in for the Antiy AVL security engine SDK (not served by any registry): there is no engine
// here, so init reports failure (non-zero).
package com.avl.rotaryengine;

import android.content.Context;

public class AVLRotaryEngine {

    public static int init(Context context) {
        return -1;
    }
}
