/*
 * Compile-time build flags; TRUST_ALL_CERTS selects the TLS setup branch in every HttpClient
 * request method.
 */
package app.res;

public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.photos";
    public static final String BUILD_TYPE = "release";
    public static final Boolean TRUST_ALL_CERTS = false;
}
