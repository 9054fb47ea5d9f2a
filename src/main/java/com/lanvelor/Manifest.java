/*
 * Holds permission name strings as compile-time constants, so code can refer to them by field
 * instead of repeating the literal text. The nested permission class groups them.
 */
package com.lanvelor;

public final class Manifest {
  /**
   * Custom names all start with the application id "com.lanvelor".
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "com.lanvelor.permission.C2D_MESSAGE";
    /**
     * Unlike the other entries, this one names a platform permission rather than one under the
     * application id.
     */
    public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
    public static final String MESSAGE = "com.lanvelor.push.permission.MESSAGE";
    public static final String PROCESS_PUSH_MSG = "com.lanvelor.permission.PROCESS_PUSH_MSG";
    public static final String MIPUSH_RECEIVE = "com.lanvelor.permission.MIPUSH_RECEIVE";
    public static final String RONG_ACCESS_RECEIVER = "com.lanvelor.permission.RONG_ACCESS_RECEIVER";
    public static final String lanvelor = "getui.permission.GetuiService.com.lanvelor";
  }
}
