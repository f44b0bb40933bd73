package com.torterex.cloud.domain.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.torterex.cloud.adapter.CloudResponse;
import com.torterex.cloud.domain.AccountManagerHelper;
import com.torterex.cloud.domain.RestAdapterFactory;
import com.torterex.cloud.domain.ResultKind;
import com.torterex.cloud.domain.TokenConstants;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;
import com.torterex.cloud.pendingCleanup.adapter.deviceManagerService.DeviceManagerServiceAdapter;
import com.torterex.cloud.pendingCleanup.adapter.deviceManagerService.model.DeviceInfo;
import com.torterex.cloud.pendingCleanup.adapter.deviceManagerService.model.ProvisionResponse;
import com.torterex.cloud.proxy.TokenService;

import retrofit.RestAdapter;
import retrofit.RetrofitError;

/**
 * Class for managing GoPro accounts
 * <p/>
 * This authenticator helps you retrieve access tokens, device tokens and device provisionment. <br/>
 * But this authenticator doesn't do things like register users, this needs to be done from either the web or account
 * service.
 */
public abstract class OauthDeviceFlowAuthenticator extends AbstractAccountAuthenticator {
    public static final String TAG = OauthDeviceFlowAuthenticator.class.getSimpleName();
    public static final String EXTRA_NEW_ACCOUNT = "extra_new_account";

    // device token
    public static final String EXTRA_DEVICE_TOKEN = "extra_device_token";

    // device flow extras
    public static final String EXTRA_DEVICE_CODE = "device_device_code";
    public static final String EXTRA_USER_CODE = "device_user_code";
    public static final String EXTRA_VERIFICATION_URL = "device_verification_url";
    /**
     * Sent as the provider of every assertion request in refreshAccessToken; the assertion itself
     * is the stored refresh token.
     */
    private static final String ASSERTION_PROVIDER = "gopro:device:token-bearer";

    private final AccountManager mAccountManager;
    /**
     * Here only fillReturnBundle is used; the refresh logic of OauthHelper is not.
     */
    private final OauthHelper mOauthHelper = new OauthHelper();
    public final String mAccountTypeDevice;
    private final TokenService mTokenService;
    private final Context mContext;
    private final DeviceInfo mDeviceInfo;
    private final String mAccountScopes;

    private final AccountManagerHelper mAccountManagerHelper;

    /**
     * Constructor similar to {@link OauthPasswordFlowAuthenticator} except that it considers the {@link DeviceInfo}
     * object and the specified {@code accountScopes}, which are joined into a comma separated string and requested
     * when fetching a device code.
     * <p/>
     * We require DeviceInfo here because the authenticator will try to automatically contact the device
     * manager service to get a device token in addAccount
     * <p/>
     *
     * @param context         context to use for accounts
     * @param accountType     account type associated with this authenticator
     * @param deviceInfo      hardware information about the device, used for device mangement.
     * @param accountScopes   non default scopes to request for this account, I.E user/strava:activity:read_all
     */
    public OauthDeviceFlowAuthenticator(Context context, String accountType, DeviceInfo deviceInfo,
            String... accountScopes) {
        super(context);
        mAccountTypeDevice = accountType;
        mAccountManager = AccountManager.get(context);
        mAccountManagerHelper = new AccountManagerHelper(context, mAccountTypeDevice);
        mContext = context;

        RestAdapter restAdapter = new RestAdapterFactory(TokenConstants.getBaseEndpoint()).create();
        mTokenService = restAdapter.create(TokenService.class);
        mDeviceInfo = deviceInfo;
        // Scopes are joined with commas, so "a" and "b" become "a,b". With no scopes the joined
        // string is empty, and that is what getDeviceCode sends as the scope.
        mAccountScopes = TextUtils.join(",", accountScopes);
    }

    /**
     * Provisions the device to get a device token and requests a device code. If both succeed, the returned bundle
     * holds an intent that displays the user code; otherwise the error is reported to the response.
     */
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse authenticatorResponse, String accountType,
            String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        Log.d(TAG, "device flow add account");
        final Bundle result = new Bundle();

