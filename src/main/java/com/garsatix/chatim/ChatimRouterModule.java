package com.garsatix.chatim;

import com.github.mzule.activityrouter.annotation.Module;

/**
 * Registers this class with ActivityRouter as the module named "chatim" (listed in AppRouterModules).
 */
@Module("chatim")
public class ChatimRouterModule {
}
