package com.torterex.cloud.domain.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torterex.common.Log;

/**
 * This class is similar to the AccountAuthenticator, except that it is abstract. This is to allow
 * global themed Authenticators for the password flow of the OAuth to exist, without having the
 * dependency of all Activities referenced all over the place.
 *
 */
public abstract class OauthPasswordFlowAuthenticator extends AbstractAccountAuthenticator {
    public static final String TAG = "Accounts";
    public static final String EXTRA_NEW_ACCOUNT = "extra_new_account";
    private final OauthHelper mOauthHelper = new OauthHelper();

    private Context mContext;

    public OauthPasswordFlowAuthenticator(Context context) {
        super(context);

        this.mContext = context;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
            String authTokenType, String[] requiredFeatures, Bundle options)
            throws NetworkErrorException {
        Log.d(TAG, "add Account from the Authenticator is getting called.");
        final Bundle bundle = new Bundle();

        // If the subclass returns null, an empty bundle is returned and no screen is launched.
        final Intent intent = createNavToCreateAccount(mContext, authTokenType);
        if (intent != null) {
            // The response travels with the intent so the launched screen can deliver the final
            // result back to the account manager.
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        }
        return bundle;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account,
            Bundle options) throws NetworkErrorException {
        Log.d(TAG, "confirm credentials from the Authenticator is getting called.");

        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse authenticatorResponse, Account account,
            String authTokenType, Bundle bundle) throws NetworkErrorException {
        Log.d(TAG, "getAuthToken() from the Authenticator is getting called.");

        // try to get a new access token with the stored refresh token
        AccountManager accountManager = AccountManager.get(mContext);

        Bundle returnBundle = new Bundle();

        // On failure no error goes to the response. Instead the caller gets a login intent,
        // because the helper left returnBundle empty.
        if (!mOauthHelper.getAuthToken(accountManager, account, returnBundle)) {
            final Intent intent = createNavToLogin(mContext);
            if (intent != null) {
                intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE,
                        authenticatorResponse);
                returnBundle.putParcelable(AccountManager.KEY_INTENT, intent);
            }

            Log.d(TAG, "About to return the intent to prompt sign in.");
        }

        // Holds either the account, type and access token, or a login intent. It is empty if the
        // refresh failed and createNavToLogin returned null.
        return returnBundle;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
            String authTokenType, Bundle options) throws NetworkErrorException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account,
            String[] features) throws NetworkErrorException {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a navigation intent for login
     * 
     * @return an intent for use with getAuthToken, or null
     */
    protected abstract Intent createNavToLogin(Context context);

    /**
     * Creates a navigation intent for create account
     * 
     * @return an intent for use with addAccount, or null
     */
    protected abstract Intent createNavToCreateAccount(Context context, String authTokenType);

    /**
     * Returns the context associated with this object.
     * @return {@link Context} associated with this.
     */
    protected Context getContext() {
        return mContext;
    }
}