        // Short-circuit order matters: a device code is only requested after provisioning
        // succeeded. Both calls write into result. If only the code request fails, result still
        // holds the device token. Each call has already reported its own error to the response.
        if (getDeviceToken(result, authenticatorResponse) && getDeviceCode(result, authenticatorResponse)) {
            final Intent i = createNavToDisplayUserCode(mContext);
            // If the subclass returns null, the bundle holds the token and codes but no
            // KEY_INTENT, so nothing is shown to the user.
            if (i != null) {
                i.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, authenticatorResponse);
                // The current contents of result, meaning the device token and the three device
                // flow codes, are copied into the intent before the intent itself is added to
                // result.
                i.putExtras(result);
                i.putExtra("device_id", mDeviceInfo.getSerialNumber());
                i.putExtra("account_type", mAccountTypeDevice);
                result.putParcelable(AccountManager.KEY_INTENT, i);
            }
            com.torterex.common.Log.d(TAG, "About to return the intent to prompt sign in.");
        }

        return result; // will return intent or an empty bundle on failure.
    }

    /**
     * Subclasses supply the screen that shows the user code. Returning null leaves addAccount's
     * bundle without KEY_INTENT.
     */
    protected abstract Intent createNavToDisplayUserCode(Context context);

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
            throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    /**
     * Called to refresh our access token
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
            Bundle options) throws NetworkErrorException {

        final Bundle returnBundle = new Bundle();

        // "refreshToken" and "accessToken" are the auth token types used across this class and
        // OauthHelper, so they must stay in step.
        String refreshToken = mAccountManager.peekAuthToken(account, "refreshToken");

        // if we don't have a refresh token, we can try to refresh it using the device token
        if (refreshToken == null) {
            // This writes EXTRA_DEVICE_TOKEN into the caller's options bundle. The device token
            // then becomes the stored "refreshToken" and is later sent as the assertion.
            if (getDeviceToken(options, response)) {
                // success, set the refresh token
                mAccountManager.setAuthToken(account, "refreshToken", options.getString(EXTRA_DEVICE_TOKEN));
            }
            else {
                // couldn't get device token, we are going to fail
                Log.d(TAG, "failed to refresh DT, expecting next call to fail because there isn't a RT");
            }
        }

        // This runs even when no refresh token could be stored. The assertion is then null, and
        // the call is expected to fail, as the log above says.
        if (refreshAccessToken(account, response)) {
            mOauthHelper.fillReturnBundle(returnBundle, account,
                    mAccountManager.peekAuthToken(account, "accessToken"));
            return returnBundle;
        }

        // Returning null tells the account manager that the outcome arrives through the response.
        // Both caught failure paths of refreshAccessToken have already called onError.
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
            Bundle options) throws NetworkErrorException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
            throws NetworkErrorException {
        throw new UnsupportedOperationException();
    }

    /**
     * Exchanges the stored refresh token for a new access token using the device token-bearer assertion and stores
     * the new access token in the account manager.
     * 
     * @param account
     * @return true if a new access token was stored
     */
    private boolean refreshAccessToken(Account account, AccountAuthenticatorResponse authenticatorResponse) {
        TokenService tokenRestService = new TokenService.RestClient().getService();

        TokenService.TokenAssertionRequest assertionRequest = new TokenService.TokenAssertionRequest();
        // This is the refresh token that getAuthToken may have just set from a fresh device token.
        assertionRequest.assertion = mAccountManager.peekAuthToken(account, "refreshToken");
        assertionRequest.provider = ASSERTION_PROVIDER;

        try {
            TokenService.TokenResponseWithRefresh response = tokenRestService.getTokenWithAssertion(assertionRequest);
            mAccountManager.setAuthToken(account, "accessToken", response.access_token);
            return true; // we have access token cached!
        }
        catch (UnauthorizedException expired) {
            // Removing the rejected token from the cache makes the next getAuthToken see a null
            // refresh token, so it provisions the device again.
            mAccountManager.invalidateAuthToken(account.type, assertionRequest.assertion);
            authenticatorResponse.onError(AccountManager.ERROR_CODE_BAD_AUTHENTICATION,
                    "Our refresh token has expired.  This means the device token has been invalidated.");
        }
        catch (RetrofitError error) {
            // The Retrofit error is turned into a result kind and HTTP code, so fillError can map
            // it to an account manager error code.
            CloudResponse<TokenService.TokenResponseWithRefresh> errorResponse = CloudResponse.newFailInstance(error);// parse the
                                                                                                         // retrofit
                                                                                                         // error.
            fillError(authenticatorResponse, errorResponse.getResult(), errorResponse.getResponseCode()); // fill in
                                                                                                          // correct
                                                                                                          // error for
                                                                                                          // display
        }

        return false;
    }

    /**
     * Provisions the device with the device manager service using the device info object and stores the resulting
     * device token in {@code bundle}.
     * 
     * @param bundle The bundle to store the device token in.
     * @param authenticatorResponse
     * @return true if a device token was stored
     */
    private boolean getDeviceToken(Bundle bundle, AccountAuthenticatorResponse authenticatorResponse) {
        try {
            DeviceManagerServiceAdapter deviceManagerService = new DeviceManagerServiceAdapter(null);
            CloudResponse<ProvisionResponse> response = deviceManagerService.provisionDevice(mDeviceInfo);

            // Any other result is reported through fillError. On top of that, a 4xx code, for
            // example 404 / 100 == 4, triggers clearAllTokens.
            if (response.getResult() == ResultKind.Success) {
                String newDeviceToken = response.getData().getDeviceToken(); // parse out device token
                bundle.putString(EXTRA_DEVICE_TOKEN, newDeviceToken);
                Log.d(TAG, "fetched device token");

                return true;
            }
            fillError(authenticatorResponse, response.getResult(), response.getResponseCode()); // fill in correct error
                                                                                                // for display

            if (response.getResponseCode() / 100 == 4) {
                // 4xx: clear all stored tokens
                clearAllTokens();
            }
        }
        catch (UnauthorizedException e) {
            // This is reported as bad authentication directly, not through fillError, because it
            // is not a response code failure.
            Log.d(TAG, "error fetching device token: " + e.getMessage());
            authenticatorResponse.onError(AccountManager.ERROR_CODE_BAD_AUTHENTICATION,
                    "Make sure that your device info matches the data you used to create your device id.");
            clearAllTokens();
        }

        // False whenever no token was stored. The error has already been sent to the response at
        // this point.
        return false;
    }

    /**
     * Requests a device code for mAccountScopes and stores the device code, user code and
     * verification URL in bundle under the EXTRA_ keys. Returns false after reporting any Retrofit
     * error to the response.
     */
    private boolean getDeviceCode(Bundle bundle, AccountAuthenticatorResponse authenticatorResponse) {
        TokenService tokenRestService = new TokenService.RestClient().getService();
        TokenService.DeviceCodeRequest request = new TokenService.DeviceCodeRequest();
        request.scope = mAccountScopes;
        try {
            TokenService.DeviceCodeResponse response = tokenRestService.getDeviceCode(request);
            bundle.putString(EXTRA_DEVICE_CODE, response.device_code);
            bundle.putString(EXTRA_USER_CODE, response.user_code);
            bundle.putString(EXTRA_VERIFICATION_URL, response.verification_url);
            return true;

        }
        catch (RetrofitError retrofitError) {
            CloudResponse<TokenService.DeviceCodeResponse> errorResponse = CloudResponse.newFailInstance(retrofitError);// parse the
                                                                                                           // retrofit
                                                                                                           // error.
            fillError(authenticatorResponse, errorResponse.getResult(), errorResponse.getResponseCode()); // fill in
                                                                                                          // correct
                                                                                                          // error for
                                                                                                          // display
        }
        return false;
    }

    /**
     * Fills in errors for {@link AccountAuthenticatorResponse} object. Maps failed response codes, as well as
     * {@link ResultKind#IOException} and {@link ResultKind#ParseException}, to account manager error codes.
     * 
     * @param authenticatorResponse
     * @param result result kind
     * @param responseCode 4xx, 5xx or 0 for IO Exceptions
     */
    private void fillError(AccountAuthenticatorResponse authenticatorResponse, ResultKind result, int responseCode) {
        // pass these errors up to android account manager so we can handle them
        switch (result) {
        // Codes are bucketed by integer division: 401 / 100 == 4, 503 / 100 == 5. A code of 0 from
        // an IO failure ends in the unknown branch.
        case Fail:
            if (responseCode / 100 == 4) {
                authenticatorResponse.onError(AccountManager.ERROR_CODE_BAD_REQUEST, String.format(
                        "Received %d error while provisioning device.  Make sure that your device id exists.", responseCode));
            }
            else if (responseCode / 100 == 5) {
                // they may have to retry
                authenticatorResponse.onError(AccountManager.ERROR_CODE_REMOTE_EXCEPTION, "error fetching device token: "
                        + responseCode);
            }
            else {
                authenticatorResponse.onError(AccountManager.ERROR_CODE_INVALID_RESPONSE, "unknown error: " + responseCode);
            }
            break;
        case IOException:
            authenticatorResponse.onError(
                    AccountManager.ERROR_CODE_NETWORK_ERROR,
                    "IOException while trying to use network, either couldn't reach network or there was a timeout.  Check your internet connection.");
            break;
        case ParseException:
            authenticatorResponse.onError(AccountManager.ERROR_CODE_INVALID_RESPONSE, "can't parse response from server");
            break;
        // Any other result kind, including Success, must not reach this method. It throws instead
        // of reporting anything to the response.
        default:
            throw new IllegalArgumentException("Unhandled error code: " + result.toString());
        }
    }

    /**
     * Meant to clear the stored tokens for this account; currently does nothing.
     */
    private void clearAllTokens() {
    }
}
