/*
 * Wraps the Android AccountManager for one cloud account type, listing, finding, creating and
 * removing accounts of that type and reading per-account user data. A placeholder account named
 * DUMMY_ACCOUNT_NAME can exist beside real ones; getAccount and getCloudAccountNames skip it.
 * getAccountOrCreateDummy adds the placeholder, with automatic sync on the configured authority,
 * when no real account exists. A real account is created through AccountManager.addAccount, either
 * by blocking on the returned future or through a callback. In both cases the result is read back
 * with getAccount rather than taken from the returned bundle. Token invalidation and
 * account-change listeners go straight to the AccountManager.
 */
package com.torterex.cloud.domain;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OnAccountsUpdateListener;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.torterex.cloud.R;
import com.torterex.cloud.adapter.OauthHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class AccountManagerHelper
{
    public final static String TAG = AccountManagerHelper.class.getSimpleName();

    /**
     * Name of the placeholder account. isDummiAccount compares names to it exactly, so any account
     * carrying this name is treated as the placeholder.
     */
    public static final String DUMMY_ACCOUNT_NAME = "Media Of The Day Sync";
    /**
     * Token type passed to addAccount by createAccount.
     */
    public final static String TOKEN_TYPE_ACCESS = "accessToken";
    public final static String TOKEN_TYPE_REFRESH = "refreshToken";

    /**
     * Keys for per-account user data in the AccountManager; getAccount(String) and both
     * getGoProUserId overloads match on the user-id key.
     */
    public static final String ACCOUNT_DATA_KEY_GOPRO_USER_ID = "goproUserId";
    public static final String ACCOUNT_DATA_KEY_PROFILE_URL_TEMPLATE = "profileUrlTemplate";

    private final AccountManager mAccountManager;
    /**
     * Default account type for lookups, creation and token invalidation; the authority is used
     * only to enable sync on a newly added placeholder account.
     */
    private String mCloudAccountType;
    private String mCloudAuthority;

    /**
     * Immutable holder of a token and the account it belongs to; newFailInstance gives one with
     * all three fields null to signal failure.
     */
    public static class TokenValues
    {
        public final String mAccountType;
        public final String mAccountName;
        public final String mAuthToken;

        public static TokenValues newFailInstance()
        {
            return new TokenValues(null, null, null);
        }

        /**
         * Arguments come token first, then type, then name, which differs from the order the
         * fields are declared in.
         */
        public TokenValues(String authToken, String accountType, String accountName)
        {
            mAuthToken = authToken;
            mAccountType = accountType;
            mAccountName = accountName;
        }
    }

    /**
     * Result of an auth-token request: onSuccess carries the token with the account's email and
     * type, onFail carries nothing.
     */
    public interface AuthTokenCallback
    {
        void onSuccess(String authToken, String accountEmail, String accountType);

        void onFail();
    }

    /**
     * Receives the account from getOrCreateAccount, which can be null if creation did not leave a
     * non-placeholder account.
     */
    public interface AccountCallback
    {
        void onComplete(Account account);
    }

    /**
     * Takes the sync authority from the provider_cloud_authority string resource.
     */
    public AccountManagerHelper(Context context, String cloudAccountType)
    {
        this(context, cloudAccountType, context.getString(R.string.provider_cloud_authority));
    }

    public AccountManagerHelper(Context context, String cloudAccountType, String cloudAuthority)
    {
        mAccountManager = AccountManager.get(context);
        mCloudAccountType = cloudAccountType;
        mCloudAuthority = cloudAuthority;
    }

    /**
     * Collects the names of device accounts of every type whose name matches the platform email
     * pattern. The set removes duplicates, so each name appears once and the array order is
     * unspecified. Example: two accounts with the same email-shaped name but different types, plus
     * one whose name is not an email, give a one-element array.
     */
    public static String[] getAccountNames(Context context)
    {
        final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        final Account[] accounts = AccountManager.get(context).getAccounts();
        final String[] names;
        // A null or empty device account list yields an empty array, never null.
        if (accounts != null && accounts.length > 0)
        {
            Set<String> nameSet = new HashSet<String>();
            for (Account account : accounts)
            {
                if (emailPattern.matcher(account.name).matches())
                {
                    nameSet.add(account.name);
                }
            }
            names = new String[nameSet.size()];
            nameSet.toArray(names);
        } else
        {
            names = new String[0];
        }
        return names;
    }

    /**
     * Names of accounts of the configured type, excluding the placeholder, in the order
     * AccountManager returns them.
     */
    public ArrayList<String> getCloudAccountNames(Context context)
    {
        Account[] accounts = mAccountManager.getAccountsByType(mCloudAccountType);
        final ArrayList<String> names = new ArrayList<>();
        for (Account account : accounts)
        {
            if (!isDummiAccount(account))
            {
                names.add(account.name);
            }
        }
        return names;
    }

    /**
     * Matches by name only; the account type is not checked.
     */
    public static boolean isDummiAccount(Account account)
    {
        return TextUtils.equals(account.name, DUMMY_ACCOUNT_NAME);
    }

    /**
     * First account of the configured type that is not the placeholder, or null when only the
     * placeholder exists or there are no accounts.
     */
    public Account getAccount()
    {
        final Account[] accounts = getAccounts();
        for (final Account acc : accounts)
        {
            if (!isDummiAccount(acc))
            {
                return acc;
            }
        }
        return null;
    }

    /**
     * First account of the configured type whose stored user id equals the argument. The
     * placeholder is not excluded, and a null id matches the first account with no stored id.
     */
    public Account getAccount(String goproUserId)
    {
        final Account[] accounts = getAccounts();
        for (final Account acc : accounts)
        {
            final String accGoproUserId = getGoProUserId(acc);
            if (TextUtils.equals(accGoproUserId, goproUserId))
            {
                return acc;
            }
        }
        return null;
    }

    public Account[] getAccounts()
    {
        return getAccounts(mCloudAccountType);
    }

    public Account[] getAccounts(String accountType)
    {
        return mAccountManager.getAccountsByType(accountType);

    }

    /**
     * True when any account of the configured type exists, including the placeholder.
     */
    public boolean hasAccounts()
    {
        Account[] accounts = getAccounts();
        return (accounts != null && accounts.length > 0);
    }

    /**
     * Both user-data getters return null for a null account instead of querying the
     * AccountManager.
     */
    public String getProfileUrlTemplate(Account account)
    {
        return (account == null) ? null : mAccountManager.getUserData(account, ACCOUNT_DATA_KEY_PROFILE_URL_TEMPLATE);
    }

    /**
     * A null account is ignored without any error.
     */
    public void setGoProUserId(Account account, String goProUserId)
    {
        if (account != null)
        {
            mAccountManager.setUserData(account, ACCOUNT_DATA_KEY_GOPRO_USER_ID, goProUserId);
        }
    }

    public String getGoProUserId(Account account)
    {
        return (account == null) ? null : mAccountManager.getUserData(account, ACCOUNT_DATA_KEY_GOPRO_USER_ID);
    }

    /**
     * Finds the account of the configured type by exact name and returns its stored user id;
     * returns null if no account has that name or none is stored.
     */
    public String getGoProUserId(String userEmailAddress)
    {
        String userId = null;
        Account[] arrAccounts = mAccountManager.getAccountsByType(mCloudAccountType);
        for (Account acc : arrAccounts)
        {
            if (TextUtils.equals(userEmailAddress, acc.name))
            {
                userId = mAccountManager.getUserData(acc, ACCOUNT_DATA_KEY_GOPRO_USER_ID);
                break;
            }
        }
        return userId;
    }

    /**
     * First account of the configured type whose name equals accountName exactly, or null; passing
     * DUMMY_ACCOUNT_NAME matches the placeholder.
     */
    public Account getAccountFromAccountName(String accountName)
    {
        Account matchedAccount = null;
        final Account[] accounts = mAccountManager.getAccountsByType(mCloudAccountType);
        for (final Account acc : accounts)
        {
            if (TextUtils.equals(acc.name, accountName))
            {
                matchedAccount = acc;
                break;
            }
        }
        return matchedAccount;
    }

    public Account getAccountOrCreateDummy()
    {
        return getAccountOrCreateDummy(mCloudAccountType);
    }

    /**
     * The accountType argument only applies to a newly created placeholder; the existence check in
     * getAccount always uses the configured type.
     */
    public Account getAccountOrCreateDummy(String accountType)
    {
        // Check if any other accounts of the correct type exist
        Account account = getAccount();
        if (account == null)
        {
            account = createDummyAccount(accountType);
        }
        return account;
    }

    /**
     * Returns the placeholder Account even when addAccountExplicitly returns false, for instance
     * because it already exists. Automatic sync is enabled only when the add succeeded.
     */
    private Account createDummyAccount(String accountType)
    {
        Account dummiAccount = new Account(DUMMY_ACCOUNT_NAME, accountType);
        if (mAccountManager.addAccountExplicitly(dummiAccount, null, null))
        {
            ContentResolver.setSyncAutomatically(dummiAccount, mCloudAuthority, true);
        }
        return dummiAccount;
    }

    /**
     * Finds an existing placeholder of the configured type without creating one; returns null when
     * none exists.
     */
    public Account getDummyAccount()
    {
        Account dummiAccount = null;
        Account[] accounts = mAccountManager.getAccountsByType(mCloudAccountType);
        if (accounts.length > 0)
        {
            for (final Account acc : accounts)
            {
                if (isDummiAccount(acc))
                {
                    dummiAccount = acc;
                    break;
                }
            }
        }
        return dummiAccount;
    }

    /**
     * Starts creation with no activity and blocks the calling thread on the future. A
     * cancellation, authenticator or IO failure is only logged. The account is then read back with
     * getAccount, which is null if no non-placeholder account was added.
     */
    public Account blockingCreateAccount()
    {
        AccountManagerFuture<Bundle> futureBundle = createAccount(null, null);
        try
        {
            futureBundle.getResult();
        } catch (OperationCanceledException e)
        {
            Log.w(TAG, "get account: " + e.toString() + ", " + e.getMessage());
        } catch (AuthenticatorException e)
        {
            Log.w(TAG, "get account: " + e.toString() + ", " + e.getMessage());
        } catch (IOException e)
        {
            Log.w(TAG, "get account: " + e.toString() + ", " + e.getMessage());
        }

        Log.d(TAG, "add account callback thread: " + Thread.currentThread().getName());
        Account account = getAccount();
        if (account == null)
        {
            Log.d(TAG, "add account callback thread, account still null");
        }

        return account;
    }

    /**
     * Asks the authenticator for the configured type to add an account for the access-token type.
     * With a null activity, AccountManager puts any login intent in the result bundle instead of
     * launching it.
     */
    public AccountManagerFuture<Bundle> createAccount(Activity activity, AccountManagerCallback<Bundle> callback)
    {
        return mAccountManager.addAccount(mCloudAccountType, TOKEN_TYPE_ACCESS, null, null, activity, callback, null);
    }

    /**
     * Returns an existing non-placeholder account, or blocks while one is created; it can still
     * return null.
     */
    public Account blockingGetOrCreateAccount()
    {
        Account account = getAccount();
        if (account == null)
        {
            account = blockingCreateAccount();
        }
        return account;
    }

    /**
     * When a non-placeholder account exists, the callback runs at once on the calling thread.
     * Otherwise it runs when the add-account future completes, on the main thread since no handler
     * is passed, whether creation succeeded or not. It then receives a fresh getAccount lookup.
     */
    public void getOrCreateAccount(Activity activity, final AccountCallback callback)
    {
        final Account account = getAccount();
        if (account != null)
        {
            if (callback != null)
            {
                callback.onComplete(account);
            }
        }
        else
        {
            createAccount(activity, new AccountManagerCallback<Bundle>()
            {
                @Override
                public void run(AccountManagerFuture<Bundle> future)
                {
                    if (callback != null)
                    {
                        callback.onComplete(getAccount());
                    }
                }
            });
        }
    }

    /**
     * Requests removal of every account of the configured type, including the placeholder, without
     * waiting for any of them.
     */
    public void removeAllAccounts()
    {
        Account[] ac_arr = mAccountManager.getAccountsByType(mCloudAccountType);
        for (Account acc : ac_arr)
        {
            removeAccount(acc);
        }
    }

    public void removeAccount(Account acc)
    {
        mAccountManager.removeAccount(acc, null, null);
    }

    /**
     * Blocks until removal finishes; failures are printed and not rethrown, so the caller cannot
     * tell success from failure.
     */
    public void blockingRemoveAccount(Account acc)
    {
        AccountManagerFuture<Boolean> futureBoolean = mAccountManager.removeAccount(acc, null, null);
        try
        {
            futureBoolean.getResult();
        } catch (OperationCanceledException | AuthenticatorException | IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Drops the token from the AccountManager cache for the configured type, so the next token
     * request goes back to the authenticator.
     */
    public void invalidateToken(String authToken)
    {
        Log.d(OauthHandler.TAG, "invalidate token for account type: " + mCloudAccountType);
        mAccountManager.invalidateAuthToken(mCloudAccountType, authToken);
    }

    /**
     * Callers pair this with removeOnAccountsUpdatedListener for the same listener to stop
     * updates.
     */
    public void addOnAccountsUpdatedListener(OnAccountsUpdateListener listener, Handler handler,
            boolean updateImmediately)
    {
        mAccountManager.addOnAccountsUpdatedListener(listener, handler, updateImmediately);
    }

    public void removeOnAccountsUpdatedListener(OnAccountsUpdateListener listener)
    {
        mAccountManager.removeOnAccountsUpdatedListener(listener);
    }

    /**
     * Compares the type only; a null account throws NullPointerException.
     */
    public boolean isAccountOfTheCorrectType(Account account)
    {
        return TextUtils.equals(account.type, mCloudAccountType);
    }
}
