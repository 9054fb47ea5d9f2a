// Stand-in for ActivityRouter's annotations (com.github.mzule.activityrouter:annotation, not served by
// any registry): the URLs ("huhuspeed://module/page") an activity opens for. Kept at run time: the
// project's own Routers reads it from the manifest's activities.
package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Router {
    String[] value();
}
