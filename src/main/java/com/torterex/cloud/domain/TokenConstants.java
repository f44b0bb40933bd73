/*
 * Holds the fixed OAuth token-endpoint path, scope strings and grant-type names. Three static
 * settings, the client id, client secret and base endpoint, start null and are set and read
 * through static accessors. Nothing here validates or synchronizes them, so they are null to any
 * reader that runs before the setters.
 */
package com.torterex.cloud.domain;

public class TokenConstants
{
    public static final String TOKEN_URL =  "/v1/oauth2/token.json";
    /**
     * Format string taking two values in order; with values X and Y it yields
     * oauth2:server:client_id:X Y.
     */
    public static final String CROSSCLIENT_SCOPE_FIELD = "oauth2:server:client_id:%s %s";
    public static final String REDIRECT_URI = "urn:ietf:wg:oauth:2.0:oob";
    public static final String GRANT_TYPE_ASSERTION_PROVIDER_GOOGLE = "google:oauth2:auth-code";
    /**
     * Both scope lists are space-separated and hold the same scopes.
     */
    public static final String GRANT_TYPE_ASSERTION_SCOPES = "public me upload winter_alpha media_library_beta";
    public static final String GRANT_TYPE_PASSWORD_SCOPES = "public me upload winter_alpha media_library_beta";

    public static final String GRANT_TYPE_DEVICE = "device";
    public static final String GRANT_TYPE_PASSWORD = "password";
    public static final String GRANT_TYPE_REFRESH = "refresh_token";
    public static final String GRANT_TYPE_ASSERTION = "assertion";

    private static String CLIENT_ID;
    private static String CLIENT_SECRET;
    private static String BASE_ENDPOINT;

    public static String getClientId()
    {
        return CLIENT_ID;
    }

    public static String getClientSecret()
    {
        return CLIENT_SECRET;
    }

    public static void setClientId(String mClientId)
    {
        CLIENT_ID = mClientId;
    }

    public static void setClientSecret(String mClientSecret)
    {
        CLIENT_SECRET = mClientSecret;
    }

    public static String getBaseEndpoint()
    {
        return BASE_ENDPOINT;
    }

    public static void setBaseEndpoint(String mBaseEndpoint)
    {
        BASE_ENDPOINT = mBaseEndpoint;
    }
}
