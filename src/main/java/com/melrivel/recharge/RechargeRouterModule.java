/*
 * Declares the activity-router module named "recharge"; the class body is empty.
 */
package com.melrivel.recharge;

import com.github.mzule.activityrouter.annotation.Module;

@Module("recharge")
public class RechargeRouterModule {
}
