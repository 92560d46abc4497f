package net.cyronor.android.g3w.nmdisabler;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public final static boolean DEBUG = true;
}
