/*
 * Holds two permission-name string constants, grouped under the nested permission class.
 */
package com.zallero.eva;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.zallero.eva.permission.MIPUSH_RECEIVE";
    public static final String eva = "getui.permission.GetuiService.com.yxyy.eva";
  }
}
