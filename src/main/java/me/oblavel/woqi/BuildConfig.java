package me.oblavel.woqi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
