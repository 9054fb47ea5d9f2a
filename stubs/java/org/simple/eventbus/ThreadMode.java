// Stand-in for AndroidEventBus (org.simple:androideventbus, not served by any registry): the thread a
// subscriber method is called on.
package org.simple.eventbus;

public enum ThreadMode {
    /** On the main thread (the default). */
    MAIN,
    /** On the thread that posts the event. */
    POST
}
