/*
 * Declares an empty class annotated as the activity router's "dynamic" module.
 */
package com.app.dynamic;

import com.github.mzule.activityrouter.annotation.Module;

@Module("dynamic")
public class DynamicRouterModule {
}
