package com.torterex.cloud.domain.authenticator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;

import com.torterex.cloud.domain.RestAdapterFactory;
import com.torterex.cloud.domain.TokenConstants;
import com.torterex.cloud.proxy.TokenService;
import com.torterex.common.Log;

import retrofit.RestAdapter;
import retrofit.RetrofitError;

/**
 * This class provides a way to share a couple of common authentication functionalities between
 * the device/password flow authenticators
 */
class OauthHelper {
    /**
     * logging tag
     */
    public static final String TAG = OauthHelper.class.getSimpleName();

    /**
     * You should call this in your getAuthToken method of your implementation of authenticator
     * since using a refresh token inside the authenticator is the same across most implementations
     * <p/>
     * <b>Notes:</b>
     * <ul>
     * <li>Invalidates refresh token from the managers cache if it is unauthorized</li>
     * <li>After successful call the access/refresh tokens are cached in the accountManager</li>
     * <li>Fails if the cached refresh token is missing</li>
     * <li>On success the account and access token are put in {@code returnBundle}</li>
     * </ul>
     *
     * @param accountManager - {@link AccountManager} object used for lookups etc...
     * @param account - {@link Account} object you want to get access token for
     * @param returnBundle - {@link Bundle} object we will set access token in, and return to the
     * caller
     * @return true or false depending on success.
     */
    public boolean getAuthToken(AccountManager accountManager, Account account,
            Bundle returnBundle) {
        // These token type names must match the ones the authenticators read and write.
        String refreshToken = accountManager.peekAuthToken(account,
                "refreshToken");
        TokenService.TokenResponseWithRefresh response = null;

        if (refreshToken == null) {
            Log.d(TAG, "refresh token was null");
        }
        else {
            Log.d(TAG, "refresh token found");
            RestAdapter restAdapter = new RestAdapterFactory(
                    TokenConstants.getBaseEndpoint()).create();
            TokenService tokenService = restAdapter.create(TokenService.class);
            TokenService.TokenRefreshRequest tokenRefreshRequest = new TokenService.TokenRefreshRequest();
            tokenRefreshRequest.refresh_token = refreshToken;
            try {
                response = tokenService.getTokenWithRefreshToken(tokenRefreshRequest);
                Log.d(TAG, "Made a token refresh request.");
            }
            catch (RetrofitError error) {
                // Only a 401 invalidates the token. Other statuses, and a missing response on
                // network failure, keep it cached so a later call can retry.
                if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                    Log.d(TAG, "tried to use unauthorized refresh token, invalidating refresh token");
                    // The cached token is removed by account type and token value. The next call
                    // then finds no refresh token and fails without a network request.
                    accountManager.invalidateAuthToken(account.type, refreshToken);
                }
                else {
                    Log.d(TAG, "error using refresh token: "
                            + (error.getResponse() != null ? error.getResponse().getStatus()
                                    : "response was null"));
                }

                // Clearing response skips the store step below, so nothing cached is overwritten
                // on failure.
                response = null;

            }
        }

        // success!
        if (response != null) {
            // store the refresh token, and access tokens
            accountManager.setAuthToken(account, "accessToken",
                    response.access_token);
            // The refresh token is rotated: the one returned replaces the one just used, so the
            // old value is not sent again.
            accountManager.setAuthToken(account, "refreshToken",
                    response.refresh_token);

            fillReturnBundle(returnBundle, account, response.access_token);
            Log.d(TAG, "Stored new access token.");
            Log.d(TAG, "Stored new refresh token.");
        }

        // True exactly when the refresh call returned. On failure returnBundle is left untouched,
        // which callers rely on to add their own intent.
        return response != null;
    }

    /**
     * Bag holding method to avoid duplicating a few lines all over the place in the authenticator.
     * This method fills the bundle with auth token type information.
     *
     * @param returnBundle {@link Bundle} object to put access token and account into
     * @param account {@link Account} object that refresh and access tokens belong too
     * @param accessToken the access token object that has been refreshed and is valid.
     */
    public Bundle fillReturnBundle(Bundle returnBundle, Account account, String accessToken) {
        // These three keys make up the token result that getAuthToken hands back to the account
        // manager.
        returnBundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        returnBundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        returnBundle.putString(AccountManager.KEY_AUTHTOKEN, accessToken);
        return returnBundle;
    }
}
