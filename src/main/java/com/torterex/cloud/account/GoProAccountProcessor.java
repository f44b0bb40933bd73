/*
 * Talks to the OAuth, token and accounts services to turn user credentials into a
 * JakartaTokenResponse. createNewUser and login are blocking chains that return a result or throw,
 * and resetPassword is a single blocking call. The Google path chains three asynchronous requests:
 * exchange the auth code for tokens, look up the owner id of the access token, then fetch the
 * profile media URL template. Each success callback starts the next step, and a failure at any
 * step ends the chain at the caller's handler.
 */
package com.torterex.cloud.account;

import com.torterex.cloud.adapter.accountService.AccountServiceAdapter;
import com.torterex.cloud.adapter.accountService.model.UserAccount;
import com.torterex.cloud.domain.RestAdapterFactory;
import com.torterex.cloud.domain.TokenConstants;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;
import com.torterex.cloud.pendingCleanup.proxy.codegen.AccountsService;
import com.torterex.cloud.pendingCleanup.proxy.codegen.OauthService;
import com.torterex.cloud.proxy.TokenService;
import com.torterex.common.Log;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GoProAccountProcessor {

    private OauthService mOauthService;
    private TokenService mTokenService;
    private AccountsService mAccountsService;
    /**
     * Read from TokenConstants at construction and used only by logInWithGoogle, which builds its
     * own TokenService from it instead of using mTokenService.
     */
    private String mBaseEndpoint;


    public GoProAccountProcessor(OauthService oauthService, TokenService tokenService, AccountsService accountsService) {
        mOauthService = oauthService;
        mTokenService = tokenService;
        mAccountsService = accountsService;
        mBaseEndpoint = TokenConstants.getBaseEndpoint();
    }

    /**
     * Bundle of a token grant plus a user id and a profile media URL, which come from separate
     * calls. Only the profile media URL is filled in later, by the Google flow's account lookup.
     */
    public static class JakartaTokenResponse {
        public final String mAccessToken;
        public final String mRefreshToken;
        public final int mExpiresIn;
        public final String mScope;
        public final String mTokenType;
        public String mProfileMediaUrl;
        public final String mGoproUserId;

        public JakartaTokenResponse(TokenService.TokenResponseWithRefresh goProTokenResponse, String mediaProfile, String goproUserId) {
            this.mAccessToken = goProTokenResponse.access_token;
            this.mRefreshToken = goProTokenResponse.refresh_token;
            this.mExpiresIn = goProTokenResponse.expires_in;
            this.mScope = goProTokenResponse.scope;
            this.mTokenType = goProTokenResponse.token_type;
            this.mProfileMediaUrl = mediaProfile;
            this.mGoproUserId = goproUserId;
        }
    }
    /**
     * Handler for the asynchronous Google flow: each failing step calls onFailure, and only a
     * chain that completes all three steps calls onSuccess.
     */
    public interface IGoProAccountResponseHandler<T> {
        void onSuccess(GoProAccountNetworkResponse<T> accountResponse);
        void onFailure(RetrofitError retrofitError);
    }

    protected JakartaTokenResponse createNewUser(final GoProUser goProUser) throws UnauthorizedException {


        // createUsers must succeed before the token request, because the token is requested for
        // the email the service returns for the new account.
        OauthService.CreateUsersRequest createUsersRequest = new OauthService.CreateUsersRequest(goProUser);
        OauthService.CreateUsersResponse createUsersResponse = mOauthService.createUsers(createUsersRequest);

        // The password comes from the request object rather than directly from goProUser.
        TokenService.TokenPasswordRequest tokenRequest = new TokenService.TokenPasswordRequest(createUsersResponse.email, createUsersRequest.getPassword());
        TokenService.TokenResponseWithRefresh goProToken = mTokenService.getTokenWithPassword(tokenRequest);
        // No profile lookup is done for a new user, so the profile media URL starts as an empty
        // string.
        return new JakartaTokenResponse(goProToken, "", createUsersResponse.id);
    }

    protected JakartaTokenResponse login(final GoProUser goProUser) throws UnauthorizedException {

        // Three blocking calls in order: password grant, token info to learn the owner id, then
        // the account record for that id.
        TokenService.TokenPasswordRequest tokenRequest = new TokenService.TokenPasswordRequest(goProUser.getEmail(),goProUser.getPassword());
        TokenService.TokenResponseWithRefresh goProToken = mTokenService.getTokenWithPassword(tokenRequest);

        TokenService.TokenInfo tokenInfo = mTokenService.getTokenInfo(goProToken.access_token);
        String userId = tokenInfo.resource_owner_id;

        AccountsService.GetAccountsByIdResponse response= mAccountsService.getAccountsById(userId);
        String media =null;
        // An account record without a links object leaves the profile media URL null instead of
        // failing the login.
        if(response.links!=null)
            media = response.links.profile_media;

        return new JakartaTokenResponse(goProToken,media, userId);
    }

    protected OauthService.CreatePasswordsResponse resetPassword(String email) throws RetrofitError {
        OauthService.CreatePasswordsRequest passwordsRequest = new OauthService.CreatePasswordsRequest(email);
        // No token is involved; the request carries only the email.
        return mOauthService.createPasswords(passwordsRequest);
    }

    // Utilities

    private void fillMediaProfileTemplateUri(final GoProAccountNetworkResponse<JakartaTokenResponse> accountInfo, final IGoProAccountResponseHandler<JakartaTokenResponse> accountResponseHandler) {
        // Last step of the Google flow. Success fills in the profile media URL template and passes
        // accountInfo on to the handler. Failure logs the HTTP status when there is one and passes
        // the error on.
        AccountServiceAdapter adapter = new AccountServiceAdapter();

        // accountInfo arrives from fillGoProUserId with an empty profile URL, which the success
        // callback replaces.
        String goProUserId = accountInfo.getResponseObject().mGoproUserId;

        adapter.getAccountInfo(  goProUserId, new Callback<UserAccount>() {
                    @Override
                    public void success(final UserAccount userAccount, Response response) {
                        // Mutates the shared JakartaTokenResponse in place, which works because
                        // mProfileMediaUrl is its one non-final field.
                        accountInfo.getResponseObject().mProfileMediaUrl = userAccount.getProfileMediaUrlTemplate();
                        accountResponseHandler.onSuccess(accountInfo);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.d("Accounts", "Failed to fetch media profile url, boo.");
                        if(error.getResponse() != null)
                            Log.d("Accounts", "Here's the HTTP error: " + error.getResponse().getStatus() + " " + error.getResponse().getReason());
                        accountResponseHandler.onFailure(error);
                    }
                }
        );
    }

    /**
     * Second step of the Google flow; the tokenService parameter is the one logInWithGoogle built,
     * not mTokenService.
     */
    private void fillGoProUserId(final TokenService.TokenResponseWithRefresh tokenResponseWithRefresh, TokenService tokenService, final IGoProAccountResponseHandler<JakartaTokenResponse> accountResponseHandler) {

        tokenService.getTokenInfo(tokenResponseWithRefresh.access_token,
                new Callback<TokenService.TokenInfo>() {
                    @Override
                    public void success(TokenService.TokenInfo tokenInfo, Response response) {

                        // The token-info Response, not the earlier token Response, is wrapped
                        // here, so its URL, status and reason are what the caller finally sees.
                        JakartaTokenResponse goProAccountResponse = new JakartaTokenResponse(tokenResponseWithRefresh, "", tokenInfo.resource_owner_id);
                        GoProAccountNetworkResponse<JakartaTokenResponse> accountResponse = new GoProAccountNetworkResponse<>(goProAccountResponse, response);
                        fillMediaProfileTemplateUri(accountResponse, accountResponseHandler);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Unlike the profile step, only the status line is logged, and only when
                        // the error carries an HTTP response, since a network failure has none.
                        if(error.getResponse() != null)
                            Log.d("Accounts", "Here's the HTTP error: " + error.getResponse().getStatus() + " " + error.getResponse().getReason());
                        accountResponseHandler.onFailure(error);
                    }
                });
    }

    protected void logInWithGoogle(String googleAuthCode, final IGoProAccountResponseHandler<JakartaTokenResponse> accountResponseHandler) {
        // A new RestAdapterFactory and TokenService are built on every call, pointed at
        // TokenConstants' base endpoint rather than at the endpoint of the injected services.
        RestAdapterFactory restAdapterFactory = new RestAdapterFactory(mBaseEndpoint);
        RestAdapter restAdapter = restAdapterFactory.create();

        final TokenService tokenService = restAdapter.create(TokenService.class);

        TokenService.TokenAssertionRequest signInWithGoogleRequest = new TokenService.TokenAssertionRequest();
        // Marks the assertion as a Google OAuth2 auth code for the token service.
        signInWithGoogleRequest.provider = "google:oauth2:auth-code";
        signInWithGoogleRequest.assertion = googleAuthCode;
        try {
            tokenService.getTokenWithAssertion(signInWithGoogleRequest, new Callback<TokenService.TokenResponseWithRefresh>() {
                @Override
                public void success(TokenService.TokenResponseWithRefresh tokenResponseWithRefresh, Response response) {
                    // This inner handler only forwards both outcomes unchanged to
                    // accountResponseHandler.
                    fillGoProUserId(tokenResponseWithRefresh, tokenService, new IGoProAccountResponseHandler<JakartaTokenResponse>() {
                        @Override
                        public void onSuccess(GoProAccountNetworkResponse<JakartaTokenResponse> accountResponse) {
                            accountResponseHandler.onSuccess(accountResponse);
                        }

                        @Override
                        public void onFailure(RetrofitError retrofitError) {
                            accountResponseHandler.onFailure(retrofitError);
                        }
                    });
                }

                @Override
                public void failure(RetrofitError error) {
                    accountResponseHandler.onFailure(error);
                }
            });
        } catch (UnauthorizedException e) {
            e.printStackTrace();
        }
    }
}
