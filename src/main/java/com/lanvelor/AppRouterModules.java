/*
 * Lists the five router module names that the router aggregates for the whole app.
 */
package com.lanvelor;

import com.github.mzule.activityrouter.annotation.Modules;

@Modules({"app","recharge","dynamic","chatim","match"})
public class AppRouterModules {
}
