package com.bririro.tv;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velix.tv";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.00";
  public static final String TMDB_API_KEY = "YOUR_TMDB_API_KEY";
  public static final String OPENSUBTITLES_API_KEY = "YOUR_OPENSUBTITLES_API_KEY";
}
