package com.callarix.vivefan;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
