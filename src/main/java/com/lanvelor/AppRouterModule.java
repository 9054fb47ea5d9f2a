/*
 * Marks this class as the router module named "app" through the router's module annotation.
 */
package com.lanvelor;

import com.github.mzule.activityrouter.annotation.Module;

@Module("app")
public class AppRouterModule {

}
