/*
 * Holds the app's custom broadcast permission name as a constant.
 */
package com.valtelix.xxgame;

public final class Manifest {
  public static final class permission {
    public static final String KW_SDK_BROADCAST = "com.valtelix.xxgame.permission.KW_SDK_BROADCAST";
  }
}
