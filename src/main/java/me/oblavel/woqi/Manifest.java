/*
 * Holds the app's custom push-message permission name as a constant.
 */
package me.oblavel.woqi;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="me.oblavel.woqi.permission.JPUSH_MESSAGE";
  }
}
