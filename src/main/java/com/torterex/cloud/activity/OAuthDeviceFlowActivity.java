/*
 * Drives the last step of an OAuth device-code login inside an account-authenticator activity.
 * onCreate reads the device id, device token, account type, user code, verification url and device
 * code from the launching intent, and it refuses to start if any of them is missing. When the user
 * says the code has been entered, onUserFinishedEnteringCode starts a background task. That task
 * trades the device code for an access token, then registers the device with that token and
 * creates an Android account that holds both tokens. Outcomes are kept in shared fields
 * (mResultBundle, mErrorCode, mErrorMessage), which finish() sends once to the
 * AccountAuthenticatorResponse.
 */
package com.torterex.cloud.activity;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.torterex.cloud.adapter.CloudResponse;
import com.torterex.cloud.domain.AccountManagerHelper;
import com.torterex.cloud.domain.ResultKind;
import com.torterex.cloud.domain.TokenConstants;
import com.torterex.cloud.domain.authenticator.OauthDeviceFlowAuthenticator;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;
import com.torterex.cloud.pendingCleanup.adapter.deviceManagerService.DeviceManagerServiceAdapter;
import com.torterex.cloud.pendingCleanup.adapter.deviceManagerService.model.RegistrationInfo;
import com.torterex.cloud.pendingCleanup.adapter.deviceManagerService.model.RegistrationResponse;
import com.torterex.cloud.proxy.TokenService;

import retrofit.RestAdapter;
import retrofit.RetrofitError;

public abstract class OAuthDeviceFlowActivity extends Activity {
    public static final String TAG = OAuthDeviceFlowActivity.class.getSimpleName();

    /*****************************************************************************************************************
     * Type Constants
     ****************************************************************************************************************/
    /** Intent extra contain an alphanumeric string uses to uniquely identify a local login device. */
    public static final String EXTRA_DEVICE_ID = "device_id";

    /** Intent extra that describes the type of account to create. */
    public static final String EXTRA_ACCOUNT_TYPE = "account_type";

    /*****************************************************************************************************************
     * Type Declarations, Classes and Interfaces
     ****************************************************************************************************************/

    public interface RegistrationListener {
        /**
         * Called on the main thread when the token endpoint says authorization is still pending,
         * so the implementation can prompt the user and call onUserFinishedEnteringCode again.
         */
        void onUserNeedsToEnterCode();
    }

    /**
     * fetchATWithDeviceCode can return any of these four values; registerDevice returns only
     * Success or Fail.
     */
    enum RegistrationResult {
        Success,
        AuthorizationPending,
        InvalidDeviceCode,
        Fail
    }

    /*****************************************************************************************************************
     * Instance Variables
     ****************************************************************************************************************/
    private AccountManagerHelper mAccountManagerHelper;
    private AccountManager mAccountManager;
    /**
     * Taken from the launching intent; stays null when no authenticator started the activity, and
     * then finish() reports nothing.
     */
    private AccountAuthenticatorResponse mAccountAuthenticatorResponse = null;
    /**
     * Non-null only after a successful registration; finish() prefers it over any recorded error.
     */
    private Bundle mResultBundle = null;
    /**
     * Zero means no error is recorded; a nonzero AccountManager error code set by the background
     * steps makes finish() report that code instead of a cancel.
     */
    private int mErrorCode = 0;
    private String mErrorMessage = null;

    private String mDeviceId;
    /**
     * Stored as the new account's refreshToken auth token once registration succeeds.
     */
    private String mDeviceToken;
    private String mUserCode;
    private String mVerificationUrl;
    /**
     * Sent to the token endpoint on every attempt; it does not change between retries after
     * AuthorizationPending.
     */
    private String mDeviceCode;
    private String mAccountType;


