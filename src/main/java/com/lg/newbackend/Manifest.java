/*
 * Custom permission names declared for the app, kept as string constants in a nested permission
 * class for code that must pass a permission by name.
 */
package com.lg.newbackend;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "cn.lg.newbackend.permission.C2D_MESSAGE";
    public static final String MESSAGE = "cn.lg.newbackend.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "cn.lg.newbackend.permission.MIPUSH_RECEIVE";
  }
}
