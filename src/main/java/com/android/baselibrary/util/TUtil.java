package com.android.baselibrary.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates an object of a class named by a generic type argument of the caller's class.
 */
public class TUtil {

    /**
     * Walks up from o's class to the first generic superclass and creates, through its no-argument
     * constructor, an instance of the class given as its i-th type argument. Returns null when
     * there is no such argument, the argument is not a concrete class, or it cannot be created.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        if (o == null) {
            return null;
        }
        Class<?> cls = o.getClass();
        while (cls != null && cls != Object.class) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                if (i < 0 || i >= args.length || !(args[i] instanceof Class)) {
                    return null;
                }
                try {
                    return (T) ((Class<?>) args[i]).newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                return null;
            }
            cls = cls.getSuperclass();
        }
        return null;
    }
}