    /*****************************************************************************************************************
     * Type Methods / Life Cycle Overrides
     ****************************************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);

        // Extract data from the intent that launched us
        Log.d(OauthDeviceFlowAuthenticator.TAG, "Login activity created");
        Intent i = this.getIntent();
        // Every extra read below is required, and a missing one throws during onCreate, so the
        // rest of the activity can assume all of them are non-null.
        mDeviceId = i.getStringExtra(EXTRA_DEVICE_ID);
        if (mDeviceId == null) {
            throw new IllegalArgumentException(this.getClass().getSimpleName() + " expects a Device Id passed in the Intent");
        }

        mDeviceToken = i.getStringExtra("extra_device_token");
        if (mDeviceToken == null) {
            throw new IllegalArgumentException(this.getClass().getSimpleName() + " expects a Device Token passed in the Intent");
        }

        mAccountType = i.getStringExtra(EXTRA_ACCOUNT_TYPE);
        if (mAccountType == null) {
            throw new IllegalArgumentException(this.getClass().getSimpleName() + " expects a Account Type passed in the Intent");
        }

        mUserCode = i.getStringExtra("device_user_code");
        if (mUserCode == null) {
            throw new IllegalArgumentException(this.getClass().getSimpleName() + " expects a User Code passed in the Intent");
        }

        mVerificationUrl = i.getStringExtra("device_verification_url");
        if (mVerificationUrl == null) {
            throw new IllegalArgumentException(this.getClass().getSimpleName() + " expects a Verification Url passed in the Intent");
        }

        mDeviceCode = i.getStringExtra("device_device_code");
        if (mDeviceCode == null) {
            throw new IllegalArgumentException(this.getClass().getSimpleName() + " expects a Device Code passed in the Intent");
        }

        mAccountAuthenticatorResponse = i.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (mAccountAuthenticatorResponse != null) {
            // Tells the waiting AccountManager caller that this request is still in progress while
            // the user acts.
            mAccountAuthenticatorResponse.onRequestContinued();
        }

        mAccountManager = AccountManager.get(this);
        mAccountManagerHelper = new AccountManagerHelper(this, i.getStringExtra(EXTRA_ACCOUNT_TYPE));


        Log.d(OauthDeviceFlowAuthenticator.TAG, "Login activity create finished");
    }

    /**
     * Replies to the authenticator with mResultBundle if a successful registration set it,
     * otherwise with the recorded error if one was set, otherwise with a cancel (this includes
     * leaving with Back). Clearing the field means a later finish() sends nothing more.
     */
    @Override
    public void finish() {
        if (mAccountAuthenticatorResponse != null) {
            // send the result bundle back if set, otherwise send an error.
            if (mResultBundle != null) {
                mAccountAuthenticatorResponse.onResult(mResultBundle);
            } else if (mErrorCode != 0) {
                mAccountAuthenticatorResponse.onError(mErrorCode, mErrorMessage);
            } else {
                mAccountAuthenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            mAccountAuthenticatorResponse = null;
        }

        super.finish();
    }

    /*****************************************************************************************************************
     * Class/Instance Methods
     ****************************************************************************************************************/

    public void onUserFinishedEnteringCode(final String deviceName, final RegistrationListener listener) {

        AsyncTask<Void, Void, Pair<RegistrationResult, Account>> task = new AsyncTask<Void, Void, Pair<RegistrationResult, Account>>() {
            @Override
            protected Pair<RegistrationResult, Account> doInBackground(Void... params) {
                // Both network calls run here, off the main thread. Registration is tried only
                // after the token exchange succeeds, and resultRegister holds a null account
                // whenever its result is not Success.
                Pair<RegistrationResult,String> resultAT = fetchATWithDeviceCode();
                Pair<RegistrationResult,Account> resultRegister;
                if(resultAT.first != RegistrationResult.Success) {
                    Log.d(OauthDeviceFlowAuthenticator.TAG, "Failed getting AT");
                    resultRegister = new Pair(resultAT.first, null);
                }
                else {
                    resultRegister = registerDevice(resultAT.second, deviceName);
                    if(resultRegister.first != RegistrationResult.Success) {
                        Log.d(OauthDeviceFlowAuthenticator.TAG, "Failed registering device");
                        resultRegister = new Pair(resultRegister.first, null);
                    }
                }
                return resultRegister;
            }

            @Override
            protected void onPostExecute(Pair<RegistrationResult, Account> registrationResult) {
                // Success hands the new account and its access token to finish().
                // AuthorizationPending means the user has not approved the code yet, so the
                // listener can prompt and call this method again. Fail and InvalidDeviceCode
                // finish with no bundle, so finish() reports the recorded error or a cancel.
                switch(registrationResult.first) {
                    case Success:
                        Account account = registrationResult.second;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("extra_new_account", account);
                        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
                        bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
                        // Reads back, from the AccountManager cache, the access token that
                        // registerDevice just stored under the type accessToken.
                        String accessToken = mAccountManager.peekAuthToken(account, "accessToken");
                        bundle.putString(AccountManager.KEY_AUTHTOKEN, accessToken);
                        mResultBundle = bundle;
                        // RESULT_OK goes to any activity that started this one for a result; the
                        // authenticator gets the bundle through finish().
                        setResult(Activity.RESULT_OK);
                        finish();
                        break;
                    case AuthorizationPending:
                        listener.onUserNeedsToEnterCode();
                        break;
                    case Fail:
                    case InvalidDeviceCode:
                        finish();
                        break;
                    default:
                        throw new IllegalArgumentException("Invalid result code: " + registrationResult.first.toString());
                }
            }
        };
        task.execute();
    }

    /*****************************************************************************************************************
     * Private API
     ****************************************************************************************************************/

    private Pair<RegistrationResult, String> fetchATWithDeviceCode()
    {
        // Swaps mDeviceCode for an access token. No HTTP response gives Fail. A 401 whose error is
        // "authorization_pending" gives AuthorizationPending. Any other 401 gives
        // InvalidDeviceCode. Any other status gives Fail. The network and invalid-code cases are
        // also recorded here for finish() to report to the authenticator response.
        Pair<RegistrationResult, String> resultAT;
        // A new adapter is built on each call, pointed at the base endpoint that TokenConstants
        // supplies.
        final RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(TokenConstants.getBaseEndpoint())
                .build();
        final TokenService tokenService = restAdapter.create(TokenService.class);
        TokenService.TokenDeviceRequest request = new TokenService.TokenDeviceRequest();
        request.code = mDeviceCode;
        try {
            TokenService.TokenResponseWithRefresh response = tokenService.getTokenWithDevice(request);
            resultAT = new Pair(RegistrationResult.Success, response.access_token);
        } catch (RetrofitError error) {
            // No response means the request never got an HTTP reply, so it is recorded as a
            // network error carrying the cause's text.
            if (error.getResponse() == null) {
                mErrorCode = AccountManager.ERROR_CODE_NETWORK_ERROR;
                mErrorMessage = error.getCause().toString();
                resultAT = new Pair(RegistrationResult.Fail, null);
            } else if (error.getResponse().getStatus() == 401) {
                // 401 from getTokenWithDevice means either error pending, or invalid code
                DeviceTokenError deviceTokenError = null;
                try {
                    // If the body can't be parsed, the failure is logged and an empty
                    // DeviceTokenError is used instead. Its null mError does not equal
                    // ERROR_PENDING, so that case ends as InvalidDeviceCode.
                    deviceTokenError = (DeviceTokenError)error.getBodyAs(DeviceTokenError.class);
                } catch (RuntimeException e) {
                    Log.d(TAG, "could not read token error body: " + e.getMessage());
                }
                if (deviceTokenError == null) {
                    deviceTokenError = new DeviceTokenError();
                }
                // Example: a 401 whose error field is authorization_pending gives
                // AuthorizationPending and records no error, so the user can try again.
                if(TextUtils.equals(deviceTokenError.mError, ERROR_PENDING)) {
                    resultAT = new Pair(RegistrationResult.AuthorizationPending, null);
                }
                else {
                    mErrorCode = AccountManager.ERROR_CODE_BAD_REQUEST;
                    mErrorMessage = deviceTokenError.mErrorDescription;
                    resultAT = new Pair(RegistrationResult.InvalidDeviceCode, null);
                }
            }
            else {
                resultAT = new Pair(RegistrationResult.Fail, null);
            }
        }
        return resultAT;
    }

    private Pair<RegistrationResult, Account>
    registerDevice(String accessToken, String deviceName)
    {
        Pair<RegistrationResult, Account> registrationResult;
        try {
            // Uses the freshly exchanged access token directly, because the account it would
            // otherwise come from has not been created yet.
            DeviceManagerServiceAdapter adapter = new DeviceManagerServiceAdapter(accessToken);
            CloudResponse<RegistrationResponse> response = adapter.registerDevice(new RegistrationInfo.Builder().setDeviceId(mDeviceId).setDeviceName(deviceName).build());

            if (response.getResult() == ResultKind.Success) {
                // The account is named after the device name the user gave and typed with
                // mAccountType; it is created only when the device manager reports Success.
                final Account account = new Account(deviceName, mAccountType);
                // Added with no password and no extras; the user id from the registration response
                // and both tokens are attached to it right after.
                mAccountManager.addAccountExplicitly(account, null, null);
                mAccountManagerHelper.setGoProUserId(account, response.getData().getGoProUserId());
                // The device token from the intent becomes the refreshToken and the exchanged
                // token becomes the accessToken; onPostExecute reads the latter back by that type
                // name.
                mAccountManager.setAuthToken(account, "refreshToken", mDeviceToken);
                mAccountManager.setAuthToken(account, "accessToken", accessToken);
                registrationResult = new Pair<>(RegistrationResult.Success, account);
            }
            else {
                // registering device failed with other than UnauthorizedException
                registrationResult = new Pair<>(RegistrationResult.Fail, null);
            }
        }
        catch(UnauthorizedException e) {
            // The access token we received did not give us auth on the device manager.
            Log.d(TAG, "failed to register: " + e.getMessage());
            // Recorded as a bad-authentication error, so finish() reports it to the authenticator
            // with this message.
            mErrorCode = AccountManager.ERROR_CODE_BAD_AUTHENTICATION;
            mErrorMessage = "The Access Token expired.  Need to re-login with new User Code.";
            registrationResult = new Pair<>(RegistrationResult.Fail, null);
        }
        return registrationResult;
    }

    /**
     * Gives subclasses the code to show the user; the value comes straight from the intent.
     */
    protected final String getUserCode() {
        return mUserCode;
    }

    /**
     * Gives subclasses the address where the user enters the code; the value comes straight from
     * the intent.
     */
    protected final String getVerificationUrl() {
        return mVerificationUrl;
    }
    /*****************************************************************************************************************
     * Inner Classes
     ****************************************************************************************************************/
    static class DeviceTokenError {
        /**
         * Compared against ERROR_PENDING in fetchATWithDeviceCode to tell a pending approval from
         * a rejected code.
         */
        @SerializedName("error")
        public String mError;

        /**
         * Becomes mErrorMessage when a 401 is not a pending authorization; it may be null.
         */
        @SerializedName("error_description")
        public String mErrorDescription;
    }
    /**
     * The error value the token endpoint returns while the user has not yet approved the code.
     */
    private static final String ERROR_PENDING = "authorization_pending";
}
