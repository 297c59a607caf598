/*
 * Holds permission names as string constants in a nested class, so other code can refer to each
 * permission through a field rather than repeating its literal text.
 */
package com.selmelia.weike.android;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.selmelia.weike.qianxi.permission.C2D_MESSAGE";
    public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
    public static final String MESSAGE = "com.selmelia.weike.qianxi.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.selmelia.weike.qianxi.permission.MIPUSH_RECEIVE";
    public static final String qianxi = "getui.permission.GetuiService.com.selmelia.weike.qianxi";
  }
}
