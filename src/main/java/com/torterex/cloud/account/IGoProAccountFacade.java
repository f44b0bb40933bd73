/*
 * Account operations offered in two styles: blocking methods that return an Account or a response
 * and throw on failure, and deprecated forms that report to an IGoProAccountFacadeHandler. Google
 * sign-in exists only in the handler form.
 */
package com.torterex.cloud.account;

import android.accounts.Account;

import com.torterex.cloud.domain.exceptions.UnauthorizedException;
import com.torterex.cloud.pendingCleanup.proxy.codegen.OauthService;

import retrofit.RetrofitError;

public interface IGoProAccountFacade {

    /**
     * @param goProUser the new {@link GoProUser}
     * @param accountFacadeHandler a {@link IGoProAccountFacadeHandler} that will be given a
     *                             {@link Account} on success.
     */
    @Deprecated
    void createNewUser(GoProUser goProUser, IGoProAccountFacadeHandler<Account> accountFacadeHandler);

    Account createNewUser(GoProUser goProUser) throws UnauthorizedException;

    @Deprecated
    void logIn(GoProUser goProUser, IGoProAccountFacadeHandler<Account> accountFacadeHandler);

    Account login(GoProUser goProUser) throws UnauthorizedException;

    @Deprecated
    void resetPassword(GoProUser goProUser, IGoProAccountFacadeHandler<OauthService.CreatePasswordsResponse> responseHandler);

    /**
     * Declares RetrofitError rather than UnauthorizedException, and that is the error the handler
     * form's implementation catches.
     */
    OauthService.CreatePasswordsResponse resetPassword(String email) throws RetrofitError;

    @Deprecated
    void logInWithGoogle(GoProUser goProUser, String googleAuthCode, IGoProAccountFacadeHandler<Account> accountFacadeHandler);
}
