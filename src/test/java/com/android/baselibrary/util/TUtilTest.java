/*
 * Checks TUtil.getT, which takes an object and an index into the type arguments of its generic
 * superclass and gives back a new instance of the class found there. The nested classes each set
 * up one case: concrete arguments, a subclass that adds no type arguments, a raw superclass, a
 * type variable, and an index past the last argument; a plain Object is the final case. Every case
 * except the first two must give null.
 */
package com.android.baselibrary.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TUtilTest {

    public static class Presenter {
    }

    public static class Helper {
    }

    static class Base<P, V, H> {
    }

    static class Screen extends Base<Presenter, String, Helper> {
    }

    /** A screen that extends another screen without type arguments of its own. */
    static class SubScreen extends Screen {
    }

    static class RawScreen extends Base {
    }

    static class GenericScreen<P> extends Base<P, String, Helper> {
    }

    @Test
    public void createsTheClassGivenAtTheIndex() {
        Object presenter = TUtil.getT(new Screen(), 0);
        Object helper = TUtil.getT(new Screen(), 2);
        assertTrue(presenter instanceof Presenter);
        assertTrue(helper instanceof Helper);
        // String's no-argument constructor gives the empty string, so index 1 of Screen yields "".
        assertEquals("", TUtil.<String>getT(new Screen(), 1));
    }

    @Test
    public void looksUpThroughPlainSubclasses() {
        assertTrue(TUtil.getT(new SubScreen(), 0) instanceof Presenter);
    }

    @Test
    public void givesNullWhenThereIsNoClassToCreate() {
        assertNull(TUtil.getT(new RawScreen(), 0));
        assertNull(TUtil.getT(new GenericScreen<Presenter>(), 0));
        assertNull(TUtil.getT(new Screen(), 5));
        assertNull(TUtil.getT(new Object(), 0));
    }
}
