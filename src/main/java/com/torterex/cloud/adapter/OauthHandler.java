/*
 * Runs a caller's REST command with an AccountManager access token for one account, and retries
 * when the token is rejected. send fetches the stored accessToken and runs the command. On
 * UnauthorizedException the token is invalidated and a new one requested; on a second rejection
 * that one is invalidated too and a final token is fetched. If the final attempt is also rejected,
 * the result is null. Token lookups block on AccountManagerFuture.getResult, so callers must run
 * off the main thread.
 */
package com.torterex.cloud.adapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.torterex.cloud.domain.AccountManagerHelper;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;

import java.io.IOException;

/**
* <p>
*  Provide an access token for making authenticated restful calls.  The http response
*  is generic Object which {@link RestCommand} implementers need to adapt accordingly.
* </p> 
*/
public class OauthHandler {
    public static final String TAG = OauthHandler.class.getSimpleName();

    /** Use to issue REST "commands" which need to use an access token. */
	public interface RestCommand<T> {
		/**
		 * Implementations throw UnauthorizedException when the server rejects the token; that is
		 * the only failure this class retries.
		 */
		T send(String access_token) throws UnauthorizedException;
	}

    private final AccountManager mAccountManager;
    private final AccountManagerHelper mAccountManagerHelper;
	private final Account mAccount;

    public OauthHandler(@NonNull Context context, @NonNull Account account) {
        // Checked at runtime because the @NonNull annotation alone does not stop a null.
        if (account == null) {
            throw new IllegalArgumentException("account cannot be null");
        }

        mAccountManager = AccountManager.get(context);
        mAccountManagerHelper = new AccountManagerHelper(context, account.type);
        mAccount = account;
    }
    
	/**
	 * @param command An instance of {@link RestCommand} class to send with an
	 * 			OAuth 2.0 Bearer access token.
	 * @return T A POJO of generic response data type that response encodes.
	 */
    public <T> T send(RestCommand<T> command) {
		Log.d(TAG, "sending for account: " + mAccount.name + ", " + mAccount.type);
        // If the lookup fails, tokenValue is the fail instance, and its mAuthToken is still handed
        // to the command.
        AccountManagerHelper.TokenValues tokenValue = getAuthToken("accessToken");
		return sendWithAccessToken(tokenValue.mAuthToken, command);
	}

    private <T> T sendWithAccessToken(String accessToken, RestCommand<T> command) {
        T data;
        try {
            data = command.send(accessToken);
        } catch (UnauthorizedException exception) {
            Log.d(TAG, "unauthorized, invalidate access token");
            data = sendWithRefreshToken(accessToken, command);
        }

        return data;
    }

    private <T> T sendWithRefreshToken(String accesstoken, RestCommand<T> command) {

        // let's immediately invalidate the token we don't want to use
        mAccountManagerHelper.invalidateToken(accesstoken);

        // Requests the token again after invalidating the rejected one, so the retry uses whatever
        // the authenticator returns now.
        AccountManagerHelper.TokenValues newValues = getAuthToken("accessToken");
        T data;
        try {
            Log.d(TAG, "new access token retrieved with the refresh token");
            data = command.send(newValues.mAuthToken);
        } catch (UnauthorizedException exception) {
            Log.d(TAG, "unauthorized, invalidate token");
            mAccountManagerHelper.invalidateToken(newValues.mAuthToken);

            Log.d(TAG, "expecting next call to prompt user login...");

            // Two tokens have now been rejected. This lookup passes notifyAuthFailure true, which
            // can post a notification asking the user to sign in.
            AccountManagerHelper.TokenValues lastValues = getAuthToken("accessToken");
            data = lastAttempt(lastValues.mAuthToken, command);
        }

        return data;
    }

    private <T> T lastAttempt(String token, RestCommand<T> command) {
        // Stays null when the last attempt is also unauthorized, so send returns null to its
        // caller.
        T data = null;
        try {
            Log.d(TAG, "sending with access token after user login");
            data = command.send(token);
        } catch (UnauthorizedException exception) {
            // if an authentication dialog is up, nothing to do here
        }
        return data;
    }


    public AccountManagerHelper.TokenValues getAuthToken(String tokenType) {
        AccountManagerFuture<Bundle> amf =
                mAccountManager.getAuthToken(mAccount, tokenType, null, true, null, null);

        return blockingHandlerAuthTokenFuture(amf);
    }

    public AccountManagerHelper.TokenValues getAuthToken(Activity activity, String tokenType) {
        AccountManagerFuture<Bundle> amf =
                mAccountManager.getAuthToken(mAccount, tokenType, null, activity, null, null);

        return blockingHandlerAuthTokenFuture(amf);
    }

    private AccountManagerHelper.TokenValues blockingHandlerAuthTokenFuture(AccountManagerFuture<Bundle> amf) {
        AccountManagerHelper.TokenValues values;
        Bundle bundle = null;
        try {
            // getResult blocks until the request completes. Cancellation, authenticator and I/O
            // failures are only logged, and they leave bundle null.
            bundle = amf.getResult();
        } catch (OperationCanceledException e) {
            Log.w(TAG, "get auth token: " + e.toString() + ", " + e.getMessage());
        } catch (AuthenticatorException e) {
            Log.w(TAG, "get auth token: " + e.toString() + ", " + e.getMessage());
        } catch (IOException e) {
            Log.w(TAG, "get auth token: " + e.toString() + ", " + e.getMessage());
        }

        if (bundle == null) {
            // A null bundle becomes the fail instance instead of an exception, so both branches
            // return a TokenValues.
            values = AccountManagerHelper.TokenValues.newFailInstance();
        } else {

            // A bundle without these keys yields null fields here rather than the fail instance.
            String token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
            String type = bundle.getString(AccountManager.KEY_ACCOUNT_TYPE);
            String name = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
            values = new AccountManagerHelper.TokenValues(token, type, name);
        }

        return values;
    }
}
