/*
 * Looks up an account by user id through the generated accounts REST client and gives the caller a
 * UserAccount that carries only the profile media link. The call is asynchronous. The caller's
 * callback is wrapped in an inner callback that converts the raw response on success and forwards
 * any Retrofit error unchanged.
 */
package com.torterex.cloud.adapter.accountService;

import com.torterex.cloud.adapter.accountService.model.UserAccount;
import com.torterex.cloud.pendingCleanup.proxy.codegen.AccountsService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Provides an abstraction for interfacing with the account service web services API
 */
public class AccountServiceAdapter {

    private final AccountsService mRestClient;

    public AccountServiceAdapter() {
        mRestClient = new AccountsService.RestClient(null).getService();
    }

    public void getAccountInfo(String goproUserId, final Callback<UserAccount> callback) {
        mRestClient.getAccountsById(goproUserId, new Callback<AccountsService.GetAccountsByIdResponse>() {
            @Override
            public void success(AccountsService.GetAccountsByIdResponse getAccountsByIdResponse, Response response) {
                String profileMediaUrl = null;

                // A response without a links block still counts as success, giving a UserAccount
                // whose profile media URL is null.
                if (getAccountsByIdResponse.links != null) {
                    profileMediaUrl = getAccountsByIdResponse.links.profile_media;
                }

                UserAccount account = new UserAccount(profileMediaUrl);
                callback.success(account, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }
}
