package pk.com.renrovio.uwatch;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "pk.com.renrovio.uwatch";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "production";
    public static final int VERSION_CODE = 5;
    public static final String VERSION_NAME = "5.0";
    public static final String ACCOUNT_TYPE = "pk.com.renrovio.uwatch.account";
    public static final String WEBSERVICE_PROJECT_PREFIX = "UWatch";
    public static final String AUTHORITY = "pk.com.renrovio.uwatch.provider";
    public static final String HOST = "http://203.0.113.10:80";
}
