/*
 * Holds the package-scoped permission name for receiving MiPush messages.
 */
package com.eltevan.apps.zhhn;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.eltevan.apps.zhhn.permission.MIPUSH_RECEIVE";
  }
}
