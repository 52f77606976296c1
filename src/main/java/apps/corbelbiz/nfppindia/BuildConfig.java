package apps.corbelbiz.nfppindia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "apps.corbelbiz.nfppindia";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "nfpp";
  public static final int VERSION_CODE = 67;
  public static final String VERSION_NAME = "1.65";
}
