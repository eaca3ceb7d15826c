package com.app.hots.skills.talents;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("true");
}
