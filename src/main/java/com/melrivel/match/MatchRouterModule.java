package com.melrivel.match;

import com.github.mzule.activityrouter.annotation.Module;

/**
 * Registers this class with ActivityRouter as the module named "match" (listed in AppRouterModules).
 */
@Module("match")
public class MatchRouterModule {
}
