/*
 * Turns account-service results into Android accounts on the device. Each sign-in path (new user,
 * email and password, Google auth code) gets a JakartaTokenResponse from GoProAccountProcessor,
 * then createAccount adds an account named by the user's email under mAccountType and stores the
 * tokens, user id and profile URL template on it. The deprecated handler methods wrap the blocking
 * ones, while logInWithGoogle stays asynchronous and builds the account inside the processor's
 * success callback.
 */
package com.torterex.cloud.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.torterex.cloud.domain.RestAdapterFactory;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;
import com.torterex.cloud.pendingCleanup.proxy.codegen.AccountsService;
import com.torterex.cloud.pendingCleanup.proxy.codegen.OauthService;
import com.torterex.cloud.proxy.TokenService;

import retrofit.RetrofitError;

public class GoProAccountFacade implements IGoProAccountFacade {

    private AccountManager mAccountManager;
    private GoProAccountProcessor mAccountProcessor;
    private String mAccountType;

    @Deprecated
    public GoProAccountFacade(Context context, String baseServiceEndpoint, String accountType) {
        // Builds three RestAdapterFactory instances against the same endpoint, one per service
        // interface, so the processor's OAuth, token and accounts proxies all point at
        // baseServiceEndpoint.
        this(AccountManager.get(context),
                new GoProAccountProcessor(new RestAdapterFactory(baseServiceEndpoint).create().create(OauthService.class),
                        new RestAdapterFactory(baseServiceEndpoint).create().create(TokenService.class),
                        new RestAdapterFactory(baseServiceEndpoint).create().create(AccountsService.class)),
                accountType);
    }

    public GoProAccountFacade(AccountManager accountManager, GoProAccountProcessor accountProcessor, String accountType) {
        mAccountManager = accountManager;
        mAccountProcessor = accountProcessor;
        mAccountType = accountType;
    }

    /**
     * @param goProUser the new {@link com.torterex.cloud.account.GoProUser}
     * @param accountFacadeHandler a {@link com.torterex.cloud.account.IGoProAccountFacadeHandler} that will be given a {@link android.accounts.Account} on success.
     */
    @Deprecated
    @Override
    public void createNewUser(GoProUser goProUser, final IGoProAccountFacadeHandler<Account> accountFacadeHandler) {
        // Runs the blocking createNewUser on the caller's thread, so the handler is called before
        // this method returns.
        try {
            Account newAccount = createNewUser(goProUser);
            accountFacadeHandler.onSuccess(newAccount);
        }  catch (UnauthorizedException error) {
            // Only UnauthorizedException is turned into onFailure, with its cause passed on; any
            // other runtime exception from the service calls propagates to the caller instead.
            accountFacadeHandler.onFailure(error.getCause());
        }
    }

    @Override
    public Account createNewUser(GoProUser goProUser) throws UnauthorizedException {
        GoProAccountProcessor.JakartaTokenResponse tokenResponse =
                mAccountProcessor.createNewUser(goProUser);

        // The account is named with the email the caller supplied, not the email returned by the
        // create-users response that the processor used to request the token.
        return createAccount(goProUser.getEmail(),tokenResponse);
    }

    @Deprecated
    @Override
    public void logIn(GoProUser goProUser, IGoProAccountFacadeHandler<Account> accountFacadeHandler) {
        try {
            Account newAccount = login(goProUser);
            accountFacadeHandler.onSuccess(newAccount);
        }  catch (UnauthorizedException error) {
            accountFacadeHandler.onFailure(error.getCause());
        }
    }

    @Override
    public Account login(GoProUser goProUser) throws UnauthorizedException {
        GoProAccountProcessor.JakartaTokenResponse tokenResponse =
                mAccountProcessor.login(goProUser);

        return createAccount(goProUser.getEmail(),tokenResponse);
    }

    @Override
    public void resetPassword(GoProUser goProUser, IGoProAccountFacadeHandler<OauthService.CreatePasswordsResponse> responseHandler) {
        // Only RetrofitError is caught here, unlike the login wrappers, because
        // resetPassword(String) declares that error rather than UnauthorizedException.
        try {
            OauthService.CreatePasswordsResponse createPasswordsResponse = resetPassword(goProUser.getEmail());
            responseHandler.onSuccess(createPasswordsResponse);
        } catch (RetrofitError e) {
            responseHandler.onFailure(e);
        }
    }

    @Override
    public OauthService.CreatePasswordsResponse resetPassword(String email) throws RetrofitError{
        return mAccountProcessor.resetPassword(email);
    }

    Account createAccount(String email, GoProAccountProcessor.JakartaTokenResponse tokenResponse) {
        final Account account = new Account(email, mAccountType);
        mAccountManager.addAccountExplicitly(account, null, null);

        String accessToken = tokenResponse.mAccessToken;
        String refreshToken = tokenResponse.mRefreshToken;

        //store the important stuff into the account manager's storage
        String goproUserId = tokenResponse.mGoproUserId;
        String profileUrlTemplate = tokenResponse.mProfileMediaUrl;

        // Tokens are stored under the auth-token types "accessToken" and "refreshToken", and the
        // id and URL template under user-data keys; code reading them back must use these exact
        // strings.
        mAccountManager.setAuthToken(account, "accessToken", accessToken);
        mAccountManager.setAuthToken(account, "refreshToken", refreshToken);
        mAccountManager.setUserData(account, "goproUserId", goproUserId);
        mAccountManager.setUserData(account, "profileUrlTemplate", profileUrlTemplate);
        return account;
    }

    @Override
    public void logInWithGoogle(final GoProUser user, String googleAuthCode, final IGoProAccountFacadeHandler<Account> handler) {
        // The user argument is used only for its email, to name the account; the tokens come from
        // the Google auth code alone.
        mAccountProcessor.logInWithGoogle(googleAuthCode, new GoProAccountProcessor.IGoProAccountResponseHandler<GoProAccountProcessor.JakartaTokenResponse>() {
            @Override
            public void onSuccess(GoProAccountNetworkResponse<GoProAccountProcessor.JakartaTokenResponse> goProAccountResponse) {
                GoProAccountProcessor.JakartaTokenResponse tokenResponse = goProAccountResponse.getResponseObject();
                Account account = createAccount(user.getEmail(), tokenResponse);
                handler.onSuccess(account);
            }

            @Override
            public void onFailure(RetrofitError error) {
                // A failure from any of the three chained requests in the processor arrives here
                // as a RetrofitError.
                handler.onFailure(error);
            }
        });
    }

}
