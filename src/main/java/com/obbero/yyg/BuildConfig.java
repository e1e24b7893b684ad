package com.obbero.yyg;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
