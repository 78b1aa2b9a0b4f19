package com.telbelia;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
